/*
 * Runs fragment transactions on a fragment manager only while the host activity's lifecycle is at
 * least STARTED. Replace, remove and add-preview requests made below STARTED are queued in
 * pendingActions, newest first. onStart replays them oldest first. The desktop fragment is found
 * under the key built by getKey. resumeFragment, startFragment, setMaxState and update cap that
 * fragment's maximum lifecycle state, and showFragment is the replace path shared by direct and
 * replayed requests.
 */
package com.talvotro.motorcar;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

import unnamed.BackStackRecord;
import unnamed.BaseFragment;
import unnamed.FragmentManager;
import unnamed.LifecycleState;
import unnamed.PendingAction;

/**
 * Lifecycle observer for a Speed_Activity; onStart is the only callback it overrides.
 */
public class Lifecycle_SpeedActiviti implements DefaultLifecycleObserver {

    public final FragmentManager fragmentManager;
    /**
     * Read once from the activity; every method compares its current state with STARTED before
     * running or queueing work.
     */
    public final Lifecycle lifecycle;

    // Actions queued while the activity is below STARTED; replayed on start
    public final ArrayList pendingActions = new ArrayList<>();

    /**
     * The constructor does not register this object with lifecycle; onStart fires only after
     * something adds it as an observer.
     */
    public Lifecycle_SpeedActiviti(final FragmentManager fragmentManager, final Speed_Activity component) {
        Log.i("Lifecycle_SpeedActiviti", "Lifecycle_SpeedActiviti");
        this.fragmentManager = fragmentManager;
        this.lifecycle = component.getLifecycle();
    }

    /** The activity reached STARTED: queued requests are replayed. */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (!pendingActions.isEmpty()) {
            // Walks from the end because the list is newest-first, so the oldest request runs
            // first; for example A then B queued gives [B, A], so A runs at i=1 and B at i=0.
            // Counting down also means removing index i never shifts an entry still to be visited.
            for (int i = pendingActions.size() - 1; i >= 0; i--) {
                // Checked per entry; an entry skipped here stays queued, and so does one whose
                // type matches no case below.
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    PendingAction a = (PendingAction) pendingActions.get(i);
                    switch (a.type) {
                        case "remove": {
                            String tag3 = a.tag;
                            // When no fragment has the tag, the request is still dropped from the
                            // queue.
                            final BaseFragment preferenceActivity3 = fragmentManager.findFragmentByTag(tag3);
                            if (preferenceActivity3 != null) {
                                Log.i("Lifecycle_SpeedActiviti", "remove");
                                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                                transaction.remove(preferenceActivity3);
                                transaction.commitInternal(false);

                            }
                            pendingActions.remove(i);
                            break;
                        }

                        case "replace": {
                            // Calls showFragment directly rather than replaceFragment, so a
                            // replayed request can never be queued again.
                            showFragment(a.id, a.fragment, a.tag);
                            pendingActions.remove(i);
                            break;
                        }
                        case "add_preview": {
                            // The state is STARTED here, so this runs at once instead of
                            // re-queueing, and it adds nothing when a preview fragment already
                            // exists.
                            addPreviewFragment(a.id, a.fragment);
                            pendingActions.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Caps the fragment under getKey() at RESUMED; unlike setMaxState it runs in any activity
     * state, and it does nothing when no fragment has that tag.
     */
    public final void resumeFragment() {
        BaseFragment f = fragmentManager.findFragmentByTag(getKey());
        if (f != null) {
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.setMaxLifecycle(f, LifecycleState.RESUMED);
            transaction.commitInternal(true);
        }
    }

    /**
     * Same as resumeFragment but caps the fragment at STARTED.
     */
    public final void startFragment() {
        BaseFragment f = fragmentManager.findFragmentByTag(getKey());
        if (f != null) {
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.setMaxLifecycle(f, LifecycleState.STARTED);
            transaction.commitInternal(true);
        }
    }


    /**
     * Below STARTED the request is queued rather than run, and it is replayed from onStart.
     */
    public final void replaceFragment(int id, final BaseFragment fragment, String tag) {
        Log.i("Lifecycle_SpeedActiviti", "replaceFragment");
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            showFragment(id, fragment, tag);
        } else {
            PendingAction pendingAction = new PendingAction();
            pendingAction.id = id;
            pendingAction.fragment = fragment;
            pendingAction.tag = tag;
            // These type strings must match the case labels in onStart's switch, or the entry is
            // never replayed.
            pendingAction.type = "replace";

            // Inserting at the front keeps the list newest-first, which the reverse loop in
            // onStart relies on for replay order.
            pendingActions.add(0, pendingAction);
        }
    }

    /**
     * At or above STARTED the tagged fragment is removed at once, or nothing happens if none
     * exists; below STARTED only the tag is queued.
     */
    public final void removeFragment(String tag) {
        Log.i("Lifecycle_SpeedActiviti", "removeFragment");

        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            final BaseFragment f = fragmentManager.findFragmentByTag(tag);
            if (f != null) {
                Log.i("Lifecycle_SpeedActiviti", "remove");
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.remove(f);
                transaction.commitInternal(false);

            }
        } else {
            PendingAction pendingAction = new PendingAction();
            pendingAction.tag = tag;
            pendingAction.type = "remove";


            pendingActions.add(0, pendingAction);
        }
    }

    /**
     * Keeps at most one fragment under the tag "preview_fragment"; it is added beside what is in
     * the container rather than replacing it, and a second call while one exists does nothing.
     */
    public final void addPreviewFragment(final int id, final BaseFragment fragment) {
        Log.i("Lifecycle_SpeedActiviti", "add_preview");
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            final BaseFragment f = fragmentManager.findFragmentByTag("preview_fragment");
            if (f == null) {
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.doAddOp(id, fragment, "preview_fragment", 1);
                transaction.commitInternal(false);

            }
        } else {
            PendingAction pendingAction = new PendingAction();
            pendingAction.id = id;
            pendingAction.fragment = fragment;
            pendingAction.tag = "preview_fragment";
            pendingAction.type = "add_preview";


            pendingActions.add(0, pendingAction);
        }
    }

    /**
     * Caps the fragment under tag at state (for example the drawer fragment at RESUMED while the
     * drawer is open and at STARTED while it is shut). Nothing happens below STARTED or when no
     * fragment has that tag.
     */
    public final void setMaxState(String tag, LifecycleState state) {
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        BaseFragment f = fragmentManager.findFragmentByTag(tag);
        if (f != null) {
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.setMaxLifecycle(f, state);
            transaction.commitInternal(true);
        }
    }

    /**
     * Rebuilds the desktop fragment of the current key after its data changed: it is detached and
     * attached again, held at STARTED until the activity's settle task resumes it.
     */
    public final void update() {
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        BaseFragment f = fragmentManager.findFragmentByTag(getKey());
        if (f != null) {
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            // Detach and attach go in one transaction so the fragment is rebuilt in a single
            // commit.
            transaction.detach(f);
            transaction.attach(f);
            transaction.setMaxLifecycle(f, LifecycleState.STARTED);
            transaction.commitInternal(true);
        }
    }

    /**
     * Performs no lifecycle check of its own; callers run it only at or above STARTED.
     */
    public final void showFragment(int id, BaseFragment fragment, String tag) {
        Log.i("Lifecycle_SpeedActiviti", "showFragment " + tag);
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.replace(id, fragment, tag);
        // Fragments under these four tags are capped at STARTED in the same transaction, so they
        // do not reach RESUMED.
        if (tag.equals("elements_edit") || tag.equals("cl_widget") || tag.equals("widgets_edit") || tag.equals("slide_menu_fragment")) {
            transaction.setMaxLifecycle(fragment, LifecycleState.STARTED);
        }
        transaction.commitInternal(false);
    }

    /**
     * Joins three MyMethods fields with underscores, for example values "a", "b" and "c" give
     * "a_b_c".
     */
    public static String getKey() {
        return MyMethods.appPackage + "_" + MyMethods.themeName + "_" + MyMethods.mode;
    }
}

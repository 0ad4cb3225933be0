package com.talvotro.motorcar;

import android.util.Log;

import androidx.lifecycle.a;

import java.util.ArrayList;

import unnamed.RetainedTag;
import unnamed.cd1;
import unnamed.LifecycleState;
import unnamed.BaseFragment;
import unnamed.LifecycleComponent;
import unnamed.mg;
import unnamed.PendingAction;
import unnamed.zs0;

public class Lifecycle_SpeedActiviti implements LifecycleComponent {

    public final zs0 fragmentManager;
    public final a lifecycle;

    // Actions queued while the activity is below STARTED; replayed on start
    public final ArrayList pendingActions = new ArrayList<>();

    /**
     * Holds the manager and the activity's lifecycle so every later call can check the current
     * state before touching fragments.
     */
    public Lifecycle_SpeedActiviti(final zs0 fragmentManager, final Speed_Activity component) {
        Log.i("Lifecycle_SpeedActiviti", "Lifecycle_SpeedActiviti");
        this.fragmentManager = fragmentManager;
        this.lifecycle = component.lifecycle;
    }

    @RetainedTag(cd1.ON_CREATE)
    public void init() {
    }

    @RetainedTag(cd1.ON_START)
    public void LibOnResume() {
        // Queued actions are stored newest-first at index 0, so walking from the last index
        // replays them in the order they were requested. Removing at i while counting down leaves
        // the lower indices still to visit unchanged.
        if (!pendingActions.isEmpty()) {
            for (int i = pendingActions.size() - 1; i >= 0; i--) {
                // The state is re-checked on each pass, so if the activity drops below STARTED
                // mid-replay, the remaining actions stay queued for the next start.
                if (lifecycle.c.compareTo(LifecycleState.STARTED) >= 0) {
                    PendingAction a = (PendingAction) pendingActions.get(i);
                    switch (a.type) {
                        case "remove": {
                            String tag3 = a.tag;
                            final BaseFragment preferenceActivity3 = fragmentManager.C(tag3);
                            // A queued remove whose tag no longer matches a fragment is dropped
                            // without effect.
                            if (preferenceActivity3 != null) {
                                Log.i("Lifecycle_SpeedActiviti", "remove");
                                mg transaction = new mg(fragmentManager);
                                transaction.g(preferenceActivity3);
                                transaction.d(false);

                            }
                            pendingActions.remove(i);
                            break;
                        }

                        case "replace": {
                            showFragment(a.id, a.fragment, a.tag);
                            pendingActions.remove(i);
                            break;
                        }
                        case "add_preview": {
                            addPreviewFragment(a.id, a.fragment);
                            pendingActions.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    @RetainedTag(cd1.ON_RESUME)
    public void LibOnStart() {

    }

    @RetainedTag(cd1.ON_PAUSE)
    public void LibOnPause() {

    }

    @RetainedTag(cd1.ON_STOP)
    public void LibOnStop() {

    }


    @RetainedTag(cd1.ON_DESTROY)
    public void cleanup() {
    }

    /**
     * Only acts when a fragment is registered under the current getKey() value; otherwise nothing
     * happens.
     */
    public final void resumeFragment() {
        BaseFragment f = fragmentManager.C(getKey());
        if (f != null) {
            mg transaction = new mg(fragmentManager);
            transaction.i(f, LifecycleState.RESUMED);
            transaction.d(true);
        }
    }

    public final void startFragment() {
        BaseFragment f = fragmentManager.C(getKey());
        if (f != null) {
            mg transaction = new mg(fragmentManager);
            transaction.i(f, LifecycleState.STARTED);
            transaction.d(true);
        }
    }


    /**
     * Below STARTED the request is queued rather than run, and it is replayed from LibOnResume.
     */
    public final void replaceFragment(int id, final BaseFragment fragment, String tag) {
        Log.i("Lifecycle_SpeedActiviti", "replaceFragment");
        if (lifecycle.c.compareTo(LifecycleState.STARTED) >= 0) {
            showFragment(id, fragment, tag);
        } else {
            PendingAction pendingAction = new PendingAction();
            pendingAction.id = id;
            pendingAction.fragment = fragment;
            pendingAction.tag = tag;
            pendingAction.type = "replace";

            // Inserting at the front keeps the list newest-first, which the reverse loop in
            // LibOnResume relies on for replay order.
            pendingActions.add(0, pendingAction);
        }
    }

    public final void removeFragment(String tag) {
        Log.i("Lifecycle_SpeedActiviti", "removeFragment");

        if (lifecycle.c.compareTo(LifecycleState.STARTED) >= 0) {
            final BaseFragment f = fragmentManager.C(tag);
            if (f != null) {
                Log.i("Lifecycle_SpeedActiviti", "remove");
                mg transaction = new mg(fragmentManager);
                transaction.g(f);
                transaction.d(false);

            }
        } else {
            PendingAction pendingAction = new PendingAction();
            pendingAction.tag = tag;
            pendingAction.type = "remove";


            pendingActions.add(0, pendingAction);
        }
    }

    /**
     * The preview is always stored under the fixed tag "preview_fragment", so at most one is
     * added. A second call while one exists does nothing.
     */
    public final void addPreviewFragment(final int id, final BaseFragment fragment) {
        Log.i("Lifecycle_SpeedActiviti", "add_preview");
        if (lifecycle.c.compareTo(LifecycleState.STARTED) >= 0) {
            final BaseFragment f = fragmentManager.C("preview_fragment");
            if (f == null) {
                mg transaction = new mg(fragmentManager);
                transaction.e(id, fragment, "preview_fragment", 1);
                transaction.d(false);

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

    public final void showFragment(int id, BaseFragment fragment, String tag) {
        Log.i("Lifecycle_SpeedActiviti", "showFragment " + tag);
        mg transaction = new mg(fragmentManager);
        transaction.h(id, fragment, tag);
        // Only these four tags get the extra STARTED call before the transaction is finished; any
        // other tag skips it.
        if (tag.equals("elements_edit") || tag.equals("cl_widget") || tag.equals("widgets_edit") || tag.equals("slide_menu_fragment")) {
            transaction.i(fragment, LifecycleState.STARTED);
        }
        transaction.d(false);
    }

    /**
     * Joins package, theme and mode with underscores, e.g. "p", "t" and 2 give "p_t_2". It must
     * match SaveLoad_Service.getKey(), which builds the same string.
     */
    public static String getKey() {
        return MyMethods.appPackage + "_" + MyMethods.themeName + "_" + MyMethods.mode;
    }
}

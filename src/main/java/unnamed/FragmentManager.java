/*
 * Three collections hold membership: added for fragments in use, active for every known fragment
 * by who, and backStack for kept transactions. Commits wait in pendingActions and reach
 * executeRecord through the posted execCommit or at once through execSingleAction. executeRecord
 * applies the ops, then moveToState walks each fragment one level at a time toward expectedState,
 * calling the hooks up or down. The flags executingActions, stateSaved and destroyed block nested
 * runs, commits after a save and commits after teardown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the fragments of one host (an activity, or a fragment for its child fragments) and moves
 * them through their states.
 *
 * Fragments come and go in transactions (BackStackRecord): a committed transaction waits in the
 * pending queue until the host's main thread runs it, or runs at once with commitNow. Running it
 * applies its operations to the added list and then moves every fragment to the state it should
 * be in: the host's state, capped by the fragment's max lifecycle, by CREATED while detached or
 * removed into the back stack, and down to its end when removed for good.
 *
 * The host moves the manager's own state through dispatchState as it is created, started,
 * resumed, paused, stopped, and dispatchDestroy at its end. FragmentHostManager is the manager
 * bound to a host: it says which context, inflater and container views the fragments get.
 */
public abstract class FragmentManager {

    public static final String TAG = "FragmentManager";

    /** The fragments added and not removed or detached, in the order they were added. */
    public final ArrayList added = new ArrayList();

    /** Every fragment the manager knows, by its who: added, detached, or in the back stack. */
    public final HashMap active = new HashMap();

    /** The committed transactions that were added to the back stack, oldest first. */
    public final ArrayList backStack = new ArrayList();

    /** Committed transactions waiting to run, oldest first. */
    public final ArrayList pendingActions = new ArrayList();

    /** The state of the host, one of BaseFragment's state constants. */
    public int curState = BaseFragment.INITIALIZING;

    /**
     * True while transactions run, so a commit made from a fragment hook during a run is queued
     * instead of nesting another run.
     */
    public boolean executingActions;
    /** Set when the host saved its state; then a commit that may not lose state throws. */
    public boolean stateSaved;
    /**
     * Set by dispatchDestroy; later commits are dropped or throw, and exit animations are skipped.
     */
    public boolean destroyed;

    /**
     * The posted batch always runs on the main looper, whatever thread enqueued it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the pending transactions; posted once per batch of commits. */
    public final Runnable execCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    // ---- the host ---------------------------------------------------------------------------

    /** The context the fragments are attached to: the activity. Null before the host has one. */
    public abstract Context getHostContext();

    /** The activity the fragments are in, or null before there is one. */
    public abstract FragmentActivity getHostActivity();

    /** The container view with the given id, or null when the host has none (yet). */
    public abstract ViewGroup findContainer(int id);

    // ---- lookups ----------------------------------------------------------------------------

    public BackStackRecord beginTransaction() {
        return new BackStackRecord(this);
    }

    /** The added fragment with the given tag, else an active one (detached or in the back stack). */
    public BaseFragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        // Searched from the end, so the most recently added fragment wins when several share a
        // tag; active is searched only when none is added, in HashMap order.
        for (int i = added.size() - 1; i >= 0; i--) {
            BaseFragment f = (BaseFragment) added.get(i);
            if (tag.equals(f.tag)) {
                return f;
            }
        }
        for (Object value : active.values()) {
            BaseFragment f = (BaseFragment) value;
            if (tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    /** The fragment added last with the given id (its container's id), else an active one. */
    public BaseFragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            BaseFragment f = (BaseFragment) added.get(i);
            if (f.fragmentId == id) {
                return f;
            }
        }
        for (Object value : active.values()) {
            BaseFragment f = (BaseFragment) value;
            if (f.fragmentId == id) {
                return f;
            }
        }
        return null;
    }

    /** A copy of the added fragments, in the order they were added. */
    public List getFragments() {
        // The empty case returns the shared immutable empty list, so callers must not add to the
        // result; otherwise they get a copy that later transactions do not change.
        if (added.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        return new ArrayList(added);
    }

    // ---- running transactions ---------------------------------------------------------------

    /**
     * Queues a committed transaction to run on the main thread. Once the host has saved its
     * state this throws unless allowStateLoss; after the host is destroyed the transaction is
     * dropped (or throws, likewise).
     */
    public void enqueueAction(BackStackRecord record, boolean allowStateLoss) {
        // The state check comes before the destroyed check, so after a save a commit that may not
        // lose state throws even on a destroyed manager.
        if (!allowStateLoss) {
            checkStateLoss();
        }
        if (destroyed) {
            if (!allowStateLoss) {
                throw new IllegalStateException("FragmentManager has been destroyed");
            }
            return;
        }
        // The runnable is posted only when the queue goes from empty to one entry, so a burst of
        // commits runs as one batch in one posted call; removeCallbacks drops any earlier post
        // first.
        synchronized (pendingActions) {
            pendingActions.add(record);
            if (pendingActions.size() == 1) {
                handler.removeCallbacks(execCommit);
                handler.post(execCommit);
            }
        }
    }

    /** Runs one committed transaction now, together with any that were waiting. */
    public void execSingleAction(BackStackRecord record, boolean allowStateLoss) {
        if (!allowStateLoss) {
            checkStateLoss();
        }
        if (destroyed) {
            return;
        }
        if (executingActions) {
            throw new IllegalStateException("FragmentManager is already executing transactions");
        }
        executePendingTransactions();
        executingActions = true;
        try {
            executeRecord(record);
        } finally {
            executingActions = false;
        }
    }

    /**
     * Runs the waiting transactions in the order they were committed. Returns whether there were
     * any. Does nothing when called from inside a transaction.
     */
    public boolean executePendingTransactions() {
        if (executingActions) {
            return false;
        }
        boolean didSomething = false;
        // The loop repeats because running a batch can commit more transactions from fragment
        // hooks; those are queued and taken in the next round.
        while (true) {
            ArrayList batch;
            synchronized (pendingActions) {
                if (pendingActions.isEmpty()) {
                    break;
                }
                // The batch is copied and the queue cleared under the lock, so commits from other
                // threads during the run go into the next batch; the post is cancelled because
                // this call runs them now.
                batch = new ArrayList(pendingActions);
                pendingActions.clear();
                handler.removeCallbacks(execCommit);
            }
            executingActions = true;
            try {
                for (int i = 0; i < batch.size(); i++) {
                    executeRecord((BackStackRecord) batch.get(i));
                }
            } finally {
                // The flag is reset even when a record throws, so the manager still takes later
                // transactions.
                executingActions = false;
            }
            didSomething = true;
        }
        return didSomething;
    }

    final void checkStateLoss() {
        if (stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
    }

    /** Applies a transaction's operations, records it in the back stack, and moves the states. */
    final void executeRecord(BackStackRecord record) {
        record.executeOps();
        if (record.addToBackStack) {
            record.bumpBackStackNesting(1);
            // index is the record's place in backStack, e.g. 0 for the first one kept.
            record.index = backStack.size();
            backStack.add(record);
        }
        // always is true because the host state is unchanged while the ops have changed which
        // fragments are added.
        moveToState(curState, true);
    }

    // ---- the operations ---------------------------------------------------------------------

    /** Makes the fragment active and, unless it is detached, added. */
    public void addFragment(BaseFragment f) {
        // A fragment added while detached becomes active only, and stays capped at CREATED until
        // attachFragment puts it in added.
        makeActive(f);
        if (!f.detached) {
            if (added.contains(f)) {
                throw new IllegalStateException("Fragment already added: " + f);
            }
            added.add(f);
            f.added = true;
            f.removing = false;
        }
    }

    /** Takes the fragment out of the added list; it is destroyed unless the back stack holds it. */
    public void removeFragment(BaseFragment f) {
        // A detached fragment held by the back stack is left as is, since it is already out of
        // added; any other is taken out and marked removing, which expectedState turns into
        // CREATED or INITIALIZING.
        boolean inactive = !f.isInBackStack();
        if (!f.detached || inactive) {
            added.remove(f);
            f.added = false;
            f.removing = true;
        }
    }

    /** Takes the fragment out of the added list but keeps it, without its view, to attach later. */
    public void detachFragment(BaseFragment f) {
        // Detaching twice does nothing; removing is left untouched, so expectedState caps the
        // fragment at CREATED, which destroys its view but keeps the instance.
        if (!f.detached) {
            f.detached = true;
            if (f.added) {
                added.remove(f);
                f.added = false;
            }
        }
    }

    public void attachFragment(BaseFragment f) {
        if (f.detached) {
            f.detached = false;
            if (!f.added) {
                if (added.contains(f)) {
                    throw new IllegalStateException("Fragment already added: " + f);
                }
                added.add(f);
                f.added = true;
            }
        }
    }

    final void makeActive(BaseFragment f) {
        if (active.get(f.who) == null) {
            active.put(f.who, f);
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Added fragment to active set " + f);
            }
        }
    }

    final void makeInactive(BaseFragment f) {
        if (active.remove(f.who) != null && Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Removed fragment from active set " + f);
        }
    }

    // ---- states -----------------------------------------------------------------------------

    /** The host moved to a new state: the fragments follow. */
    public void dispatchState(int state) {
        // Only a move up to CREATED or beyond clears stateSaved: after a save, ON_STOP moves to
        // ACTIVITY_CREATED and leaves it set, and the next ON_START to STARTED clears it.
        if (state >= BaseFragment.CREATED && state > curState) {
            stateSaved = false;
        }
        moveToState(state, false);
        executePendingTransactions();
    }

    /** The host is being destroyed: every fragment is taken down and the manager is closed. */
    public void dispatchDestroy() {
        // destroyed is set first, so commits that fragments make while coming down are dropped or
        // throw instead of being queued.
        destroyed = true;
        executePendingTransactions();
        // With curState at INITIALIZING every fragment's target is INITIALIZING, so detached and
        // back-stack fragments in active are destroyed too.
        moveToState(BaseFragment.INITIALIZING, false);
        synchronized (pendingActions) {
            // Any commit that arrived meanwhile is dropped and the post cancelled, so nothing runs
            // on a destroyed manager.
            pendingActions.clear();
            handler.removeCallbacks(execCommit);
        }
    }

    /** The host saved its state: from now until it is created or started again, commits throw. */
    public void dispatchSaveState(Bundle outState) {
        // Pending commits run before the fragments save, so the saved state includes them.
        executePendingTransactions();
        for (Object f : new ArrayList(added)) {
            ((BaseFragment) f).onSaveInstanceState(outState);
        }
        stateSaved = true;
    }

    /** Moves the host's state and then every fragment to where it belongs. */
    final void moveToState(int newState, boolean always) {
        if (!always && newState == curState) {
            return;
        }
        // curState is set before any fragment moves because expectedState reads it; the loops
        // iterate copies because destroyAndDetach removes fragments from active during them.
        curState = newState;
        // The fragments that are leaving (removed or detached) go first, so a replaced fragment
        // is down before the one replacing it comes up.
        for (Object f : new ArrayList(active.values())) {
            BaseFragment fragment = (BaseFragment) f;
            if (!fragment.added) {
                moveToState(fragment);
            }
        }
        for (Object f : new ArrayList(added)) {
            moveToState((BaseFragment) f);
        }
    }

    /** The state the fragment belongs in now. */
    final int expectedState(BaseFragment f) {
        // Example: a host at RESUMED with maxState STARTED gives STARTED for an added fragment,
        // CREATED once it is detached, and INITIALIZING once it is removed outside the back stack;
        // any other max state caps it at CREATED.
        int max = curState;
        if (f.maxState != LifecycleState.RESUMED) {
            max = Math.min(max, f.maxState == LifecycleState.STARTED ? BaseFragment.STARTED : BaseFragment.CREATED);
        }
        if (f.detached || !f.added) {
            max = Math.min(max, BaseFragment.CREATED);
        }
        if (f.removing) {
            max = Math.min(max, f.isInBackStack() ? BaseFragment.CREATED : BaseFragment.INITIALIZING);
        }
        return max;
    }

    /** Moves one fragment step by step to the state it belongs in, calling its hooks. */
    public void moveToState(BaseFragment f) {
        // A fragment an earlier transaction already took out of this manager stays down.
        if (active.get(f.who) != f) return;
        // One level per loop, so a fragment going from INITIALIZING to RESUMED still runs create,
        // view, start and resume in order.
        int target = expectedState(f);
        while (f.state < target) {
            switch (f.state) {
                case BaseFragment.INITIALIZING:
                    attachAndCreate(f);
                    break;
                case BaseFragment.CREATED:
                    createView(f);
                    break;
                case BaseFragment.ACTIVITY_CREATED:
                    f.performStart();
                    f.state = BaseFragment.STARTED;
                    break;
                case BaseFragment.STARTED:
                    f.performResume();
                    f.state = BaseFragment.RESUMED;
                    break;
                default:
                    return;
            }
        }
        // Coming down mirrors going up: pause, stop, destroy the view, then destroy and detach,
        // one level per step.
        while (f.state > target) {
            switch (f.state) {
                case BaseFragment.RESUMED:
                    f.performPause();
                    f.state = BaseFragment.STARTED;
                    break;
                case BaseFragment.STARTED:
                    f.performStop();
                    f.state = BaseFragment.ACTIVITY_CREATED;
                    break;
                case BaseFragment.ACTIVITY_CREATED:
                    destroyView(f);
                    break;
                case BaseFragment.CREATED:
                    destroyAndDetach(f);
                    break;
                default:
                    return;
            }
        }
    }

    final void attachAndCreate(BaseFragment f) {
        // The manager and the parent are set before performAttach, so the fragment's hooks can
        // reach them.
        f.parentManager = (FragmentHostManager) this;
        f.parentFragment = getParentFragment();
        f.performAttach();
        f.performCreate(f.savedFragmentState);
        f.state = BaseFragment.CREATED;
    }

    /** The fragment's parent when this manager holds a fragment's children, else null. */
    public abstract BaseFragment getParentFragment();

    /**
     * Makes the fragment's view and puts it in its container (shown with the fragment's enter
     * animation when the host is already on screen).
     */
    final void createView(BaseFragment f) {
        ViewGroup container = null;
        // containerId 0 means no container: a view, if made, is not added to any parent.
        if (f.containerId != 0) {
            container = findContainer(f.containerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                        + " for fragment " + f);
            }
        }
        Context context = getHostContext();
        f.layoutInflater = LayoutInflater.from(context);
        f.performCreateView(f.layoutInflater, container, f.savedFragmentState);
        View view = f.rootView;
        if (view != null) {
            // rootView stays null for a fragment without a view; then onViewCreated and the
            // animation are skipped, but performActivityCreated still runs.
            if (container != null) {
                container.addView(view);
            }
            f.onViewCreated();
            // The enter animation runs only when the host is at least STARTED, so fragments that
            // come up with the host appear without one.
            if (container != null && curState >= BaseFragment.STARTED) {
                Animation animation = f.onCreateAnimation(true);
                if (animation != null) {
                    view.startAnimation(animation);
                }
            }
        }
        f.performActivityCreated();
        f.state = BaseFragment.ACTIVITY_CREATED;
    }

    /**
     * Ends the fragment's view. When the fragment leaves while the host stays on screen, its exit
     * animation plays before the view goes from its container.
     */
    final void destroyView(BaseFragment f) {
        final View view = f.rootView;
        final ViewGroup container = f.container;
        f.performDestroyView();
        if (view != null && container != null) {
            Animation animation = null;
            // No exit animation while the host is below STARTED, after destroy, or for a view that
            // is not visible; the view is then removed at once.
            if (curState >= BaseFragment.STARTED && !destroyed
                    && view.getVisibility() == View.VISIBLE) {
                animation = f.onCreateAnimation(false);
            }
            if (animation != null) {
                // The container keeps drawing the view until the animation ends.
                container.startViewTransition(view);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        // endViewTransition is posted rather than called in onAnimationEnd, which
                        // can fire while the container is drawing.
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.endViewTransition(view);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
                view.startAnimation(animation);
            }
            // removeView runs at once; with a transition started, the container keeps drawing the
            // view until endViewTransition.
            container.removeView(view);
        }
        f.container = null;
        f.rootView = null;
        f.viewLifecycleOwner = null;
        f.state = BaseFragment.CREATED;
    }

    final void destroyAndDetach(BaseFragment f) {
        // The fragment leaves active only after both hooks have run, so lookups through active
        // still find it during them.
        f.performDestroy();
        f.performDetach();
        f.state = BaseFragment.INITIALIZING;
        makeInactive(f);
        f.parentManager = null;
        f.parentFragment = null;
        f.removing = false;
        f.added = false;
    }
}

/*
 * Built in two phases. The add, replace, remove, detach, attach and setMaxLifecycle methods only
 * check their arguments and append a ComponentRecord to ops, and commit hands the record to the
 * manager's queue. Later the manager calls executeOps to apply the ops to its lists, and
 * bumpBackStackNesting to count the record in its fragments. The flags addToBackStack,
 * allowAddToBackStack and committed enforce the call order: the back-stack choice comes before
 * commit, and commit happens once. Every builder returns this so calls chain.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A fragment transaction: a list of operations (add, replace, remove, detach, attach, set max
 * lifecycle) on one manager's fragments, committed to run together. A transaction added
 * to the back stack stays in the manager's back stack after it runs, and the fragments it removed
 * are kept (without views) instead of destroyed.
 *
 * Each operation is a ComponentRecord: taskId holds the command, owner the fragment, startCount,
 * stopCount, pauseCount and resumeCount the enter, exit, pop-enter and pop-exit animations, and
 * state and pendingState the old and new max lifecycle.
 */
public final class BackStackRecord {

    /**
     * Op codes stored in ComponentRecord.taskId; executeOps understands only these and throws on
     * any other value.
     */
    public static final int OP_NULL = 0;
    public static final int OP_ADD = 1;
    public static final int OP_REPLACE = 2;
    public static final int OP_REMOVE = 3;
    public static final int OP_DETACH = 6;
    public static final int OP_ATTACH = 7;
    public static final int OP_SET_MAX_LIFECYCLE = 10;

    public final FragmentManager manager;

    /** The operations, in the order they were asked for. */
    public final ArrayList ops = new ArrayList();

    public boolean addToBackStack;
    /** False once disallowAddToBackStack was called; addToBackStack then throws. */
    public boolean allowAddToBackStack = true;
    /** The back-stack entry's name; null for none. */
    public String name;
    /** The position in the back stack, or -1 while not in it. */
    public int index = -1;
    /**
     * Set by every commit variant; a second commit or commitAllowingStateLoss then throws.
     */
    public boolean committed;

    public int transition;
    /**
     * When true, executeOps skips every moveToState call it would otherwise make after an op.
     */
    public boolean reorderingAllowed;
    public int breadCrumbTitleRes;
    public CharSequence breadCrumbTitle;
    public int breadCrumbShortTitleRes;
    public int breadCrumbShortTitle;
    public CharSequence breadCrumbShortTitleText;
    public ArrayList sharedElementSourceNames;
    public ArrayList sharedElementTargetNames;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    // ---- building ---------------------------------------------------------------------------

    final void addOp(ComponentRecord op) {
        ops.add(op);
    }

    /**
     * Adds (opcmd OP_ADD) or replaces (OP_REPLACE) with the fragment in the container with the
     * given id (0 for no view), under the given tag (null for none). A fragment keeps the tag
     * and container it was first added with.
     */
    public BackStackRecord doAddOp(int containerViewId, BaseFragment fragment, String tag, int opcmd) {
        // A fragment already owned by another manager is refused; one with no manager yet, or with
        // this one, is accepted.
        if (fragment.parentManager != null && fragment.parentManager != manager) {
            throw new IllegalStateException("Cannot add Fragment attached to a different FragmentManager. Fragment "
                    + fragment + " is already attached to a FragmentManager.");
        }
        // A null tag leaves the fragment's tag as it is. A new tag is taken only if the fragment
        // had none or the same one, so tag "a" then "b" throws while "a" twice passes.
        if (tag != null) {
            if (fragment.tag != null && !tag.equals(fragment.tag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was "
                        + fragment.tag + " now " + tag);
            }
            fragment.tag = tag;
        }
        // Container 0 means a fragment without a view, so none of the container checks run. -1 is
        // View.NO_ID, a container view that has no id.
        if (containerViewId != 0) {
            if (containerViewId == -1) {
                throw new IllegalArgumentException("Can't add fragment " + fragment + " with tag " + tag
                        + " to container view with no id");
            }
            // As with the tag, the first container sticks: fragmentId 5 then 6 throws. containerId
            // is set too, since executeOps' replace matches fragments by containerId.
            if (fragment.fragmentId != 0 && fragment.fragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment + ": was "
                        + fragment.fragmentId + " now " + containerViewId);
            }
            fragment.fragmentId = containerViewId;
            fragment.containerId = containerViewId;
        }
        // The op is recorded only after every check passes, so a call that throws leaves ops
        // unchanged.
        addOp(new ComponentRecord(opcmd, fragment));
        return this;
    }

    public BackStackRecord add(int containerViewId, BaseFragment fragment, String tag) {
        return doAddOp(containerViewId, fragment, tag, OP_ADD);
    }

    public BackStackRecord add(int containerViewId, BaseFragment fragment) {
        return doAddOp(containerViewId, fragment, null, OP_ADD);
    }

    /** Adds a fragment without a view. */
    public BackStackRecord add(BaseFragment fragment, String tag) {
        return doAddOp(0, fragment, tag, OP_ADD);
    }

    /** Removes every fragment in the container and adds this one there. */
    public BackStackRecord replace(int containerViewId, BaseFragment fragment, String tag) {
        // A replace needs a real container to empty, so 0 (no view) is refused before doAddOp
        // runs.
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return doAddOp(containerViewId, fragment, tag, OP_REPLACE);
    }

    public BackStackRecord replace(int containerViewId, BaseFragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public BackStackRecord remove(BaseFragment fragment) {
        addOp(new ComponentRecord(OP_REMOVE, fragment));
        return this;
    }

    /** Takes the fragment's view down but keeps the fragment, to attach again. */
    public BackStackRecord detach(BaseFragment fragment) {
        addOp(new ComponentRecord(OP_DETACH, fragment));
        return this;
    }

    public BackStackRecord attach(BaseFragment fragment) {
        addOp(new ComponentRecord(OP_ATTACH, fragment));
        return this;
    }

    /**
     * Caps the fragment's state: CREATED, STARTED or RESUMED (no cap). The fragment must be in
     * this manager (or added by this transaction).
     */
    public BackStackRecord setMaxLifecycle(BaseFragment fragment, LifecycleState state) {
        if (fragment.parentManager != null && fragment.parentManager != manager) {
            throw new IllegalArgumentException("Cannot setMaxLifecycle for Fragment not attached to FragmentManager "
                    + manager);
        }
        // INITIALIZED is allowed only while the fragment has not gone past INITIALIZING. DESTROYED
        // is always refused.
        if (state == LifecycleState.INITIALIZED && fragment.state > BaseFragment.INITIALIZING) {
            throw new IllegalArgumentException("Cannot set maximum Lifecycle to " + state + " after the Fragment has been created");
        }
        if (state == LifecycleState.DESTROYED) {
            throw new IllegalArgumentException("Cannot set maximum Lifecycle to " + state
                    + ". Use remove() to remove the fragment from the FragmentManager and trigger its destruction.");
        }
        ComponentRecord op = new ComponentRecord(OP_SET_MAX_LIFECYCLE, fragment);
        // The current cap is saved in state next to the new one in pendingState. executeOps
        // applies pendingState when the op runs, not now.
        op.state = fragment.maxState;
        op.pendingState = state;
        addOp(op);
        return this;
    }

    /** Keeps this transaction in the back stack after it runs, under the given name. */
    public BackStackRecord addToBackStack(String name) {
        if (!allowAddToBackStack) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        this.addToBackStack = true;
        this.name = name;
        return this;
    }

    public BackStackRecord disallowAddToBackStack() {
        // addToBackStack and disallowAddToBackStack exclude each other: whichever is called second
        // throws.
        if (addToBackStack) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        allowAddToBackStack = false;
        return this;
    }

    // ---- committing -------------------------------------------------------------------------

    /** Queues the transaction to run on the main thread; not allowed after the host saved state. */
    public int commit() {
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    /**
     * Queues the transaction. Returns its back-stack index, or -1 as it is not yet in the back
     * stack when it runs later. A transaction is committed once.
     */
    public int commitInternal(boolean allowStateLoss) {
        // committed is set before enqueueAction, so a second commit throws even while the first is
        // still waiting in the queue.
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueueAction(this, allowStateLoss);
        return index;
    }

    public void commitNowAllowingStateLoss() {
        // Running at once leaves no place in the back stack. This call first rules that out,
        // throwing when addToBackStack was already asked, then bypasses the queue through
        // execSingleAction.
        disallowAddToBackStack();
        committed = true;
        manager.execSingleAction(this, true);
    }

    // ---- running (by the manager) -----------------------------------------------------------

    /**
     * Applies the operations to the manager's fragment lists, in order. Unless reordering is
     * allowed, each operation but an add also moves its fragment to its new state at once, so a
     * fragment detached and attached again in one transaction gets a new view.
     */
    final void executeOps() {
        for (int i = 0; i < ops.size(); i++) {
            ComponentRecord op = (ComponentRecord) ops.get(i);
            BaseFragment f = op.owner;
            switch (op.taskId) {
                case OP_ADD:
                    manager.addFragment(f);
                    break;
                case OP_REPLACE:
                    // Every other fragment in the same container goes first.
                    for (Object o : new ArrayList(manager.added)) {
                        BaseFragment old = (BaseFragment) o;
                        if (old != f && old.containerId == f.containerId) {
                            manager.removeFragment(old);
                            if (!reorderingAllowed) {
                                manager.moveToState(old);
                            }
                        }
                    }
                    // A fragment that is already added, for instance by an earlier op in this
                    // record, is not added twice.
                    if (!manager.added.contains(f)) {
                        manager.addFragment(f);
                    }
                    break;
                case OP_REMOVE:
                    manager.removeFragment(f);
                    break;
                case OP_DETACH:
                    manager.detachFragment(f);
                    break;
                case OP_ATTACH:
                    manager.attachFragment(f);
                    break;
                case OP_SET_MAX_LIFECYCLE:
                    // Only the cap changes here; the moveToState below moves the fragment to it
                    // unless reordering is allowed.
                    f.maxState = op.pendingState;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown cmd: " + op.taskId);
            }
            // Adds and replaces are left out here: replace already moved the fragments it removed,
            // and the fragment it added is not moved by this method.
            if (!reorderingAllowed && op.taskId != OP_ADD && op.taskId != OP_REPLACE) {
                manager.moveToState(f);
            }
        }
    }

    /** Counts this back-stack entry in (or out of) its fragments' back-stack nesting. */
    final void bumpBackStackNesting(int amount) {
        // Each op adds amount to its fragment once, so a fragment in two ops of this record
        // changes by twice amount. Ops with no fragment are skipped.
        for (int i = 0; i < ops.size(); i++) {
            BaseFragment f = ((ComponentRecord) ops.get(i)).owner;
            if (f != null) {
                f.backStackNesting += amount;
            }
        }
    }

    @Override
    public String toString() {
        // Gives, for example, "BackStackEntry{1b6d3586 #2 details}" for index 2 and name
        // "details". The hex is the identity hash, which tells records apart.
        StringBuilder sb = new StringBuilder("BackStackEntry{").append(Integer.toHexString(System.identityHashCode(this)));
        if (index >= 0) {
            sb.append(" #").append(index);
        }
        if (name != null) {
            sb.append(' ').append(name);
        }
        return sb.append('}').toString();
    }
}

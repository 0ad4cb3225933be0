/*
 * Supplies the host-specific parts of FragmentManager: the context, activity and container lookup
 * come from the activity when there is one, else from the parent fragment. attach maps lifecycle
 * events onto dispatchState levels, with pause and stop stepping back down the levels that start
 * and resume went up. dispatchSaveState recurses into each added fragment's child manager, so
 * nested fragments save too.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * The fragment manager of one host: an activity, whose container views are found in its content
 * view, or a fragment, whose child fragments go in containers of the fragment's view.
 *
 * An activity's manager follows the activity's lifecycle by itself (see {@link #attach}): created
 * with the activity (by then its content view is set, so the fragments' views are made too),
 * started, resumed, paused, stopped, and destroyed with it. It also stops taking commits that
 * would be lost once the activity has saved its state. A fragment's child manager is moved by
 * the fragment as its own hooks run.
 */
public class FragmentHostManager extends FragmentManager {

    /** Key of the (empty) saved-state entry through which the manager learns of state saving. */
    public static final String SAVED_STATE_KEY = "unnamed:fragments";

    /** The activity host, or null for a fragment's child manager. */
    public final FragmentActivity activity;

    /** The fragment whose children this manager holds, or null for an activity's manager. */
    public final BaseFragment parent;

    /** The child manager of the given fragment. */
    public FragmentHostManager(BaseFragment parent) {
        this.activity = null;
        this.parent = parent;
    }

    /**
     * Package-private: outside the package, an activity's manager comes from attach, which also
     * ties it to the lifecycle.
     */
    FragmentHostManager(FragmentActivity activity) {
        this.activity = activity;
        this.parent = null;
    }

    /**
     * Makes the fragment manager of an activity and ties it to the activity's lifecycle. May be
     * called while the activity is constructed (e.g. from a field initializer).
     */
    public static FragmentHostManager attach(final FragmentActivity activity) {
        final FragmentHostManager manager = new FragmentHostManager(activity);
        // The observer holds the manager and the activity, and removes itself on ON_DESTROY, so
        // the lifecycle drops it once the activity ends.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                        // The provider is registered on ON_CREATE rather than in attach, because
                        // attach may run while the activity is still being constructed.
                        manager.registerSavedState(activity.getSavedStateRegistry());
                        // The content view is set by now, so the fragments' views can be made.
                        manager.dispatchState(BaseFragment.ACTIVITY_CREATED);
                        break;
                    case ON_START:
                        manager.dispatchState(BaseFragment.STARTED);
                        break;
                    case ON_RESUME:
                        manager.dispatchState(BaseFragment.RESUMED);
                        break;
                    case ON_PAUSE:
                        // ON_PAUSE drops back to STARTED and ON_STOP to ACTIVITY_CREATED, undoing
                        // the steps ON_RESUME and ON_START took, so fragments pause and stop with
                        // the activity.
                        manager.dispatchState(BaseFragment.STARTED);
                        break;
                    case ON_STOP:
                        manager.dispatchState(BaseFragment.ACTIVITY_CREATED);
                        break;
                    case ON_DESTROY:
                        // dispatchDestroy brings every fragment down and drops pending commits;
                        // removing the observer afterwards keeps later events from reaching a
                        // destroyed manager.
                        manager.dispatchDestroy();
                        source.getLifecycle().removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });
        return manager;
    }

    /** Lets the fragments save their state when the activity saves its own. */
    final void registerSavedState(SavedStateRegistry registry) {
        // SavedStateRegistry throws when a key is registered twice, so a repeated ON_CREATE keeps
        // the first provider instead.
        if (registry.getSavedStateProvider(SAVED_STATE_KEY) == null) {
            registry.registerSavedStateProvider(SAVED_STATE_KEY, new SavedStateRegistry.SavedStateProvider() {
                @NonNull
                @Override
                public Bundle saveState() {
                    Bundle outState = new Bundle();
                    // Fragments write into outState, and the save also sets stateSaved, after
                    // which commits that may not lose state throw.
                    dispatchSaveState(outState);
                    return outState;
                }
            });
        }
    }

    @Override
    public void dispatchSaveState(Bundle outState) {
        super.dispatchSaveState(outState);
        // Child managers write into the same bundle as their parent, so nested fragments share one
        // key space; the parent's own save runs first.
        for (Object f : added) {
            ((BaseFragment) f).childFragmentManager.dispatchSaveState(outState);
        }
    }

    @Override
    public Context getHostContext() {
        if (activity != null) {
            return activity;
        }
        return parent.getContext();
    }

    @Override
    public FragmentActivity getHostActivity() {
        if (activity != null) {
            return activity;
        }
        return parent.getHostActivity();
    }

    @Override
    public BaseFragment getParentFragment() {
        return parent;
    }

    @Override
    public ViewGroup findContainer(int id) {
        View view;
        if (activity != null) {
            view = activity.findViewById(id);
        } else {
            // A child manager looks only inside the parent fragment's view and finds nothing while
            // the parent has none, so createView then throws for a fragment with a container id; a
            // view that is not a ViewGroup also counts as none.
            view = parent.rootView == null ? null : parent.rootView.findViewById(id);
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    @NonNull
    @Override
    public String toString() {
        return "FragmentManager{" + Integer.toHexString(System.identityHashCode(this)) + " in "
                + (activity != null ? activity.getClass().getSimpleName() : String.valueOf(parent)) + "}";
    }
}

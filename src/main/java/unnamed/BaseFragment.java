/*
 * Gives fragments their lifecycle plumbing, driven by the FragmentHostManager that holds them.
 * Each package-private perform method resets called, runs the matching public hook, reports
 * through checkCalled, and moves lifecycleRegistry, the view's lifecycle owner and
 * childFragmentManager. Going up, the hook runs first and the view and children follow; going
 * down, children, view and own lifecycle are lowered before the hook runs. The public getters read
 * parentManager, so context, resources and the host activity exist only while attached. Results of
 * started activities come back through the host activity's result registry to onActivityResult.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.UUID;

/**
 * The program's fragment: a piece of a screen with its own view and lifecycle, hosted by a
 * FragmentManager in a container view of an activity (or of a parent fragment's view).
 *
 * The manager moves it through its states and calls its hooks in order: onAttach, onCreate,
 * onCreateView, onViewCreated, onActivityCreated, onStart, onResume, and back down: onPause,
 * onStop, onDestroyView, onDestroy, onDetach. An override of onAttach, onCreate, onStart,
 * onResume, onPause, onStop, onDestroyView, onDestroy or onDetach calls through to the super
 * method or sets {@link #called} itself; the manager logs the hooks that did neither.
 *
 * Besides those, three hooks of its own: onAttach calls {@link #attachActivity} when the host is
 * an activity, onCreateView calls {@link #createWidgetView}, and onCreateAnimation calls
 * {@link #createAnimation}; a fragment overrides whichever of the pair suits it.
 */
public abstract class BaseFragment implements ComponentCallbacks, LifecycleProvider {

    /** Not yet attached, or detached again. */
    public static final int INITIALIZING = 0;
    /** Attached and created; no view. */
    public static final int CREATED = 1;
    /** The view is made and the host activity is created. */
    public static final int ACTIVITY_CREATED = 2;
    /**
     * The values rise in lifecycle order, and the perform methods dispatch them to the child
     * manager in the same order.
     */
    public static final int STARTED = 3;
    public static final int RESUMED = 4;

    /** The state the manager has moved this fragment to, one of the constants above. */
    public int state = INITIALIZING;

    /** A unique name, the key of this fragment among its manager's active fragments. */
    public String who = UUID.randomUUID().toString();

    /** The arguments given with setArguments, read from onCreate on. */
    public Bundle arguments;

    /** The state saved for this fragment, handed to onCreate and onCreateView; usually null. */
    public Bundle savedFragmentState;

    /** Set by every base hook; an override that does not call super sets it itself. */
    public boolean called;

    /** The manager this fragment is in, from the time it is added until it is detached. */
    public FragmentHostManager parentManager;

    /** The manager of this fragment's own fragments, in containers of its view. */
    public FragmentHostManager childFragmentManager = new FragmentHostManager(this);

    /** The fragment whose child manager holds this one, or null under an activity. */
    public BaseFragment parentFragment;

    /** The id given when added: the container's id, or the one given to add(fragment, tag). */
    public int fragmentId;
    /** The id of the container view the fragment's view goes in; 0 for none. */
    public int containerId;
    /** The tag given when added, for findFragmentByTag. */
    public String tag;

    /** True from the transaction that adds it until the one that removes or detaches it. */
    public boolean added;
    /** True from the transaction that removes it until it is destroyed. */
    public boolean removing;
    public boolean detached;
    /** How many back-stack entries hold this fragment; above 0 it is kept when removed. */
    public int backStackNesting;

    /** The highest state the manager may move this fragment to (setMaxLifecycle). */
    public LifecycleState maxState = LifecycleState.RESUMED;

    /** The container the view was put in, and the view onCreateView returned. */
    public ViewGroup container;
    /**
     * container is stored before onCreateView runs, so it stays set even when no view comes back.
     */
    public View rootView;

    /** The fragment's own lifecycle, moved as its hooks run. */
    public final LifecycleRegistry lifecycleRegistry;

    /** The lifecycle of the fragment's view: from onCreateView to onDestroyView, else null. */
    public LifecycleSavedStateOwner viewLifecycleOwner;

    /**
     * Cached by getLayoutInflater from the host context and cleared by performDetach, so a
     * fragment attached again gets one for its new host.
     */
    public LayoutInflater layoutInflater;

    /**
     * Each fragment gets its own registry, moved only by the perform methods below.
     */
    public BaseFragment() {
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    // ---- what subclasses read --------------------------------------------------------------

    /**
     * Sets the arguments. Only before the fragment is added to a manager that has saved its
     * state, as in the library; here it may be called any time before onCreate reads them.
     */
    public void setArguments(Bundle args) {
        // A plain replace with no check: a later call wins, and a call after onCreate has run is
        // not seen by it.
        this.arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    @NonNull
    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    /** The host's context (the activity), or null while not attached. */
    public Context getContext() {
        // Asks the manager on every call rather than keeping the context, so the result turns null
        // as soon as parentManager is cleared.
        return parentManager == null ? null : parentManager.getHostContext();
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /** The host activity, or null while not attached. */
    public final FragmentActivity getHostActivity() {
        return parentManager == null ? null : parentManager.getHostActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /** The inflater views of this fragment are made with: the host's, for its context. */
    public final LayoutInflater getLayoutInflater() {
        // Made once per attachment and then reused; requireContext throws while unattached, so the
        // first call must come after attach.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(requireContext());
        }
        return layoutInflater;
    }

    /** The manager this fragment is in; null before it is added and after it is detached. */
    public final FragmentHostManager getFragmentManager() {
        return parentManager;
    }

    /** The manager this fragment is in; throws when it is in none. */
    public final FragmentHostManager getParentFragmentManager() {
        // Read once into a local so the null check and the return see the same value.
        FragmentHostManager manager = parentManager;
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return manager;
    }

    /** The manager of this fragment's own child fragments. */
    public final FragmentHostManager getChildFragmentManager() {
        return childFragmentManager;
    }

    /**
     * Same as getChildFragmentManager.
     */
    public final FragmentHostManager getChildManager() {
        return childFragmentManager;
    }

    public final BaseFragment getParentFragment() {
        return parentFragment;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return fragmentId;
    }

    /** The view onCreateView returned, or null. */
    public View getView() {
        return rootView;
    }

    /** True while the fragment is added to a manager that has a host. */
    public final boolean isAdded() {
        // Needs both the manager link and the added flag; a fragment still linked to a manager but
        // no longer added reads false.
        return parentManager != null && added;
    }

    /** True while the fragment is held by a back-stack entry (or its parent is). */
    public final boolean isInBackStack() {
        // Walks up the parent chain, so a child of a fragment held in the back stack counts as
        // held even when its own backStackNesting is 0.
        return backStackNesting > 0 || (parentFragment != null && parentFragment.isInBackStack());
    }

    /** True while added and its view is attached and shown. */
    public final boolean isVisible() {
        // A null window token means the view is not attached to a window; INVISIBLE and GONE both
        // read false, and only the root view's own visibility is checked.
        return isAdded() && rootView != null
                && rootView.getWindowToken() != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void startActivity(Intent intent) {
        requireContext().startActivity(intent);
    }

    /**
     * Starts an activity for a result, which comes back to this fragment's onActivityResult with
     * the same request code (through the host activity's result registry).
     */
    public void startActivityForResult(Intent intent, final int requestCode) {
        // A FragmentActivity host is required because its result registry delivers the result.
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        // A one-element array lets the callback, built before register returns, reach the launcher
        // it must unregister.
        final ActivityResultLauncher[] launcher = new ActivityResultLauncher[1];
        // The key joins who and the request code, so two fragments, or two codes in one fragment,
        // get separate entries. This register overload takes no LifecycleOwner, so the entry stays
        // until it is unregistered.
        launcher[0] = activity.getActivityResultRegistry().register("unnamed:fragment:" + who + ":" + requestCode,
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Unregistering on the first result frees the key, so the same request
                        // code can be started again.
                        launcher[0].unregister();
                        BaseFragment.this.onActivityResult(requestCode, result.getResultCode(), result.getData());
                    }
                });
        // Launches at once, so unlike registerForActivityResult this only works while attached.
        launcher[0].launch(intent);
    }

    /**
     * A launcher for contract whose result goes to callback, as Fragment.registerForActivityResult
     * gives. It may be made while the fragment is built; it meets the host's result registry when
     * launched.
     */
    public final <I, O> ActivityLauncher<I, O> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // All three overloads build the same launcher; only the argument order differs.
        return new ActivityLauncher<>(this, contract, callback);
    }

    /** The same, with the callback first. */
    public final <I, O> ActivityLauncher<I, O> registerForActivityResult(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return new ActivityLauncher<>(this, contract, callback);
    }

    /** The same, with the callback first. */
    public final <I, O> ActivityLauncher<I, O> registerForResult(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return new ActivityLauncher<>(this, contract, callback);
    }

    // ---- other names callers use for the same -----------------------------------------------

    /** Same as getParentFragmentManager. */
    public final FragmentHostManager getManager() {
        return getParentFragmentManager();
    }

    /** Same as getParentFragmentManager. */
    public final FragmentHostManager getFragmentHostManager() {
        return getParentFragmentManager();
    }

    /** Same as getParentFragmentManager. */
    public final FragmentHostManager getHostFragmentManager() {
        return getParentFragmentManager();
    }

    /** Same as requireContext. */
    public final Context getHostContext() {
        return requireContext();
    }

    /** Same as getResources. */
    public final Resources requireResources() {
        return getResources();
    }

    /** Same as startActivity. */
    public final void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /** Same as startActivity. */
    public final void startIntent(Intent intent) {
        startActivity(intent);
    }

    /** Same as startActivity. */
    public final void startIntentSafely(Intent intent) {
        startActivity(intent);
    }

    /** Same as startActivity. */
    public final void getFragmentManagerIntent(Intent intent) {
        startActivity(intent);
    }

    // ---- hooks -----------------------------------------------------------------------------

    /**
     * First hook: the fragment is attached to its manager's host. Calls attachActivity when the
     * host is an activity.
     */
    public void onAttach(Context context) {
        // called starts true for a host without an activity. With an activity it is reset, so only
        // attachActivity's super call, or an override setting it, marks the hook done; a skip is
        // then reported under onAttach.
        called = true;
        if (getHostActivity() != null) {
            called = false;
            attachActivity(context);
        }
    }

    /** Called from onAttach with the host activity. */
    public void attachActivity(Context context) {
        called = true;
    }

    /** The fragment is created; its arguments are set. No view yet. */
    public void onCreate(Bundle savedInstanceState) {
        called = true;
    }

    /** Makes the fragment's view; by default the one createWidgetView makes. May return null. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An override that does not call super bypasses createWidgetView.
        return createWidgetView(inflater, container, savedInstanceState);
    }

    /** Makes the fragment's view when onCreateView is not overridden; none by default. */
    public View createWidgetView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view onCreateView made is in place. */
    public void onViewCreated() {
    }

    /** The host activity is created and the view is in place. */
    public void onActivityCreated() {
        called = true;
    }

    public void onStart() {
        called = true;
    }

    public void onResume() {
        called = true;
    }

    /** Saves state into outState; the manager calls it when the host saves its state. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        called = true;
    }

    public void onStop() {
        called = true;
    }

    /** The view is about to be taken out of its container. */
    public void onDestroyView() {
        called = true;
    }

    public void onDestroy() {
        called = true;
    }

    /** Last hook: the fragment leaves its manager. */
    public void onDetach() {
        called = true;
    }

    /** The result of an activity this fragment started with startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The animation for the view when the fragment comes in (enter true) or goes out (false); by
     * default the one createAnimation gives. Null for none.
     */
    public Animation onCreateAnimation(boolean enter) {
        return createAnimation(enter);
    }

    /** The animation for onCreateAnimation when it is not overridden; none by default. */
    public Animation createAnimation(boolean enter) {
        return null;
    }

    /** The host's options menu is going away. */
    public void onDestroyOptionsMenu() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // These two come from ComponentCallbacks and set called as the lifecycle hooks do.
        called = true;
    }

    @Override
    public void onLowMemory() {
        called = true;
    }

    // ---- called by the manager -------------------------------------------------------------

    /** Logs a hook that neither called super nor set {@link #called}. */
    final void checkCalled(String hook) {
        // Only logs, under the FragmentManager tag; a skipped super call never stops the lifecycle
        // move that follows.
        if (!called) {
            Log.w("FragmentManager", "Fragment " + this + " did not call through to super." + hook + "()");
        }
    }

    /**
     * parentManager must be set before this runs, since onAttach is handed its host context.
     */
    void performAttach() {
        called = false;
        onAttach(parentManager.getHostContext());
        checkCalled("onAttach");
    }

    /**
     * Going up, the hook runs, then the fragment's own lifecycle reaches CREATED, then the
     * children are brought to CREATED, so observers and children never run ahead of the fragment's
     * own code.
     */
    void performCreate(Bundle savedInstanceState) {
        called = false;
        onCreate(savedInstanceState);
        checkCalled("onCreate");
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
        childFragmentManager.dispatchState(CREATED);
    }

    /** Makes the view (and its lifecycle owner when there is one). */
    void performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view owner is made before onCreateView, so it exists while the view is built. It is
        // dropped when the result is null, so a view-less fragment reads null from both getView
        // and viewLifecycleOwner.
        this.container = container;
        viewLifecycleOwner = new LifecycleSavedStateOwner(this, new androidx.lifecycle.ViewModelStore());
        rootView = onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // initialize runs before performRestore, which reads the same savedInstanceState that
            // onCreateView was given.
            viewLifecycleOwner.initialize();
            viewLifecycleOwner.savedStateController.performRestore(savedInstanceState);
        } else {
            viewLifecycleOwner = null;
        }
    }

    /**
     * The view's lifecycle reaches CREATED only here, after onActivityCreated, not when the view
     * is made; children then move to ACTIVITY_CREATED.
     */
    void performActivityCreated() {
        called = false;
        onActivityCreated();
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
        }
        childFragmentManager.dispatchState(ACTIVITY_CREATED);
    }

    /**
     * Fragment, then view, then children reach STARTED in that order.
     */
    void performStart() {
        called = false;
        onStart();
        checkCalled("onStart");
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_START);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.handleLifecycleEvent(LifecycleEvent.ON_START);
        }
        childFragmentManager.dispatchState(STARTED);
    }

    /**
     * Same order as performStart: fragment, view, then children reach RESUMED.
     */
    void performResume() {
        called = false;
        onResume();
        checkCalled("onResume");
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
        }
        childFragmentManager.dispatchState(RESUMED);
    }

    /**
     * The way down mirrors the way up: children drop back to STARTED first, then view and fragment
     * get ON_PAUSE, and onPause runs last, after observers have seen the event.
     */
    void performPause() {
        childFragmentManager.dispatchState(STARTED);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
        }
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
        called = false;
        onPause();
        checkCalled("onPause");
    }

    /**
     * Children go back to ACTIVITY_CREATED before view and fragment get ON_STOP and onStop runs.
     */
    void performStop() {
        childFragmentManager.dispatchState(ACTIVITY_CREATED);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.handleLifecycleEvent(LifecycleEvent.ON_STOP);
        }
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
        called = false;
        onStop();
        checkCalled("onStop");
    }

    /**
     * Only the view's lifecycle is destroyed here; the fragment's own registry stays at CREATED,
     * and this method leaves rootView and viewLifecycleOwner as they are.
     */
    void performDestroyView() {
        childFragmentManager.dispatchState(CREATED);
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.handleLifecycleEvent(LifecycleEvent.ON_DESTROY);
        }
        called = false;
        onDestroyView();
        checkCalled("onDestroyView");
    }

    /**
     * dispatchDestroy takes the children all the way down before this fragment's registry gets
     * ON_DESTROY and onDestroy runs.
     */
    void performDestroy() {
        childFragmentManager.dispatchDestroy();
        lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_DESTROY);
        called = false;
        onDestroy();
        checkCalled("onDestroy");
    }

    /**
     * Clearing layoutInflater after onDetach drops the one made from the old host's context.
     */
    void performDetach() {
        called = false;
        onDetach();
        checkCalled("onDetach");
        layoutInflater = null;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, class ListPane with fragmentId 255 and tag list prints ListPane{identity
        // hash in hex} (who id=0xff tag=list); the id part is left out when it is 0, and the tag
        // part when it is null.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{')
                .append(Integer.toHexString(System.identityHashCode(this))).append("} (").append(who);
        if (fragmentId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(fragmentId));
        }
        if (tag != null) {
            sb.append(" tag=").append(tag);
        }
        return sb.append(')').toString();
    }
}

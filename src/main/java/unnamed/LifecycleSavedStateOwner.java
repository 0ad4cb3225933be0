/*
 * Acts as lifecycle owner, saved-state registry owner and view-model-store owner for one
 * BaseFragment, using a store passed in from outside. Every getter calls initialize first, so the
 * first access to any of them builds the registry and the saved-state controller.
 * handleLifecycleEvent does not do this, so it works only after one of the getters or initialize
 * has run. getDefaultCreationExtras supplies the application, this owner and the fragment
 * arguments to view-model factories.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

// Lifecycle, saved-state and view-model-store owner for a fragment; the registry and controller are created on first use.
public final class LifecycleSavedStateOwner implements LifecycleProvider, SavedStateRegistryOwner, ViewModelStoreOwner {
    /**
     * Stays null until initialize runs.
     */
    public LifecycleRegistry registry = null;
    public SavedStateRegistryController savedStateController = null;

    public final BaseFragment owner;
    public final ViewModelStore store;

    public LifecycleSavedStateOwner(BaseFragment owner, ViewModelStore store) {
        this.owner = owner;
        this.store = store;
    }

    /**
     * Needs initialize to have run first; otherwise registry is null.
     */
    public final void handleLifecycleEvent(LifecycleEvent event) {
        this.registry.handleLifecycleEvent(event);
    }

    /**
     * Repeat calls do nothing, because registry serves as the created flag. The controller is
     * created and attached before the saved-state handles are enabled.
     */
    public final void initialize() {
        if(registry == null) {
            registry = new LifecycleRegistry(this);
            savedStateController = SavedStateRegistryController.create(this);
            savedStateController.performAttach();
            SavedStateHandleSupport.enableSavedStateHandles(this);
            return;
        }
    }

    public final MutableCreationExtras getDefaultCreationExtras() {
        BaseFragment frag = owner;
        // requireContext needs the fragment to be attached to a context.
        Context ctx = frag.requireContext().getApplicationContext();

        // Walk the context wrappers down to the Application, if any
        Context walker = ctx;
        Application app = null;
        // The loop stops at the first Application it finds. It also stops when it reaches a
        // context that is not a ContextWrapper, and then app stays null.
        while(walker instanceof ContextWrapper) {
            if(walker instanceof Application) {
                app = (Application)walker;
                break;
            }
            walker = ((ContextWrapper)walker).getBaseContext();
        }
        MutableCreationExtras result = new MutableCreationExtras();

        // The application key is set only when an Application was found, and the default-args key
        // only when the fragment has arguments. Both owner keys always point to this object.
        if(app != null) {
            result.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, app);
        }
        result.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, this);
        result.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        Bundle args = frag.arguments;
        if(args != null) {
            result.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, args);
        }
        return result;
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        initialize();
        return store;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        initialize();
        return savedStateController.getSavedStateRegistry();
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        initialize();
        return registry;
    }
}

package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

// Lifecycle, saved-state and view-model-store owner for a fragment; the registry and controller are created on first use.
public final class LifecycleSavedStateOwner implements DefaultExtrasOwner, SavedStateOwner, ViewModelStoreHolder {
    /**
     * Both stay null until initialize(); handleLifecycleEvent uses registry directly, so
     * initialize must have run first.
     */
    public androidx.lifecycle.a registry = null;
    public MessageContext savedStateController = null;

    public final BaseFragment owner;
    public final ViewModelContainer store;

    public LifecycleSavedStateOwner(BaseFragment owner, ViewModelContainer store) {
        this.owner = owner;
        this.store = store;
    }

    public final void handleLifecycleEvent(LifecycleEvent event) {
        this.registry.d(event);
    }

    /**
     * Repeat calls do nothing, because registry serves as the created flag. The controller is
     * created and attached before SavedStateProviderInstaller.install runs.
     */
    public final void initialize() {
        if(registry == null) {
            registry = new androidx.lifecycle.a(this);
            savedStateController = new MessageContext(this);
            savedStateController.performAttach();
            SavedStateProviderInstaller.install(this);
            return;
        }
    }

    @Override
    public final MutableExtras getDefaultCreationExtras() {
        BaseFragment frag = owner;
        Context ctx = frag.requireContext().getApplicationContext();

        // Walk the context wrappers down to the Application, if any
        Context walker = ctx;
        Application app = null;
        // Stops at the first Application in the wrapper chain; if none is found, the application
        // key is left out.
        while(walker instanceof ContextWrapper) {
            if(walker instanceof Application) {
                app = (Application)walker;
                break;
            }
            walker = ((ContextWrapper)walker).getBaseContext();
        }
        MutableExtras result = new MutableExtras();
        Map map = (LinkedHashMap)result.entries;

        if(app != null) {
            map.put(ViewModelFactoryKeys.applicationKey, app);
        }
        // This owner is stored under two keys; fragment arguments are added only when non-null.
        map.put(SavedStateProviderInstaller.cacheA, this);
        map.put(SavedStateProviderInstaller.cacheB, this);
        Bundle args = frag.arguments;
        if(args != null) {
            map.put(SavedStateProviderInstaller.cacheC, args);
        }
        return result;
    }

    /**
     * Each getter calls initialize() first, so whichever getter runs first creates the registry
     * and controller.
     */
    @Override
    public final ViewModelContainer getViewModelStore() {
        initialize();
        return store;
    }

    @Override
    public final SavedStateStore getSavedStateRegistry() {
        initialize();
        return (SavedStateStore)savedStateController.savedStateRegistry;
    }

    @Override
    public final androidx.lifecycle.a getLifecycle() {
        initialize();
        return registry;
    }
}

/*
 * Makes sure a lifecycle owner's saved-state registry has a provider under the
 * SavedStateHandlesProvider key, and installs one only if it is absent. The owner must be in the
 * INITIALIZED or CREATED state.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandleAttacher;

import java.util.Iterator;
import java.util.Map;

public abstract class SavedStateProviderInstaller {
    public static final CodecAdapter cacheA = new CodecAdapter(26);
    public static final ComponentHelper cacheB = new ComponentHelper(26);
    public static final AppSettingsHelper cacheC = new AppSettingsHelper(26);

    public static final void installSavedStateProvider(final SavedStateRegistryOwner owner) {
        final LifecycleState state = owner.getLifecycle().currentState;
        if (state == LifecycleState.INITIALIZED || state == LifecycleState.CREATED) {
            final StateRegistry registry = owner.getSavedStateRegistry();
            registry.getClass();
            Object obj = null;
            // Scans the registered providers for the fixed key; the first match ends the search
            // and leaves the registry unchanged.
            final Iterator iterator = ((SafeIterableMap) registry.providers).iterator();
            while (iterator.hasNext()) {
                final Map.Entry entry = (Map.Entry) iterator.next();
                entry.getClass();
                final String key = (String) entry.getKey();
                final SavedStateProvider provider = (SavedStateProvider) entry.getValue();
                if (!ObjectChecks.areEqual(key, "androidx.lifecycle.internal.SavedStateHandlesProvider")) {
                    continue;
                }
                obj = provider;
                break;
            }
            if (obj == null) {
                // The owner is cast to ModelStoreOwner, so it must implement that type. The new
                // provider is registered under the same key, and a SavedStateHandleAttacher
                // holding it is added as a lifecycle observer.
                final SavedStateRegistryImpl provider2 = new SavedStateRegistryImpl(owner.getSavedStateRegistry(), (ModelStoreOwner) owner);
                owner.getSavedStateRegistry().registerProvider("androidx.lifecycle.internal.SavedStateHandlesProvider", provider2);
                owner.getLifecycle().addObserver(new SavedStateHandleAttacher(provider2));
                return;
            }
            return;
        }
        // Any lifecycle state other than INITIALIZED or CREATED fails this requirement.
        Requirements.requireFailed("Failed requirement.");
    }
}

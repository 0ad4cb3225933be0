/*
 * Builds a saved-state Bundle from state restored earlier plus the providers held in a lazily
 * created ordered map. The map comes from a LazyValue over a ProviderThunk built with the
 * ViewModelStoreOwner, so it is created on first use by saveState or getRegistry.
 */
package unnamed;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class SavedStateRegistryImpl implements SavedStateProvider {
    public Bundle restoredState;
    public boolean restored;
    public final LazyValue savedStateProvider;
    public final SavedStateRegistryOwner owner;

    public SavedStateRegistryImpl(SavedStateRegistryOwner observable, ViewModelStoreOwner obj) {
        // Throws a NullPointerException at once when the owner is null.
        observable.getClass();
        this.owner = observable;
        ProviderThunk dagger2 = new ProviderThunk(2, obj);
        this.savedStateProvider = new LazyValue(dagger2);
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle bundle2 = restoredState;
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
        Iterator it = ((OrderedMapConstructor) savedStateProvider.getValue()).map.entrySet().iterator();
        // With no providers, the result is just a copy of the restored state, and restored is
        // cleared.
        if (!it.hasNext()) {
            restored = false;
            return bundle;
        }
        Map.Entry entry = (Map.Entry) it.next();
        String key = (String) entry.getKey();
        Objects.requireNonNull(entry.getValue());
        StateHooks.onSaveState();
        return null;
    }

    public final OrderedMapConstructor getRegistry() {
        return (OrderedMapConstructor) this.savedStateProvider.getValue();
    }

}

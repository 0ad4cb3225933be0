package unnamed;

import androidx.lifecycle.LifecycleOwner;

public interface LifecycleProvider extends LifecycleOwner {
    /**
     * Returns the implementer's lifecycle, the program's LifecycleRegistry.
     */
    @Override
    LifecycleRegistry getLifecycle();
}

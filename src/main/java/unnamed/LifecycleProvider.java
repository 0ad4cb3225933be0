package unnamed;

public interface LifecycleProvider {
    /**
     * Returns the implementer's lifecycle typed as androidx.lifecycle.a.
     */
    androidx.lifecycle.a getLifecycle();
}

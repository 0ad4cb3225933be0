/*
 * Singleton Supplier that returns the value held by a LazyValueHolder wrapping a new
 * SettingsHolder; prefetch just calls get on the shared instance so that value is read early.
 */
package unnamed;

public final class CachedSupplier implements Supplier {
    public static final CachedSupplier INSTANCE = new CachedSupplier();
    public final LazyValueHolder holder = new LazyValueHolder(new SettingsHolder());

    public CachedSupplier() {
    }

    public static void prefetch() {
        INSTANCE.get();
    }

    @Override
    public final Object get() {
        return (SettingsHolder) this.holder.value;
    }
}

/*
 * Supplies one SuppliedValue through the shared INSTANCE. get returns the value held by its
 * LazyValueHolder, cast to SuppliedValue.
 */
package unnamed;

public final class SingletonSupplier
  implements Supplier
{
  public static final SingletonSupplier INSTANCE = new SingletonSupplier();
  public final LazyValueHolder holder = new LazyValueHolder(new SuppliedValue());

  @Override
  public final Object get()
  {
    return (SuppliedValue)this.holder.value;
  }
}

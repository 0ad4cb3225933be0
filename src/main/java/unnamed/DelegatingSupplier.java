/*
 * InstanceProvider that reads one of two QueryCoordinator fields on each get(). A kind of 0
 * returns primary; any other kind returns locationSource.
 */
package unnamed;

public final class DelegatingSupplier implements InstanceProvider {
  public final int kind;

  public final QueryCoordinator coordinator;

  public DelegatingSupplier(QueryCoordinator FragmentInitializer2, int i) {
    this.kind = i;
    this.coordinator = FragmentInitializer2;
  }

  @Override
  public final Object get() {
    int i = this.kind;
    QueryCoordinator uplCacheModelResource = this.coordinator;
    switch (i) {
      case 0:
        return uplCacheModelResource.primary;
      default:
        return uplCacheModelResource.locationSource;
    }
  }
}

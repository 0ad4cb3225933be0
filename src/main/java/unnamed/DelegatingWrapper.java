/*
 * A BaseView subclass that adds nothing and passes its Request straight to BaseView.
 */
package unnamed;

public final class DelegatingWrapper extends BaseView {
  public DelegatingWrapper(Request request) {
    super(request);
  }
}

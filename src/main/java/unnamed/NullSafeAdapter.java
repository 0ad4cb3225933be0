package unnamed;

/**
 * Declares nothing beyond ForwardingBase and only passes the delegate to its constructor.
 */
public final class NullSafeAdapter extends ForwardingBase {
  public NullSafeAdapter(Delegate delegate) {
    super(delegate);
  }
}

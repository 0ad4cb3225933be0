package unnamed;

/**
 * Declares nothing beyond ForwardingBase and only passes the delegate to its constructor.
 */
public final class Builder2 extends ForwardingBase {
  public Builder2(Delegate delegate) {
    super(delegate);
  }
}

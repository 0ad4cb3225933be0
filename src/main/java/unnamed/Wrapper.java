/*
 * Adds nothing to ForwardingBase; the constructor only passes the delegate up.
 */
package unnamed;

public final class Wrapper extends ForwardingBase {
    public Wrapper(Delegate json) {
        super(json);
    }
}

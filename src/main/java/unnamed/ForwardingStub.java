/*
 * Adds nothing to ForwardingBase; it passes the target to the parent constructor.
 */
package unnamed;

public final class ForwardingStub extends ForwardingBase {

    public ForwardingStub(ForwardingTarget request) {
        super(request);
    }
}

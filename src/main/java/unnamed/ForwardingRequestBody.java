/*
 * Adds nothing to BaseView; it passes the Request to the parent constructor.
 */
package unnamed;

public final class ForwardingRequestBody extends BaseView {
    public ForwardingRequestBody(Request buffer) {
        super(buffer);
    }
}

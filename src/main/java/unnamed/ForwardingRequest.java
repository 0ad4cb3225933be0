/*
 * A BaseRequest built from an rv0 message, adding nothing to the base behavior.
 */
package unnamed;

public final class ForwardingRequest extends BaseRequest
{
    public ForwardingRequest(final rv0 message) {
        super(message);
    }
}

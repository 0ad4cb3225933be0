/*
 * Thin BaseRequest subclass that hands its message straight to the parent constructor.
 */
package unnamed;

public final class RetainedWrapper extends BaseRequest
{
    public RetainedWrapper(GeneratedMessage message)
    {
        super(message);
    }
}

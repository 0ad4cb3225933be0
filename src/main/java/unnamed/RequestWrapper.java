/*
 * Wraps a GeneratedMessage as a BaseRequest and adds nothing beyond the superclass constructor.
 */
package unnamed;

public final class RequestWrapper extends BaseRequest
{
  public RequestWrapper(GeneratedMessage paramGeneratedMessage)
  {
    super(paramGeneratedMessage);
  }
}

/*
 * Wraps a GeneratedMessage as a request by passing it unchanged to the BaseRequest constructor.
 */
package unnamed;

public final class ClientRequest extends BaseRequest {
    public ClientRequest(GeneratedMessage request) {
        super(request);
    }
}

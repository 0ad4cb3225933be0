/*
 * BaseRequest subclass that only passes a GeneratedMessage to the parent constructor.
 */
package unnamed;

public final class SimpleRequest extends BaseRequest {

    public SimpleRequest(GeneratedMessage generatedRequest) {
        super(generatedRequest);
    }
}

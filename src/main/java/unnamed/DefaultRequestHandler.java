/*
 * RequestHandler subclass that adds nothing and passes its Request to the superclass.
 */
package unnamed;

public final class DefaultRequestHandler extends RequestHandler {
    public DefaultRequestHandler(Request request) {
        super(request);
    }
}

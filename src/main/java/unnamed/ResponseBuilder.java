package unnamed;

import java.io.Closeable;

/**
 * Collects the values of an HttpResponse.
 */
public final class ResponseBuilder {
    /**
     * Read by HttpResponse's constructor when build runs.
     */
    public Closeable body;

    public HttpResponse build() {
        return new HttpResponse(this);
    }
}

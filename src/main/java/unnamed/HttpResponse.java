/*
 * Carries a response body and converts back to a builder. toBuilder hands the same body object to
 * the new builder, so both refer to one stream.
 */
package unnamed;

import java.io.Closeable;

/**
 * A received HTTP response. Its body is the stream of the response's content, or null when the
 * response carries none (or it was stripped, as for a cached copy).
 */
public final class HttpResponse {
    public final Closeable body;

    public HttpResponse(ResponseBuilder builder) {
        this.body = builder.body;
    }

    /** A builder that starts from this response's values. */
    public ResponseBuilder toBuilder() {
        ResponseBuilder builder = new ResponseBuilder();
        // The body is shared, not copied. Closing it through either object closes it for both.
        builder.body = this.body;
        return builder;
    }
}

/*
 * Declares one HTTP exchange over an HttpConnection: writing request headers and a body sink,
 * flushing and finishing the request, then reading response headers, length and a body channel,
 * plus cancel.
 */
package unnamed;

import java.io.IOException;

public interface RequestCodec {

    void writeRequestHeaders(HttpRequest request) throws IOException;

    RequestSink createRequestBody(HttpRequest request, long contentLength);

    void flushRequest();

    void finishRequest();

    long contentLength(HttpResponse response);

    ResponseBuilder readResponseHeaders(boolean keepAlive);

    ByteChannelBase openResponseBody(HttpResponse response);

    void cancel();

    HttpConnection getConnection();
}

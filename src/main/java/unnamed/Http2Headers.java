/*
 * Builds shared Header constants once, at class load, for the https and http schemes, the POST and
 * GET methods, the gRPC content type and te: trailers. The name ByteStrings are reused from Header
 * and GrpcUtil.
 */
package unnamed;

public abstract class Http2Headers {
    public static final Header SCHEME_HTTPS;
    public static final Header SCHEME_HTTP;
    public static final Header METHOD_POST;
    public static final Header METHOD_GET;
    public static final Header CONTENT_TYPE_GRPC;
    public static final Header TE_TRAILERS;

    static {
        ByteString byteString = Header.g;
        SCHEME_HTTPS = new Header(byteString, "https");
        SCHEME_HTTP = new Header(byteString, "http");
        ByteString byteString2 = Header.e;
        METHOD_POST = new Header(byteString2, "POST");
        METHOD_GET = new Header(byteString2, "GET");
        CONTENT_TYPE_GRPC = new Header(GrpcUtil.i.a, "application/grpc");
        TE_TRAILERS = new Header("te", "trailers");
    }
}

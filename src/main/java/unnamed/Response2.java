/*
 * One HTTP answer: the status line in Raw, and the body already read into the expected type.
 */
package unnamed;

/** A web service's answer to a Call: the HTTP status (raw) and, when successful, the read body. */
public final class Response2<T> {
    /** The HTTP status line of the answer. */
    public static final class Raw {
        public final int code;
        public final String message;

        public Raw(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /** Status 200-299. */
        public boolean isSuccessful() {
            // 204 counts as success; 199 and 304 do not.
            return code >= 200 && code < 300;
        }
    }

    public final Raw raw;
    /** The body read into the call's result type; null when the status is not successful. */
    public final T body;

    public Response2(Raw raw, T body) {
        this.raw = raw;
        this.body = body;
    }
}

/*
 * Pairs a response code with a debug message; both fields are final, set once by the constructor,
 * and the message may be null.
 */
package unnamed;

/**
 * The answer of a billing call: a response code (0 OK, 1 user cancelled, 2 service unavailable,
 * 7 item already owned, -1 service disconnected, as in Google Play Billing) and a message for
 * logs.
 */
public final class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}

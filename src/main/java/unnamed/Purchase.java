/*
 * Wraps one purchase's JSON text, parsed once in the constructor, which throws JSONException on
 * malformed text; originalJson keeps the exact string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as Google Play Billing describes it, kept as its JSON (productId, purchaseToken,
 * purchaseState, acknowledged...). Callers read the fields they need from json.
 */
public final class Purchase {
    public final String originalJson;
    public final JSONObject json;

    public Purchase(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }
}

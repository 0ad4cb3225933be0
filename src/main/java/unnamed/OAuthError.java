/*
 * Holds an OAuth error code and its description; any code outside the three known values is stored
 * as "unknown", and PARSER deserializes instances.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public final class OAuthError {

    public static final OAuthErrorDeserializer PARSER = new OAuthErrorDeserializer();

    public static final HashSet<String> KNOWN_ERRORS = new HashSet<String>(Arrays.asList(new String[]{
            "invalid_request",
            "invalid_grant",
            "unsupported_grant_type"
    }));

    public final String error;

    public final String errorDescription;

    public OAuthError(String error, String errorDescription) {
        // A null or unrecognized code, such as "access_denied", ends up stored as "unknown".
        if (KNOWN_ERRORS.contains(error)) {
            this.error = error;
        } else {
            this.error = "unknown";
        }
        this.errorDescription = errorDescription;
    }
}

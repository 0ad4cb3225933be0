/*
 * Registers three boolean measurement-client flags, all defaulting to true, under one flag
 * configuration built from the package URI. Only the check_on_reset flag is kept as a field.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags3 {
    public static final FlagValue sessionsCheckOnResetFlag;

    static {
        Uri uri = FlagUris.uriFor("com.google.android.gms.measurement");
        final FlagConfig config = new FlagConfig(uri, "", "", true, true);
        sessionsCheckOnResetFlag = config.booleanFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
        config.booleanFlag("measurement.client.sessions.check_on_startup", true);
        config.booleanFlag("measurement.client.sessions.start_session_before_view_screen", true);
    }
}

/*
 * Answers every setting from the flag's built-in value alone.
 */
package unnamed;

/**
 * Reads measurement settings for an app (appId null means this app). Without a server
 * configuration every setting has its built-in value.
 */
public class MeasurementConfig {
    public boolean isEnabled(String appId, MeasurementFlag flag) {
        // Only a built-in Boolean.TRUE counts as enabled, so FALSE, null or a Long all read as
        // false.
        return Boolean.TRUE.equals(flag.defaultValue);
    }

    /** Whether engagement time is left unrecorded when the app goes to the background. */
    public boolean isTrackingDeferred() {
        return isEnabled(null, MeasurementFlags.ENGAGEMENT_DEFERRED);
    }

    public long getLong(String appId, MeasurementFlag flag) {
        // The built-in value must be a Number, such as the Long of REFERRER_TIMEOUT; a Boolean
        // default throws ClassCastException here.
        return ((Number) flag.defaultValue).longValue();
    }
}

/*
 * Holds each setting once as a shared constant. The Boolean defaults are read with
 * MeasurementConfig.isEnabled and the Long one with getLong.
 */
package unnamed;

/**
 * The measurement settings the code reads, with their built-in values.
 */
public final class MeasurementFlags {
    /** Deferred deep links may carry a gbraid next to the gclid. */
    public static final MeasurementFlag GBRAID_SUPPORT = new MeasurementFlag("measurement.gbraid_campaign.gbraid.client", Boolean.TRUE);
    /** How long a stored install referrer counts, in milliseconds (one hour). */
    public static final MeasurementFlag REFERRER_TIMEOUT = new MeasurementFlag("measurement.install_referrer.timeout", 3600000L);
    /** The app's receiver reacts to TRIGGERS_AVAILABLE. */
    public static final MeasurementFlag APP_RECEIVER_TRIGGERS = new MeasurementFlag("measurement.rb.attribution.app_receiver", Boolean.TRUE);

    /** Going to the background is only logged with its time instead of sending the "_ab" event. */
    public static final MeasurementFlag BACKGROUND_TIMESTAMP = new MeasurementFlag("measurement.background.log_timestamp_only", Boolean.FALSE);
    /** Engagement time is not recorded when the app goes to the background. */
    public static final MeasurementFlag ENGAGEMENT_DEFERRED = new MeasurementFlag("measurement.engagement.deferred", Boolean.FALSE);

    /**
     * A private constructor, so the class cannot be instantiated from outside.
     */
    private MeasurementFlags() {
    }
}

/*
 * Static wrappers around AudioAttributes.Builder with no state of their own. Each setter returns
 * the same builder it was given, so the steps can be chained, and build must come last.
 */
package unnamed;

import android.media.AudioAttributes;

/**
 * Builds the AudioAttributes of a notification step by step (SaveLoad_Service's silent
 * notification): createBuilder, then setContentType and setUsage, then build.
 */
public final class AudioHelper {

    private AudioHelper() {
    }

    public static AudioAttributes.Builder createBuilder() {
        return new AudioAttributes.Builder();
    }

    /** contentType is one of AudioAttributes.CONTENT_TYPE_*. */
    public static AudioAttributes.Builder setContentType(AudioAttributes.Builder builder, int contentType) {
        return builder.setContentType(contentType);
    }

    /** usage is one of AudioAttributes.USAGE_*. */
    public static AudioAttributes.Builder setUsage(AudioAttributes.Builder builder, int usage) {
        return builder.setUsage(usage);
    }

    public static AudioAttributes build(AudioAttributes.Builder builder) {
        return builder.build();
    }
}

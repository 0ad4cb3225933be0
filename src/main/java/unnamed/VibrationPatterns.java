/*
 * Builds a fresh VibrationEffect on each call from a two-entry timing array, so callers share no
 * state.
 */
package unnamed;

import android.os.VibrationEffect;

/** The feedback pulse of a recognised edge gesture (API 29 and up): one short 20 ms buzz. */
public final class VibrationPatterns {
    private VibrationPatterns() {
    }

    public static VibrationEffect createWaveform() {
        // Off for 0 ms, on for 20 ms, no repeat.
        return VibrationEffect.createWaveform(new long[]{0, 20}, -1);
    }
}

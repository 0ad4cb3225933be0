/*
 * Holds per-unit lookup tables, each with index 0 for km/h and index 1 for mph, so callers pick a
 * value by the unit index and must keep that index to 0 or 1.
 */
package unnamed;

/**
 * Unit factors and acceleration thresholds, indexed by the speed unit (MyService.speedUnitIndex,
 * see Dispatcher): 0 is kilometres (km/h), 1 is miles (mph).
 */
public final class SpeedThresholds {

    /** Metres per hour to the unit: m/s * 3600 * factor gives km/h or mph. */
    public static final double[] speedMultipliersMs = {0.001, 0.000621371192};

    /** Same as speedMultipliersMs, for the stored maximum speed (m/s * 3600 * factor). */
    public static final double[] maxSpeedFactors = {0.001, 0.000621371192};

    /** Metres per second to the unit: m/s * factor gives km/h or mph. */
    public static final double[] unitFactors = {3.6, 2.2369362920544};

    /** Same as unitFactors, for the speeds stored with the 402 m runs. */
    public static final double[] multipliers = {3.6, 2.2369362920544};

    /** Same as unitFactors, for average speeds computed as metres over seconds. */
    public static final double[] avgSpeedFactors = {3.6, 2.2369362920544};

    /**
     * The three acceleration targets (the "0-60", "0-100" and "0-150" km/h runs), in the selected
     * unit. The mph values are the same speeds converted, so a record keeps its meaning when the
     * unit changes. Doubles, so the time scaling in MyService divides without truncation.
     */
    public static final double[] thresholdsA = {60, 37.28};
    /**
     * For example, 27.78 m/s times unitFactors gives 100 km/h or 62.14 mph, the two thresholdsB
     * entries, so either index marks the same moment.
     */
    public static final double[] thresholdsB = {100, 62.14};
    public static final double[] thresholdsC = {150, 93.21};

    /**
     * The constructor is private, so the class is used only through its static tables and has no
     * instances.
     */
    private SpeedThresholds() {
    }
}

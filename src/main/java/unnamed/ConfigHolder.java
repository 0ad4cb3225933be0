/*
 * A mutable holder with one field, which is null until it is assigned.
 */
package unnamed;

/** Where the upload session keeps the measurement settings it reads (set as it is set up). */
public final class ConfigHolder {
    public MeasurementConfig config;
}

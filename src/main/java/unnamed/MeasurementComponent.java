/*
 * Base for measurement parts that keep their host, typed only as Object.
 */
package unnamed;

/**
 * A part of the measurement library that belongs to a host (an AppMeasurementHost).
 */
public class MeasurementComponent {
    public final Object host;

    public MeasurementComponent(Object host) {
        this.host = host;
    }
}

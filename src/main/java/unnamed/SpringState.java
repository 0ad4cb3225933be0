/*
 * Holds a spring's current value and velocity as plain mutable fields.
 */
package unnamed;

/** Position and speed of a spring at one moment. */
public final class SpringState {
    public float value;
    public float velocity;
}

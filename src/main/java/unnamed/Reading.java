/*
 * Mutable holder pairing a millisecond timestamp with x and y values.
 */
package unnamed;

public final class Reading {
    public long timeMillis;
    public double x;
    public double y;
}

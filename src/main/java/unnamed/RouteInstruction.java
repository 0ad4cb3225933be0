/*
 * A mutable record filled field by field; nothing here checks that sign is one of the mapped ids.
 */
package unnamed;

/**
 * One turn instruction of a route: where it applies, the maneuver sign (RouteBuilder.SIGN_MAP
 * values; 0 unknown), its text, and the distance (km) and time (s) to the next instruction.
 */
public final class RouteInstruction {
    public LatLngHolder point;
    public int sign;
    public String text;
    public double distance;
    public double time;
}

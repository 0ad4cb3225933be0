/*
 * Holds two shared constants for drawing rounded shadows. CORNER_FACTOR is about 0.7071, so for a
 * 10 px radius it gives 7.07 px, and 1 - CORNER_FACTOR gives 2.93 px.
 */
package unnamed;

/**
 * Constants of the card's rounded shadow: how much of a rounded corner's radius overlaps the
 * content (the corner's arc leaves 1 - cos 45° of the radius inside the square), and the offset
 * the shadow takes when corner overlap is not prevented.
 */
public final class ShadowRoundDrawable {
    /** cos(45°): the part of the corner radius that lies outside the content. */
    public static final double CORNER_FACTOR = Math.cos(Math.toRadians(45));
    /** Extra shadow offset, in pixels, when corners may overlap the content. */
    public static final int DEFAULT_OFFSET = 0;

    private ShadowRoundDrawable() {
    }
}

/*
 * Nine float slots, all 0 until a caller fills them.
 */
package unnamed;

/** Nine strengths of one layout variable, strongest level first; MultiHolder kind 16 prints them. */
public final class Matrix9 {
    public final float[] values = new float[9];
}

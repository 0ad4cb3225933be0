/*
 * Abstract Drawable base that holds shared constants: a zero flag value and cos 45°.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableConstants extends Drawable
{
    public static final int NO_FLAGS = 0;
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0));
}

/*
 * Callback contract: canDraw gates drawing on a particular canvas.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Tells whether something may draw on the given canvas now.
 */
public interface DrawPredicate {
    boolean canDraw(Canvas canvas);
}

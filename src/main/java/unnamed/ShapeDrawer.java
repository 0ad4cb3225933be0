/*
 * A base for drawers that paint into a Canvas with a Matrix. Each instance keeps one reusable
 * matrix, and all instances share one identity matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class ShapeDrawer {
    public final Matrix matrix = new Matrix();
    public static final Matrix identityMatrix = new Matrix();

    public abstract void draw(Matrix matrix, FileTileProvider k, int rr, Canvas canvas);
}

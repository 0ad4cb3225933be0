/*
 * Layout parameters that add a span index and span size for grid items. Only the width-and-height
 * constructor sets them, to -1 and 0; the other constructors leave both at Java's default of zero.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class GridLayoutParams extends ItemLayoutParams {
    public int spanIndex;
    public int spanSize;

    public GridLayoutParams(int width, int height) {
        super(width, height);
        spanIndex = -1;
        spanSize = 0;
    }

    public GridLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public GridLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}

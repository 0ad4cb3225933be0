/*
 * A ConstraintLayout that adds no behaviour of its own. The one-argument constructor is for
 * creating it in code, and the two-argument one is the constructor that layout inflation calls
 * with the XML attributes.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The frame of a container (a "maket") on a desktop page: the root of a theme's maket layout,
 * which WidgetFragment3 inflates. It holds the container's background ("backgraund"), its
 * elements' base ("widget_base") and the page arrows ("next_w", "back_w").
 */
public class FragmentBaseView extends ConstraintLayout {
    public FragmentBaseView(Context context) {
        super(context);
    }

    public FragmentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

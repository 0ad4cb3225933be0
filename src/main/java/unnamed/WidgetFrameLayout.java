/*
 * Gives element layouts a ConstraintLayout root with the two standard view constructors: the
 * Context-only one for building it in code, and the Context plus AttributeSet one that XML
 * inflation calls.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The root of an element's layout when it is inflated into a container's base ("widget_base"):
 * the element's views are laid out inside it like in any ConstraintLayout.
 */
public class WidgetFrameLayout extends ConstraintLayout {
    public WidgetFrameLayout(Context context) {
        super(context);
    }

    public WidgetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Adds no behaviour to ConstraintLayout; it provides the plain constructor and the one taking
 * attributes, which inflation from a layout file needs.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The base of a container frame on the live desktop ("widget_base"): the element views and the
 * guidelines that place them, four per element, as fractions of the base. In a preview a
 * ConstrainedLayout stands in its place.
 */
public class WidgetBaseView extends ConstraintLayout {
    public WidgetBaseView(Context context) {
        super(context);
    }

    public WidgetBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

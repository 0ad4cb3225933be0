/*
 * Wraps ConstraintSet so callers can capture a layout's constraints, change only the desktop
 * panel's ratio and apply the set back. The ratio change has no effect until the set is applied to
 * the layout.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.talvotro.motorcar.free.R;

/**
 * A ConstraintSet taken from a layout. On the desktop's base layout it pins or frees the desktop
 * panel's aspect ratio: in edit mode the panel keeps the screen's "width:height" while the edit
 * panels take room around it, so widgets are edited in their real proportions.
 */
public final class ViewCapture extends ConstraintSet {

    /** Copies the constraints of layout's children. */
    public final void capture(ConstraintLayout layout) {
        clone(layout);
    }

    /** Ratio "W:H" for the desktop panel, or null to let it fill its constraints again. */
    public final void setDimensionRatio(String ratio) {
        setDimensionRatio(R.id.desktop_panel, ratio);
    }
}

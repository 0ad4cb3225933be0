package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One entry of the widget catalogue (SpeedPreviewFragment.items): the element a tap or drag adds,
 * its label, and the container that shows its rendered preview (MultiTypeAdapter type 5 moves the
 * preview's view from here into the list row).
 */
public class PreviewItem {
    /** Text shown under the preview. */
    public String label;
    /** The element added to the desktop: its type, layout and default name. */
    public WidgetElement element;
    /** Container that the preview fragment was added to. */
    public ConstraintLayout view;
}

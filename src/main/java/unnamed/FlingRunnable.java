/*
 * Runs once a press has been held in edit mode. A press without a container opens the catalogue
 * panel. A press on a container looks the container up, keeps a copy of it for the drop and starts
 * a system drag. The container's fragment and its four guidelines are then taken off the page
 * while it is dragged.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * The long press of edit mode, queued by GestureVolumeLayout on a press and dropped when the
 * finger moves or lifts first. On a container frame it picks the container up to move it, as
 * the "change_widget" button does; on empty space it opens the widget catalogue to add one.
 */
public final class FlingRunnable implements Runnable {
    public final Speed_Activity activity;
    public final GestureVolumeLayout root;
    public final View view;

    public FlingRunnable(Speed_Activity activity, GestureVolumeLayout root, View view) {
        this.activity = activity;
        this.root = root;
        this.view = view;
    }

    @Override
    public final void run() {
        // Empty space gives either no view or a view without a MAKET_ID tag; both lead to the
        // catalogue.
        if (view == null || view.getTag(R.id.MAKET_ID) == null) {
            activity.applyPanelActions(null, null, "tip_widget_cl", "cl_widget", null, null, null);
            return;
        }
        WidgetEditFragment screen = root.screen;
        Integer id = (Integer) view.getTag(R.id.MAKET_ID);
        SaveLoadContainer container = Speed_Activity.getModuleContainer(id);
        // An id with no stored container ends the press without feedback or a drag.
        if (container == null) return;
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        activity.applyPanelActions(null, "remove_panel", null, null, null, null, null);

        Intent intent = new Intent();
        intent.putExtra("TipWidget", "change_widget");
        intent.putExtra("id", id);
        // The drop puts the container back at its old bounds when it lands nowhere.
        WidgetEditFragment.SLC_DraggedWidget = container.copy();
        // The clip carries the TipWidget kind and the container id in an intent, and the pressed
        // view itself is the drag's local state.
        view.startDrag(ClipData.newIntent("Widget", intent), new View.DragShadowBuilder(view), view, 0);

        // While it is dragged the container leaves the page with its guidelines.
        screen.getLifecycleBase().removeFragment(root.getId(), container);
        root.removeView(root.findViewById(container.leftGuidelineId));
        root.removeView(root.findViewById(container.topGuidelineId));
        root.removeView(root.findViewById(container.rightGuidelineId));
        root.removeView(root.findViewById(container.bottomGuidelineId));
    }
}

/*
 * Runs one deferred task chosen by kind; only kind 9 does anything, on a WidgetEditFragment
 * target. It reads the selected widget's container from SaveLoad_Service's shared pendingWidgets
 * map and checks that the overlay is visible and belongs to this page. It then ties the overlay to
 * the container's guidelines again only when its constraints differ from them, and finally asks
 * the desktop panel to animate to the overlay.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.view.View;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.SupportClass.Skin_Layout;
import com.talvotro.motorcar.free.R;

/**
 * Kind 9 (target WidgetEditFragment), posted by GlobalLayoutCallback: after a layout pass in edit
 * mode, the selection overlay (Skin_Layout) of the selected widget (SaveLoad_Service.lastCode) is
 * tied again to that widget's four guidelines, and the desktop panel keeps it in view.
 */
public final class MyRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MyRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 9) {
            WidgetEditFragment page = (WidgetEditFragment) target;
            // Stops here before the page has a view or an activity, and when lastCode is 0, so no
            // container lookup is made.
            if (page.baseLayout == null || page.myAppCompatActivity == null || SaveLoad_Service.lastCode == 0) return;
            Skin_Layout skin = page.baseLayout.findViewById(R.id.skin_widget);
            SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(SaveLoad_Service.lastCode);
            // A container that belongs to another fragment, or one whose left guideline id is
            // still -1, leaves the overlay untouched and skips the panel animation.
            if (skin == null || skin.getVisibility() != View.VISIBLE || container == null
                    || container.fragmentId != page.fragmentID_PB || container.leftGuidelineId == -1) return;
            // Tied again only when the ids differ: applyConstraints lays the page out, which posts this run again.
            ConstraintLayout.LayoutParams tied = (ConstraintLayout.LayoutParams) skin.getLayoutParams();
            if (tied == null || tied.leftToLeft != container.leftGuidelineId || tied.topToTop != container.topGuidelineId
                    || tied.rightToRight != container.rightGuidelineId || tied.bottomToBottom != container.bottomGuidelineId)
                skin.applyConstraints("widget", container.leftGuidelineId, container.topGuidelineId, container.rightGuidelineId, container.bottomGuidelineId);
            // Runs every time the checks above pass, whether or not the constraints were applied
            // again.
            page.myAppCompatActivity.desktopPanel.animateToSkin();
        }
    }
}

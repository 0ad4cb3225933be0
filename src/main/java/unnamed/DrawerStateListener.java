/*
 * DrawerLayout listener that reacts only to the fully opened and fully closed events; slide and
 * state-change callbacks do nothing. Each of those two events swaps the slide button's icon when
 * the button exists, and caps the drawer fragment's lifecycle through the activity's
 * fragmentSwitcher.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * Follows the desktop's drawer. The drawer fragment (slide_menu_fragment) is held at STARTED
 * while the drawer is shut; opening it resumes the fragment (its onResume refreshes the trip
 * values) and shutting it pauses it again (its onPause saves the row order). The slide button
 * shows the drawer's state.
 */
public final class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final Speed_Activity activity;

    public DrawerStateListener(Speed_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The slide button may be null; the icon change is then skipped, but the fragment's state
        // cap is still updated.
        if (activity.slideButton != null) {
            activity.slideButton.setImageResource(R.drawable.button_presed_slide);
        }
        // Raising the cap to RESUMED lets the fragment resume only while the drawer is fully open.
        activity.fragmentSwitcher.setMaxState("slide_menu_fragment", LifecycleState.RESUMED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.slideButton != null) {
            activity.slideButton.setImageResource(R.drawable.ic_slide_bt_close);
        }
        activity.fragmentSwitcher.setMaxState("slide_menu_fragment", LifecycleState.STARTED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}

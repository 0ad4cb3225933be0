package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics_day;

public final class SlideButtonListener implements DrawerLayout.DrawerListener {
    public final AppCompatImageButton button;
    public final statistics_day statistics;

    public SlideButtonListener(statistics_day statistics, AppCompatImageButton button) {
        this.statistics = statistics;
        this.button = button;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        button.setImageResource(R.drawable.button_presed_slide);
        // Once the drawer rests open, the blur behind it stops following the content.
        statistics.blurView.setBlurAutoUpdate(false);
    }

    @Override
    public void onDrawerStateChanged(int state) {
        switch (state) {
            case DrawerLayout.STATE_DRAGGING:
            case DrawerLayout.STATE_SETTLING:
                // While the drawer moves, the blur is redrawn with every frame.
                statistics.blurView.setBlurAutoUpdate(true);
                break;
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing changes only the icon; the blur setting stays as last set.
        button.setImageResource(R.drawable.ic_slide_bt_close);
    }
}

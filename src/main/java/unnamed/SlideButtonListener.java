package unnamed;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics_day;

public final class SlideButtonListener implements SlideListener {
    public final AppCompatImageButton button;
    public final statistics_day statistics;

    public SlideButtonListener(statistics_day statistics, AppCompatImageButton button) {
        this.statistics = statistics;
        this.button = button;
    }

    @Override
    public void onSlideOpened() {
        button.setImageResource(R.drawable.button_presed_slide);
        // The panel content is unblocked only when the slide is fully open.
        statistics.panel.content.setBlocked(false);
    }

    @Override
    public void onSlideStateChanged(int state) {
        switch (state) {
            case 1:
            case 2:
                // States 1 and 2 block the panel content; other states leave it as it is.
                statistics.panel.content.setBlocked(true);
                break;
        }
    }

    @Override
    public void onSlideClosed() {
        // Closing changes only the icon; the blocking stays as last set.
        button.setImageResource(R.drawable.ic_slide_bt_close);
    }
}

package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;

import java.util.Locale;

/**
 * Kind 21: the drawer's trip line. While the drawer fragment is resumed it shows the trip counter
 * (MyMethods.offset_dist, in the chosen distance unit) and repeats every second; the
 * fragment's onPause clears its handler and so stops it.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final SlideMenuFragment fragment;

    public DelayedRunnable(int kind, SlideMenuFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppCompatTextView text = fragment.titleTextViewA;
        if (text != null) {
            String unit = MyMethods.distanceUnits != null && MyMethods.distanceUnits.length > 0 ? MyMethods.distanceUnits[0] : "";
            text.setText(String.format(Locale.getDefault(), "%.1f %s", MyMethods.offset_dist, unit));
        }
        fragment.handler.postDelayed(this, 1000);
    }
}

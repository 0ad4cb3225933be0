/*
 * Self-rescheduling runnable that refreshes the drawer's distance text through the fragment's
 * handler.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;

/**
 * Kind 21: the drawer's trip line. While the drawer fragment is resumed it shows the trip counter
 * (MyMethods.offset_dist, in metres) in the chosen distance unit, as getDistance writes it, and
 * repeats every second; the fragment's onPause clears its handler and so stops it.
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
        // The view may be missing; in that case the update is skipped, but the loop still
        // continues.
        if (text != null) {
            text.setText(fragment.application.getDistance(MyMethods.offset_dist));
        }
        // Reposts itself after 1000 ms on every run, so the loop ends only when the handler's
        // pending callbacks are removed.
        fragment.handler.postDelayed(this, 1000);
    }
}

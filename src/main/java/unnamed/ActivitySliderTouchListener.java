/*
 * Holds the owning screen and a kind code; only the finger-up event does anything. Every kind
 * reaches the default branch, which casts activity to DialogSizeMun.
 */
package unnamed;

import android.util.Log;

import com.google.android.material.slider.Slider;
import com.talvotro.screensaver.DialogSizeMun;

/**
 * Touch listener of a slider that needs its screen: kind 0 = DialogSizeMun. When the finger lets
 * go it logs the stored minutes size beside the new one (Ok stores the new one).
 */
public final class ActivitySliderTouchListener implements Slider.OnSliderTouchListener {
    public final Object activity;
    public final int kind;

    public ActivitySliderTouchListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
    }

    @Override
    public final void onStopTrackingTouch(Slider slider) {
        switch (kind) {
            default: {
                DialogSizeMun dialog = (DialogSizeMun) activity;
                // Reads the stored size_mun, or 70 when it is unset, and logs it beside the slider
                // value cut to an int, for example "70 -> 85"; nothing is written.
                Log.d("Setting_Clock", "size_mun " + dialog.prefs.getInt("size_mun", 70)
                        + " -> " + (int) slider.getValue());
            }
        }
    }
}

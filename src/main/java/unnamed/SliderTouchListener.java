/*
 * Logs the final value of a screensaver size slider when the finger lifts, under a key chosen by
 * kind; it stores nothing, and pressing does nothing.
 */
package unnamed;

import android.util.Log;

import com.google.android.material.slider.Slider;

/**
 * Touch listener of the screensaver size sliders. It only logs the size the finger let go at,
 * under the key Ok will store it as: 0 = size_bat, 1 = size_data, 2 = size_speed, 3 = size_time.
 */
public final class SliderTouchListener implements Slider.OnSliderTouchListener {
    public final int kind;

    public SliderTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
    }

    @Override
    public final void onStopTrackingTouch(Slider slider) {
        String key;
        // Any kind other than 0, 1 or 2, negative ones included, falls to size_time.
        switch (kind) {
            case 0:
                key = "size_bat";
                break;
            case 1:
                key = "size_data";
                break;
            case 2:
                key = "size_speed";
                break;
            default:
                key = "size_time";
        }
        // The cast drops the fraction, so a value of 12.7 logs as 12.
        Log.d("Setting_Clock", key + " slider released at " + (int) slider.getValue());
    }
}

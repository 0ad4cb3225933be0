/*
 * Saves the brightness range only when a drag ends, not on every move, so the preferences and the
 * service get one update per gesture.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.material.slider.RangeSlider;
import com.talvotro.motorcar.Dialog_Light;
import com.talvotro.motorcar.MyService;

import java.util.List;

/**
 * When the finger leaves Dialog_Light's brightness range (kind 1), the range is saved as
 * "selected_min" / "selected_max" in "Light_SP" (read by the day-night timer) and MyService
 * applies the level at once (run 11).
 */
public final class RangeTouchListener implements RangeSlider.OnSliderTouchListener {
    public final Dialog_Light light;
    public final int kind;

    public RangeTouchListener(Dialog_Light light, int kind) {
        this.light = light;
        this.kind = kind;
    }

    @Override
    public void onStartTrackingTouch(RangeSlider slider) {
    }

    @Override
    public void onStopTrackingTouch(RangeSlider slider) {
        List<Float> values = slider.getValues();
        // The thumb values are floats and are rounded to the nearest int before storage; for
        // example, 42.5 is stored as 43.
        light.getSharedPreferences("Light_SP", Context.MODE_PRIVATE).edit()
                .putInt("selected_min", Math.round(values.get(0)))
                .putInt("selected_max", Math.round(values.get(1)))
                .apply();
        // The service starts after apply has already updated the in-memory preferences, so it
        // reads the new range.
        light.startService(new Intent(light, MyService.class).putExtra("run", 11));
    }
}

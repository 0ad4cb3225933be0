/*
 * Redraws the labels on every value change, whether or not fromUser is set, and saves nothing;
 * saving happens when the touch ends.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;
import com.talvotro.motorcar.Dialog_Light;

/**
 * Follows the two thumbs of Dialog_Light's brightness range while they move: the minimum,
 * maximum and resulting current level labels are redrawn (kind 5).
 */
public final class RangeValueListener implements RangeSlider.OnChangeListener {
    public final Dialog_Light light;
    public final int kind;

    public RangeValueListener(Dialog_Light light, int kind) {
        this.light = light;
        this.kind = kind;
    }

    @Override
    public void onValueChange(RangeSlider slider, float value, boolean fromUser) {
        java.util.List<Float> values = slider.getValues();
        // Both thumbs are rounded the same way the touch listener rounds them, so the labels show
        // what will be stored.
        light.showRangeLabels(Math.round(values.get(0)), Math.round(values.get(1)));
    }
}

/*
 * Casts owner according to kind on every change, so owner must be the matching dialog; any other
 * kind does nothing.
 */
package unnamed;

import com.google.android.material.slider.Slider;
import com.talvotro.screensaver.DialogScreenTime;
import com.talvotro.screensaver.DialogSizeBat;

/**
 * Shows a settings dialog's slider value as it moves: kind 0 writes the minutes of
 * DialogScreenTime; kind 1 draws DialogSizeBat's sample "12" at the new battery text size.
 */
public final class ValueSliderListener implements Slider.OnChangeListener {
    public final Object owner;
    public final int kind;

    public ValueSliderListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        switch (this.kind) {
            // The float value is cut to an int before it is shown, so 14.7 shows as 14.
            case 0:
                ((DialogScreenTime) this.owner).valueText.setText(String.valueOf((int) value));
                return;
            // setTextSize takes scaled pixels, so a value of 18 draws the sample at 18sp. fromUser
            // is not checked, so moves made in code also update it.
            case 1:
                ((DialogSizeBat) this.owner).valueText.setTextSize((int) value);
                return;
        }
    }
}

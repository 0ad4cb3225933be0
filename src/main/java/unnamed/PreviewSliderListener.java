/*
 * Live preview for the screensaver settings dialogs: each dialog's slider gets one instance
 * carrying the dialog as owner and a kind that selects the cast. The slider value is cut to an int
 * and then either shown and applied as window brightness or used as the sample text size; nothing
 * is stored here.
 */
package unnamed;

import android.view.WindowManager;

import com.google.android.material.slider.Slider;
import com.talvotro.screensaver.DialogBrig;
import com.talvotro.screensaver.DialogSizeData;
import com.talvotro.screensaver.DialogSizeMun;
import com.talvotro.screensaver.DialogSizeSpeed;
import com.talvotro.screensaver.DialogSizeTime;

/**
 * Previews a screensaver setting while its slider moves, before Ok stores it:
 * 0 = DialogBrig: shows the new brightness beside the stored one and applies it to this window,
 * the way Clock_Activity will ("0." + value, so 5 gives 0.5);
 * 1 to 4 = DialogSizeData, DialogSizeMun, DialogSizeSpeed, DialogSizeTime: draws the sample "12"
 * at the new text size.
 */
public final class PreviewSliderListener implements Slider.OnChangeListener {
    public final Object owner;
    /**
     * kind alone decides how owner is cast, so a kind that does not match the owner's class throws
     * ClassCastException on the first slider change.
     */
    public final int kind;

    public PreviewSliderListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The cast truncates toward zero: a slider at 7.9 previews as 7.
        int size = (int) value;
        switch (kind) {
            case 0: {
                DialogBrig dialog = (DialogBrig) owner;
                dialog.valueText.setText(String.valueOf(size));
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // For 5 the string is "0.5F"; parseFloat accepts it because a Java float literal
                // may end in F.
                attributes.screenBrightness = Float.parseFloat("0." + size + "F");
                // The attributes object has to be set back on the window; changing the returned
                // object alone has no effect on the screen.
                dialog.getWindow().setAttributes(attributes);
                return;
            }
            case 1:
                ((DialogSizeData) owner).valueText.setTextSize(size);
                return;
            case 2:
                ((DialogSizeMun) owner).valueText.setTextSize(size);
                return;
            case 3:
                ((DialogSizeSpeed) owner).valueText.setTextSize(size);
                return;
            // Every kind other than 0 to 3 is treated as DialogSizeTime.
            default:
                ((DialogSizeTime) owner).valueText.setTextSize(size);
        }
    }
}

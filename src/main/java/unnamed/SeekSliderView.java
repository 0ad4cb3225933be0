/*
 * Slider subclass whose two constructors and setActiveThumbIndex override all just delegate to
 * Slider.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.slider.Slider;

/** A material Slider whose active thumb can be set from outside (-1: none). */
public class SeekSliderView extends Slider {
    public SeekSliderView(Context context) {
        super(context);
    }

    public SeekSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setActiveThumbIndex(int index) {
        super.setActiveThumbIndex(index);
    }
}

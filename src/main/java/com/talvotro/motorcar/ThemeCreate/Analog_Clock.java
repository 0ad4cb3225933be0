/*
 * Subclasses ConstraintLayout without adding behaviour: each of its three constructors passes
 * straight to the superclass, so children are laid out as in the base layout.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;

public class Analog_Clock extends ConstraintLayout {

    public Analog_Clock(Context context) {
        super(context);
    }

    public Analog_Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Analog_Clock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

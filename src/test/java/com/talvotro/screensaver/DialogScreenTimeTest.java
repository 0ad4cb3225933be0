/*
 * Robolectric test of the screen-time dialog: moving its slider updates the value label, and Ok
 * stores the minutes as screen_time in the "Setting" preferences and finishes the dialog.
 */
package com.talvotro.screensaver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.talvotro.motorcar.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogScreenTimeTest {

    @Test
    public void okSavesTheChosenMinutes() {
        ActivityController<DialogScreenTime> controller =
                Robolectric.buildActivity(DialogScreenTime.class).setup();
        DialogScreenTime dialog = controller.get();
        Slider slider = dialog.findViewById(R.id.slider);
        TextView value = dialog.findViewById(R.id.textView1);
        assertEquals("0", value.getText().toString());

        // The label must follow the slider at once, since it is read straight after setValue.
        slider.setValue(15);
        assertEquals("15", value.getText().toString());
        dialog.Ok(slider);

        // The default of 0 differs from 15, so only a stored value passes.
        assertEquals(15, dialog.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("screen_time", 0));
        assertEquals(true, dialog.isFinishing());
    }
}

/*
 * Shows the loading_screen layout and, on each resume, posts RunnableDispatcher code 14 to the
 * main thread one second later.
 */
package com.talvotro.motorcar.EditMode_Panel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talvotro.motorcar.free.R;

import unnamed.BaseActivity;
import unnamed.RunnableDispatcher;

public class loading_screen extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_screen);
   }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs from onResume, so each return to the screen schedules another dispatch.
        new Handler(Looper.getMainLooper()).postDelayed(new RunnableDispatcher(14, this), 1000);
    }
}

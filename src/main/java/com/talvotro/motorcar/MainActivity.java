/*
 * A full-screen clock screen that keeps the display on and loads the clock_main layout. Its clock
 * and data text views get a thin Roboto font loaded from assets.
 */
package com.talvotro.motorcar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.clock_main);

        // The font file must exist under assets/fonts, otherwise createFromAsset fails.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Thin.ttf");

        TextView clock = findViewById(R.id.clock);
        TextView data = findViewById(R.id.data);

        clock.setTypeface(font);
        data.setTypeface(font);
    }

    public void close(View view) {
        finish();
        // Passing zero for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

}

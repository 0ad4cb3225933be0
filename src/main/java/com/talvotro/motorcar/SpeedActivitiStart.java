/*
 * Serves as the entry screen, and on every resume it follows one of three paths. If
 * Speed_Activity's static exit flag is set, it stops MyService, cancels notification 1, finishes
 * the task and ends the process. If MyMethods.firstLoadFinished is set, it opens Speed_Activity
 * right away. Otherwise it shows a splash (a saved image, an animated TextSurface or a drawable)
 * and schedules Speed_Activity to start 10 seconds later. The flag autoStartEnabled is shared by
 * onResume, that delayed task and CancelStart, and onPause drops the pending task.
 */
package com.talvotro.motorcar;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.splash.SplashTextAnimation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import su.levenetc.android.textsurface.TextSurface;

public class SpeedActivitiStart extends AppCompatActivity {
    private ImageView splashImage;
    private Handler handler;
    /**
     * The delayed launcher task reads this flag. onResume sets it to true and CancelStart sets it
     * to false.
     */
    private boolean autoStartEnabled = true;
    private FrameLayout textSurfaceContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.speed_activity_start);
        splashImage = (ImageView) findViewById(R.id.start_image);

        Log.i("SpeedActivitiStart", "onCreate");

        textSurfaceContainer = (FrameLayout) findViewById(R.id.text_surface);
        SharedPreferences att = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // These are the same preference file and key as the pager activity. A missing key gives
        // fixed landscape.
        boolean orient = att.getBoolean("wChecked_orient", false);
        applyOrientation(orient);
    }

    private void applyOrientation(boolean orient) {
        if (orient){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is reset so that a cancel from an earlier visit does not block the timer for this
        // visit.
        autoStartEnabled = true;
        if (Speed_Activity.exitRequested) {
            // The flag is cleared before exiting, so a later fresh launch does not exit again
            // straight away.
            Speed_Activity.exitRequested = false;
            Log.i("MyService_stop", "SpeedActivitiStart");
            Intent i = new Intent(getApplicationContext(), MyService.class);
            stopService(i);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1);
            // From API 16, finishAffinity closes every activity in the task. Earlier versions
            // finish only this one.
            if (Build.VERSION.SDK_INT >= 16) {
                finishAffinity();
            } else
                this.finish();
           System.exit(0);

        } else if (MyMethods.firstLoadFinished) {
            Log.i("SpeedActivitiStart", "First_Load_Finish");
            Intent intent = new Intent(getApplicationContext(), Speed_Activity.class);
            startActivity(intent);
        } else {
            SharedPreferences _Perfomance = getSharedPreferences("logo_choes", Activity.MODE_PRIVATE);
            boolean splash_choes = _Perfomance.getBoolean("splash_choes", false);
            // If "splash_choes" is set, the saved image is tried first. When it fails to load, the
            // code falls back to the same choice made when the flag is false.
            if (splash_choes) {
                Bitmap mBitmap = loadSplashBitmap();

                if (mBitmap != null) {
                    splashImage.setImageBitmap(mBitmap);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // Show TextSurface for API >= 18
                        showTextSurface();
                    } else {
                        // Show default drawable for API < 18
                        Drawable myImage = getResources().getDrawable(R.drawable.car_splash);
                        splashImage.setImageDrawable(myImage);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Show TextSurface for API >= 18
                    showTextSurface();
                } else {
                    // Show default drawable for API < 18
                    Drawable myImage = getResources().getDrawable(R.drawable.car_splash);
                    splashImage.setImageDrawable(myImage);
                }
            }
            // A new Handler is created on each resume. onPause clears all its callbacks, so the
            // 10000 ms launch only happens if the activity stays resumed for the full 10 seconds.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoStartEnabled) { // Не запускать, если старт отменён кнопкой
                        Intent intent = new Intent(getApplicationContext(), Speed_Activity.class);
                        startActivity(intent);
                    }
                }
            }, 10000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("SpeedActivitiStart", "First_Load_Finish");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reads splash.png from the app's private "imageDir" directory. It returns null when the file
     * is missing, since FileNotFoundException is caught, or when BitmapFactory cannot decode it.
     */
    private Bitmap loadSplashBitmap() {
        Bitmap b = null;
        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File f = new File(directory, "splash.png");
            b = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Stops the pending auto-start, clears this package's preferred activities and sends the user
     * to the home screen. It changes this activity's component enabled setting once before and
     * once after that launch.
     */
    public void CancelStart(View view) {
        autoStartEnabled = false;
        PackageManager localPackageManager = getPackageManager();
        localPackageManager.clearPackagePreferredActivities(getPackageName());
        ComponentName localComponentName = new ComponentName(this, SpeedActivitiStart.class);
        localPackageManager.setComponentEnabledSetting(localComponentName, 1, 1);
        Intent action_main = new Intent(Intent.ACTION_MAIN);
        action_main.addCategory(Intent.CATEGORY_HOME);
        action_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(action_main);
        // This second call runs after the home intent has been sent.
        localPackageManager.setComponentEnabledSetting(localComponentName, 0, 1);
    }

    /**
     * Each call adds another TextSurface to the container. Its animation is posted on the view
     * itself after 1500 ms, so the handler cleared in onPause does not cancel it.
     */
    private void showTextSurface() {
        final TextSurface textSurface = new TextSurface(this);
        textSurfaceContainer.addView(textSurface);

        textSurface.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTextSurface(textSurface);
            }
        }, 1500); // Задержка перед анимацией
    }

    private void animateTextSurface(TextSurface textSurface) {
        // The surface is reset first, so the animation starts from an empty state.
        textSurface.reset();
        SplashTextAnimation.play(textSurface, getAssets());
    }
}

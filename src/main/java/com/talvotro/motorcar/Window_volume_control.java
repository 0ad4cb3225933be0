/*
 * Shows a small window that controls the music stream volume. onCreate sizes the VerticalSeekBar
 * to the stream's volume range and current level, hands its changes to a SeekBarListener, applies
 * the fullscreen, hidden navigation and keep-screen-on preferences from widget_pref, then runs a
 * DispatchRunnable on this activity. The Up and Down buttons step the volume and reset idleTicks;
 * Exit plays a 300 ms animation whose listener is given this activity.
 */
package com.talvotro.motorcar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.free.R;

import unnamed.DispatchRunnable;
import unnamed.ExitAnimationListener;
import unnamed.SeekBarListener;

public class Window_volume_control extends Activity {

    public Handler handler;
    public VerticalSeekBar volumeSeekBar;
    /**
     * Reset to 0 on every Up or Down press.
     */
    public int idleTicks;
    public AudioManager audioManager;
    public AnimatorSet exitAnimatorSet;
    public DispatchRunnable startupTask;

    public Window_volume_control() {
        super();
        SystemClock.uptimeMillis();
        idleTicks = 0;
    }

    public void Up(View view) {
        idleTicks = 0;
        // FLAG_REMOVE_SOUND_AND_VIBRATE changes the level by one step without the system sound or
        // vibration.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // Reading the level back, rather than adding one, keeps the bar at the real value, also
        // when the volume is already at its limit.
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public void NO(View view) { }

    public void Down(View view) {
        idleTicks = 0;
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

    }

    public void Exit(View view) {
        ConstraintLayout mRootView = findViewById(R.id.window_control);
        exitAnimatorSet = new AnimatorSet();
        ObjectAnimator verticalMovementAnimator = ObjectAnimator.ofFloat(mRootView, "x", 0, 1 - mRootView.getHeight());
        exitAnimatorSet.play(verticalMovementAnimator);
        // The listener is added before start so none of its callbacks are missed.
        exitAnimatorSet.addListener(new ExitAnimationListener(10, this));
        exitAnimatorSet.setDuration(300).start();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.windows_volume_control);

        SharedPreferences ButtonWidget = getSharedPreferences("widget_pref", MODE_PRIVATE);

        volumeSeekBar = findViewById(R.id.seekBarControlAudio);
        try {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // Setting max to the stream's maximum makes each bar step one volume step.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setKeyProgressIncrement(1);
            volumeSeekBar.getMax();
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(1, this));

        } catch (Exception e) { e.printStackTrace(); }

        if (ButtonWidget.getBoolean("wChecked", false)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (ButtonWidget.getBoolean("hide_nav", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // Keeping the screen on is the default when the key was never saved.
        if (ButtonWidget.getBoolean("wChecked_display", true)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Created on the main thread, so the Handler posts to that thread's looper.
        handler = new Handler();
        startupTask = new DispatchRunnable(1, this);
        // run() is called directly, so its first pass happens synchronously inside onCreate.
        startupTask.run();
    }
}

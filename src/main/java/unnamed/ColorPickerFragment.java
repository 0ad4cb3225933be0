/*
 * A bottom-panel color picker edits one of four stored colors, chosen by the "tip" argument,
 * reading the stored color and slider positions from the "widget_pref" preferences. Each time it
 * resumes, it plays a preview that runs from the stored color through red, green, blue and white
 * and back again. Every animation frame is broadcast as a "Color_Update" intent carrying tip and
 * the frame's color. The end or cancel of each step broadcasts selectedColor instead. onAttach
 * must supply activity before onCreate and onCreateView use it. Slider changes are handed to
 * ColorPickerListener objects that hold this fragment.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.ColorSeekBar;
import com.talvotro.motorcar.free.R;

public class ColorPickerFragment extends BaseFragment implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * Key prefix for the target being edited. The keys read are tip, tip + "_Color", tip +
     * "_Alpha" and tip + "_Bright".
     */
    public String tip = "color_wallpaper";
    public LocalBroadcaster broadcaster;
    /**
     * Stored ARGB color of the target. It is the start and end point of the preview and the value
     * sent when a step ends or is cancelled.
     */
    public int selectedColor;
    /**
     * Editor on "widget_pref", created in onCreateView. Nothing in this class commits it.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Built anew in every onResume and cancelled in onPause, so it is null until the first
     * onResume.
     */
    public AnimatorSet animatorSet;
    /**
     * Set only when the host context is a Speed_Activity; any other host leaves it null.
     */
    public Speed_Activity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity)
            activity = (Speed_Activity) context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (arguments != null)
            tip = arguments.getString("tip", "color_wallpaper");

        // Depends on activity, which onAttach sets before onCreate runs.
        broadcaster = LocalBroadcaster.getInstance(activity);
    }

    @Override
    public final Animation onCreateAnimation(boolean enter) {
        // Entering loads the panel_botton_out resource and leaving loads panel_botton_in.
        if (enter)
            return AnimationUtils.loadAnimation(activity, R.anim.panel_botton_out);
        return AnimationUtils.loadAnimation(activity, R.anim.panel_botton_in);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_choes_colorpicker, container, false);

        final ColorSeekBar colorSlider = (ColorSeekBar) view.findViewById(R.id.colorSlider);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preference = activity.getSharedPreferences("widget_pref", 0);
        prefsEditor = preference.edit();

        colorSlider.setBarMargin(2f);
        colorSlider.setShowAlphaBar(true);
        // All four cases read the same keys with the same defaults: color 0, color and alpha bar
        // positions 0, and bright bar 100. For tip "color_title" the keys are "color_title",
        // "color_title_Color", and so on. Any other tip leaves selectedColor at 0 and the slider
        // unpositioned.
        switch (tip) {
            case "color_wallpaper":
                selectedColor = preference.getInt(tip, 0);
                colorSlider.setColorBarPosition(preference.getInt(tip + "_Color", 0));
                colorSlider.setAlphaBarPosition(preference.getInt(tip + "_Alpha", 0));
                colorSlider.setBrightBarPosition(preference.getInt(tip + "_Bright", 100));
                break;
            case "color_title":
                selectedColor = preference.getInt(tip, 0);
                colorSlider.setColorBarPosition(preference.getInt(tip + "_Color", 0));
                colorSlider.setAlphaBarPosition(preference.getInt(tip + "_Alpha", 0));
                colorSlider.setBrightBarPosition(preference.getInt(tip + "_Bright", 100));
                break;
            case "color_name":
                selectedColor = preference.getInt(tip, 0);
                colorSlider.setColorBarPosition(preference.getInt(tip + "_Color", 0));
                colorSlider.setAlphaBarPosition(preference.getInt(tip + "_Alpha", 0));
                colorSlider.setBrightBarPosition(preference.getInt(tip + "_Bright", 100));
                break;
            case "color_widget":
                selectedColor = preference.getInt(tip, 0);
                colorSlider.setColorBarPosition(preference.getInt(tip + "_Color", 0));
                colorSlider.setAlphaBarPosition(preference.getInt(tip + "_Alpha", 0));
                colorSlider.setBrightBarPosition(preference.getInt(tip + "_Bright", 100));
                break;
        }

        // Change and save events each get their own listener instance, both holding this fragment.
        colorSlider.setOnColorChangeListener(new ColorPickerListener(this));
        colorSlider.setOnColorSaveListener(new ColorPickerListener(this));
        return view;
    }


    @Override
    public final void onPause() {
        called = true;
        // Cancelling the set cancels the running step, whose cancel and end callbacks broadcast
        // selectedColor. This returns listeners from the preview color to the stored one.
        animatorSet.cancel();
    }

    @Override
    public final void onResume() {
        called = true;
        ValueAnimator colorAnimation;

        // Preview: run from the saved color through red, green, blue and white, then back
        animatorSet = new AnimatorSet();

        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), selectedColor, 0xFFFF0000);
        // Each step lasts 300 / MyMethods.scale ms, truncated by the long cast. With scale 1 a
        // step is 300 ms and the whole preview 1500 ms; with scale 0.7 a step is 428 ms.
        colorAnimation.setDuration((long) ((float) 300 / MyMethods.scale));
        // Every step reports its frames and its start and end to this fragment.
        colorAnimation.addListener(this);
        colorAnimation.addUpdateListener(this);

        ValueAnimator colorAnimation1 = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFFFF0000, 0xFF00FF00);
        colorAnimation1.setDuration((long) ((float) 300 / MyMethods.scale));
        colorAnimation1.addListener(this);
        colorAnimation1.addUpdateListener(this);

        ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFF00FF00, 0xFF0000FF);
        colorAnimation2.setDuration((long) ((float) 300 / MyMethods.scale));
        colorAnimation2.addListener(this);
        colorAnimation2.addUpdateListener(this);

        ValueAnimator colorAnimation3 = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFF0000FF, 0xFFFFFFFF);
        colorAnimation3.setDuration((long) ((float) 300 / MyMethods.scale));
        colorAnimation3.addListener(this);
        colorAnimation3.addUpdateListener(this);

        ValueAnimator colorAnimation4 = ValueAnimator.ofObject(new ArgbEvaluator(), 0xFFFFFFFF, selectedColor);
        colorAnimation4.setDuration((long) ((float) 300 / MyMethods.scale));
        colorAnimation4.addListener(this);
        colorAnimation4.addUpdateListener(this);

        // The before() links chain the five steps so they run strictly one after another, in the
        // order selectedColor, red, green, blue, white, selectedColor.
        animatorSet.play(colorAnimation).before(colorAnimation1);
        animatorSet.play(colorAnimation1).before(colorAnimation2);
        animatorSet.play(colorAnimation2).before(colorAnimation3);
        animatorSet.play(colorAnimation3).before(colorAnimation4);
        animatorSet.play(colorAnimation4);

        animatorSet.start();
    }

    @Override
    public final void onStop() {
        called = true;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        final Intent Color_UPDATE = ColorPrefsHelper.createIntent("Color_Update", "action", "color_filter");
        Color_UPDATE.putExtra("tip", tip);
        // On cancel the stored color is sent, not the interrupted frame.
        Color_UPDATE.putExtra("color", selectedColor);

        broadcaster.sendBroadcast(Color_UPDATE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Called at the end of each of the five steps, not only the last. selectedColor is
        // therefore sent briefly between steps, before the next step's frames resume.
        final Intent Color_UPDATE = ColorPrefsHelper.createIntent("Color_Update", "action", "color_filter");

        Color_UPDATE.putExtra("tip", tip);
        Color_UPDATE.putExtra("color", selectedColor);

        broadcaster.sendBroadcast(Color_UPDATE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final Intent Color_UPDATE = ColorPrefsHelper.createIntent("Color_Update", "action", "color_filter");
        Color_UPDATE.putExtra("tip", tip);
        // ArgbEvaluator yields a packed ARGB Integer, so the cast unboxes it to the color of this
        // frame.
        Color_UPDATE.putExtra("color", (int) animation.getAnimatedValue());

        broadcaster.sendBroadcast(Color_UPDATE);
    }
}

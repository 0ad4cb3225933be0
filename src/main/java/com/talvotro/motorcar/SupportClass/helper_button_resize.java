/*
 * Provides nudge buttons that move one edge handle of the current Skin_Layout by one step per
 * press. Every child added gets this layout as its touch listener. On a press it finds the
 * desktop_panel among its parent's descendants, picks the element or widget skin, and sizes the
 * step from the skin's container. It then feeds the chosen handle a synthetic down followed by a
 * one-step move and posts resetRunnable after 300 ms. On release it removes anything pending on
 * the handler, sends the handle an up, and clears skinLayout, targetView, the steps and
 * activeButtonId for the next press.
 */
package com.talvotro.motorcar.SupportClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

import unnamed.DispatchRunnable;

public class helper_button_resize extends ConstraintLayout implements View.OnTouchListener{

    /**
     * Main-thread handler; everything posted here is removed on detach and on release.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Skin_Layout skinLayout;
    public View targetView;
    /**
     * Pixels per nudge, recomputed on each press and set back to 2 on release.
     */
    public int stepX = 2;
    public int stepY = 2;
    /**
     * Id of the button being held, or 0 when none is.
     */
    public int activeButtonId = 0;
    /**
     * Built with this layout and posted after each press that found a handle.
     */
    public final DispatchRunnable resetRunnable = new DispatchRunnable(6, this);

    public helper_button_resize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every addView overload, inflation included, ends in this one, so each child button gets the
     * listener.
     */
    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnTouchListener(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending resetRunnable so nothing runs for a layout that has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View triggeredView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Without a parent, or without a desktop_panel inside it, the press is consumed
                // and ignored.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent == null) return true;

                ViewGroup main = parent.findViewById(R.id.desktop_panel);
                if (main == null) return true;

                // Same skin choice as desktop_panel: the element skin when loadCounter is nonzero,
                // else the widget skin when lastCode is nonzero. Otherwise skinLayout stays null
                // and the press is ignored.
                if (SaveLoad_Service.loadCounter != 0) {
                    skinLayout = main.findViewById(R.id.skin_element);
                } else if (SaveLoad_Service.lastCode != 0) {
                    skinLayout = main.findViewById(R.id.skin_widget);
                }

                if (skinLayout == null) return true;

                ViewGroup recourceGroup = (ViewGroup) skinLayout.getParent();
                if (recourceGroup != null) {
                    // Step is one percent of the container, at least 2 px
                    int temp = recourceGroup.getWidth();
                    // A container 1080 px wide gives 10, and one 150 px wide gives 1, which is
                    // raised to 2. A zero size before layout keeps the previous step, which is 2
                    // after a release.
                    if (temp != 0) {
                        stepX = temp / 100;
                        if (stepX < 2) stepX = 2;
                    }
                    temp = recourceGroup.getHeight();
                    if (temp != 0) {
                        stepY = temp / 100;
                        if (stepY < 2) stepY = 2;
                    }
                }else return true;

                final int id = triggeredView.getId();

                switch (id) {
                    // The handle gets a down at (0,0) and a move at (-stepX,0) with equal times,
                    // so it sees one step of travel to the left; resize_right_right does the same
                    // with +stepX.
                    case R.id.resize_right_left:{
                        activeButtonId = R.id.resize_right_left;
                        targetView = skinLayout.findViewById(R.id.red_widget_right);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0, 0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, -stepX, 0, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                    case R.id.resize_right_right:{
                        activeButtonId = R.id.resize_right_right;
                        targetView = skinLayout.findViewById(R.id.red_widget_right);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0, 0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, stepX, 0, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                    // The left handle gets the same pair of events, moved by -stepX here and by
                    // +stepX for resize_left_right.
                    case R.id.resize_left_left:{
                        activeButtonId= R.id.resize_left_left;
                        targetView = skinLayout.findViewById(R.id.red_widget_left);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0,0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, -stepX, 0, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                    case R.id.resize_left_right:{
                        activeButtonId= R.id.resize_left_right;
                        targetView = skinLayout.findViewById(R.id.red_widget_left);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0,0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, stepX, 0, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                    // Vertical buttons move along y instead: the top handle moves by -stepY here
                    // and by +stepY for resize_top_but.
                    case R.id.resize_top_top:{
                        activeButtonId= R.id.resize_top_top;
                        targetView = skinLayout.findViewById(R.id.red_widget_top);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0,0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, 0, -stepY, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                    case R.id.resize_top_but:{
                        activeButtonId= R.id.resize_top_but;
                        targetView = skinLayout.findViewById(R.id.red_widget_top);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0,0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, 0, stepY, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                    // The resize_but_ buttons drive red_widget_button, by -stepY here and by
                    // +stepY for resize_but_but.
                    case R.id.resize_but_top:{
                        activeButtonId= R.id.resize_but_top;
                        targetView = skinLayout.findViewById(R.id.red_widget_button);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0,0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, 0, -stepY, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                    case R.id.resize_but_but:{
                        activeButtonId= R.id.resize_but_but;
                        targetView = skinLayout.findViewById(R.id.red_widget_button);
                        if (targetView != null) {
                            long downTime = SystemClock.uptimeMillis();
                            long time = SystemClock.uptimeMillis();
                            MotionEvent down = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_DOWN, 0,0, 0);
                            skinLayout.onTouch(targetView, down);
                            MotionEvent move = MotionEvent.obtain(downTime, time, MotionEvent.ACTION_MOVE, 0, stepY, 0);
                            skinLayout.onTouch(targetView, move);
                        }
                        break;
                    }
                }
                // Nothing is posted when no handle was found.
                if (skinLayout == null || targetView == null) break;
                // resetRunnable runs 300 ms after the press unless a release removes it first.
                handler.postDelayed(resetRunnable, 300);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (targetView != null && skinLayout != null) {
                    // Clears resetRunnable and anything else queued on this handler before the
                    // handle is told the drag ended, with an up at (0,0).
                    handler.removeCallbacksAndMessages(null);
                    MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
                    skinLayout.onTouch(targetView, up);
                }
                // Reset even when no handle was active, so the next press starts from the default
                // steps.
                targetView = null;
                skinLayout = null;
                stepX = 2;
                stepY = 2;
                activeButtonId=0;
                break;
            }
        }
        // Every event is consumed, so the pressed button keeps getting the rest of its gesture.
        return true;
    }

}

/*
 * Turns a drag anywhere on the panel into a drag of one edge handle of the current Skin_Layout.
 * dispatchTouchEvent does this only while MyMethods.isActive is set, SaveLoad_Service.lastCode is
 * nonzero and BezierChartView.active is false; otherwise touches reach the children unchanged. A
 * down records the start point and which half of the skin was touched. A move past touchSlop fixes
 * the axis and cancels the children, and later moves go to skinLayout.onTouch with the chosen
 * handle. The fields carry this per-gesture state between calls, and an up or cancel ends with
 * animateToSkin, which works out a scale and shift for the view pager that keep the edited view
 * inside a 10% margin.
 */
package com.talvotro.motorcar.SupportClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.free.R;

import unnamed.BezierChartView;
import unnamed.SaveLoadContainer;
import unnamed.WidgetElement;
import unnamed.z4;

public class desktop_panel extends FrameLayout implements View.OnTouchListener {

    public final Speed_Activity activity;

    public desktop_panel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The context must be a Speed_Activity; any other context makes this cast throw.
        activity = (Speed_Activity) context;
        this.setOnTouchListener(this);
        // touchSlop is 1% of the smaller screen side: a 1080x2340 display gives 10 and 23, so 10
        // px. If no WindowManager is returned both stay 0, and any movement at all starts a drag.
        int nSlop = 0;
        int vSlop = 0;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if(windowManager!=null){
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            nSlop=(int) (point.x*0.01);
            vSlop=(int) (point.y*0.01);
        }
        touchSlop = Math.min(nSlop, vSlop);
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(10);
        // Lets the panel's own draw pass run, which a FrameLayout skips by default.
        setWillNotDraw(false);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pager is looked up among this panel's descendants, and z4.d is called only when it
        // is found.
        Custom_Pager pager = findViewById(R.id.view_pager_base);
        if(pager != null)z4.d(pager);
    }


    @Override
    public final void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Pixels the finger must travel along its main axis before a gesture becomes a handle drag.
     */
    public final int touchSlop;
    /**
     * Looked up on every down and cleared on up or cancel; while it is null the current gesture is
     * passed to the children untouched.
     */
    public Skin_Layout skinLayout;
    /**
     * Down position in this panel's own coordinates, compared against each later move.
     */
    public int downX=0, downY=0;

    /**
     * Reused scratch rectangles; after a down, skinBounds holds the skin's visible area relative
     * to this panel.
     */
    public final Rect skinBounds = new Rect();
    public final Rect panelBounds = new Rect();

    /**
     * Set on down. They choose the right or left handle for a horizontal drag and the bottom or
     * top handle for a vertical one.
     */
    public boolean touchOnRight = false;
    public boolean touchOnBottom = false;

    /**
     * Consumes every event delivered to the panel itself, so a gesture that no child takes keeps
     * coming to this panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(final View view, @NonNull final MotionEvent event) {
        return true;
    }

    /**
     * pressSent makes the synthetic down reach the handle once per gesture. At most one drag flag
     * is set per gesture, because the axis test is skipped once either is true.
     */
    public boolean pressSent = false;
    public boolean horizontalDrag=false;
    public boolean verticalDrag = false;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        // Any of these three states leaves touch handling entirely to the children.
        if (!MyMethods.isActive) {
            return super.dispatchTouchEvent(event);
        }

        if (SaveLoad_Service.lastCode == 0) {
            return super.dispatchTouchEvent(event);
        }

        if (BezierChartView.active) {
            return super.dispatchTouchEvent(event);
        }

        // Panel-local coordinates, truncated to whole pixels.
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean sDispatch;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // A nonzero loadCounter selects the element skin. Since lastCode is already known
                // to be nonzero here, the widget skin is chosen otherwise.
                if (SaveLoad_Service.loadCounter != 0) {
                    this.skinLayout = findViewById(R.id.skin_element);
                } else if (SaveLoad_Service.lastCode != 0) {
                    this.skinLayout = findViewById(R.id.skin_widget);
                }

                // Reset before the early return so flags from an earlier gesture never carry over.
                pressSent = false;
                horizontalDrag=false;
                verticalDrag=false;
                if (this.skinLayout == null) return super.dispatchTouchEvent(event);

                downX = x;
                downY = y;

                // Both rectangles are in screen terms, so subtracting the panel's origin makes
                // skinBounds comparable with x and y. Example: a skin left of 300 and a panel left
                // of 100 give 200.
                skinLayout.getGlobalVisibleRect(skinBounds);
                this.getGlobalVisibleRect(panelBounds);
                skinBounds.left -= panelBounds.left;
                skinBounds.top -= panelBounds.top;
                skinBounds.right -= panelBounds.left;
                skinBounds.bottom -= panelBounds.top;

                // Which half of the skin was touched decides the edge that gets dragged
                int centerX = (skinBounds.left + skinBounds.right) / 2;
                // Example: a skin spanning 200 to 600 has centerX 400, so a down at x 450 sets
                // touchOnRight.
                int centerY = (skinBounds.top + skinBounds.bottom) / 2;
                touchOnRight = x > centerX;
                touchOnBottom = y > centerY;
                // The down itself still reaches the children through the final dispatch below.
                sDispatch = true;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (skinLayout == null) return super.dispatchTouchEvent(event);
                sDispatch =true;

                if (!horizontalDrag && !verticalDrag) {
                    // The larger displacement picks the axis, and ties go vertical. With a slop of
                    // 10, dx 15 and dy 8 start a horizontal drag.
                    if (Math.abs(x - downX) > Math.abs(y - downY)) {
                        if (Math.abs(x - downX) > touchSlop) {
                            horizontalDrag = true;
                            // Children get a synthetic cancel at (0,0) so any view they were
                            // pressing lets go; this move itself is not sent to the handle.
                            return super.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                        }
                    } else {
                        if (Math.abs(y - downY) > touchSlop) {
                            verticalDrag = true;
                            return super.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0,0));
                        }
                    }
                }

                if (horizontalDrag) {
                    View target;
                    // The first move of the drag sends the handle a down at raw screen
                    // coordinates. After that, every move is forwarded, and the handle's result
                    // decides whether children also see it.
                    if (touchOnRight) {
                        target = skinLayout.findViewById(R.id.red_widget_right);
                        if(!pressSent) {
                            MotionEvent fake = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), 0);
                            skinLayout.onTouch(target, fake);
                            pressSent = true;
                        }
                    } else {
                        target = skinLayout.findViewById(R.id.red_widget_left);
                        if(!pressSent) {
                            MotionEvent fake = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), 0);
                            skinLayout.onTouch(target, fake);
                            pressSent = true;
                        }
                    }
                    sDispatch= skinLayout.onTouch(target, event);
                }

                // Same pattern for vertical drags, using red_widget_button below the centre or
                // red_widget_top above it.
                if (verticalDrag) {
                    View target;
                    if (touchOnBottom) {
                        target = skinLayout.findViewById(R.id.red_widget_button);
                        if(!pressSent) {
                            MotionEvent fake = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), 0);
                            skinLayout.onTouch(target, fake);
                            pressSent = true;
                        }
                    } else {
                        target = skinLayout.findViewById(R.id.red_widget_top);
                        if(!pressSent) {
                            MotionEvent fake = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), 0);
                            skinLayout.onTouch(target, fake);
                            pressSent = true;
                        }
                    }
                    sDispatch = skinLayout.onTouch(target, event);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // After a drag, the up or cancel goes to the skin with the right handle's view as
                // target, whichever handle moved, and the pager is then repositioned.
                if (skinLayout != null && (horizontalDrag || verticalDrag)) {
                    View target = skinLayout.findViewById(R.id.red_widget_right);
                    sDispatch = skinLayout.onTouch(target, event);
                    animateToSkin();
                }else sDispatch=true;
                // Once skinLayout is cleared, the check below also passes this up or cancel to the
                // children.
                skinLayout=null;
                break;
            }
            default:
                sDispatch = true;
                break;
        }

        // With no skin, or a handle that returned false, the event is dispatched normally.
        if (skinLayout == null || !sDispatch) {
            return super.dispatchTouchEvent(event);
        }
        // During a drag the event is consumed here without reaching the children; before the axis
        // is fixed the children still get it.
        return horizontalDrag || verticalDrag || super.dispatchTouchEvent(event);
    }

    // Scales and shifts the pager so the edited element stays in view, or restores it otherwise
    public final void animateToSkin() {
        // The pager is found among the descendants and may be null.
        Custom_Pager base = findViewById(R.id.view_pager_base);

        // Same skin choice as on down, because this method can also run outside a gesture.
        if (SaveLoad_Service.loadCounter != 0) {
            this.skinLayout = findViewById(R.id.skin_element);
        } else if (SaveLoad_Service.lastCode != 0) {
            this.skinLayout = findViewById(R.id.skin_widget);
        }

        // With no pager, no visible skin or no lastCode, the pager is sent back to scale 1 and
        // zero translation, and only when it is not already there. The value given to g is 500
        // divided by MyMethods.scale, so 250 for a scale of 2.
        if (base == null || skinLayout == null || skinLayout.getVisibility() != VISIBLE || SaveLoad_Service.lastCode == 0) {
            if (base != null && (base.getTranslationX() != 0 || base.getTranslationY() != 0 || base.getScaleX() != 1 || base.getScaleY() != 1)) {
                z4 animator = z4.a(base);
                animator.g((long) (500f / MyMethods.scale));
                animator.c(View.SCALE_X, 1f);
                animator.c(View.SCALE_Y, 1f);
                animator.c(View.TRANSLATION_X, 0f);
                animator.c(View.TRANSLATION_Y, 0f);
                animator.h();
            }
            return;
        }

        View skinTarget = null;
        // A widget skin's tag is the Integer key into SaveLoad_Service.pendingWidgets, whose
        // container names the view to frame. An element skin uses loadCounter as the element id.
        if (skinLayout.getId() == R.id.skin_widget && skinLayout.getTag() != null) {
            Integer saveId = (Integer) skinLayout.getTag();
            SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(saveId);
            if (container != null) {
                View widgetView = findViewById(container.viewId);
                if (widgetView != null) skinTarget = widgetView;
            }
        } else if (skinLayout.getId() == R.id.skin_element) {
            int elemId = SaveLoad_Service.loadCounter;
            if (elemId != 0) {
                WidgetElement element = Speed_Activity.getModuleElement(elemId);
                if (element != null) {
                    View elemView = findViewById(element.viewId);
                    if (elemView != null) skinTarget = elemView;
                }
            }
        }

        // Without a view to frame, the pager keeps its current state.
        if (skinTarget == null) return;

        int absLeft = skinTarget.getLeft();
        int absTop = skinTarget.getTop();
        ViewGroup parent = (ViewGroup) skinTarget.getParent();

        // Left and top are summed up the parent chain until the ancestor tagged fragment_base, so
        // they end relative to it. The walk stops after 10 levels, and that ancestor's size is the
        // reference.
        int searchDepth = 0;
        int fragmentWidth = 0, fragmentHeight = 0;

        while (searchDepth++ < 10) {
            if ("fragment_base".equals(parent.getTag())) {
                fragmentWidth = parent.getWidth();
                fragmentHeight = parent.getHeight();
                break;
            }
            absLeft += parent.getLeft();
            absTop += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }

        int absRight = absLeft + skinTarget.getWidth();
        int absBottom = absTop + skinTarget.getHeight();
        // Edges become fractions of the fragment: a view from 50 to 950 in a 1000 px fragment
        // gives left 0.05 and right 0.95.
        float left = absLeft / (float) fragmentWidth;
        float top = absTop / (float) fragmentHeight;
        float right = absRight / (float) fragmentWidth;
        float bottom = absBottom / (float) fragmentHeight;

        float width = right - left;
        float height = bottom - top;
        // Each side beyond 80% shrinks the pager by the excess, so a width of 0.9 gives 0.9 and a
        // width of 0.8 or less gives 1. Taking the smaller of the two keeps the scale uniform.
        float scaleX = width > 0.8f ? 1f - width + 0.8f : 1f;
        float scaleY = height > 0.8f ? 1f - height + 0.8f : 1f;
        float scale = Math.min(scaleX, scaleY);

        int translateX = 0, translateY = 0;
        // An edge within 10% of a border shifts the pager away by the missing margin, measured in
        // this panel's size. Left 0.05 on a 1000 px panel gives +50 and right 0.95 subtracts 50,
        // so a view touching both sides is not shifted horizontally.
        if (left < 0.1) {
            double offset = 0.1 - left;
            translateX = (int) (getWidth() * offset);
        }
        if (top < 0.1) {
            double offset = 0.1 - top;
            translateY = (int) (getHeight() * offset);
        }
        if (right > 0.9) {
            double offset = 0.1 - (1.0 - right);
            translateX -= (int) (getWidth() * offset);
        }
        if (bottom > 0.9) {
            double offset = 0.1 - (1.0 - bottom);
            translateY -= (int) (getHeight() * offset);
        }

        // The computed scale for both axes and the two shifts are passed with the same duration as
        // the reset branch.
        z4 animator = z4.a(base);
        animator.g((long) (500f / MyMethods.scale));
        animator.c(View.SCALE_X, scale);
        animator.c(View.SCALE_Y, scale);
        animator.c(View.TRANSLATION_X, translateX);
        animator.c(View.TRANSLATION_Y, translateY);
        animator.h();
    }


}

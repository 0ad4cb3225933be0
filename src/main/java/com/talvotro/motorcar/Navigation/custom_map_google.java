/*
 * Wraps a Google map in a FrameLayout and clips its drawing with an enclosing widget's bitmap. On
 * every frame, dispatchDraw walks up at most ten ancestors to one tagged "maket" and takes its
 * child tagged "widget". It works out where this view sits in that widget's bitmap, then
 * composites the bitmap with DST_IN so the map shows only under opaque mask pixels. Touches record
 * ACTION_DOWN time and toggle Custom_Pager.touchActive.
 */
package com.talvotro.motorcar.Navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.google.android.gms.maps.GoogleMapOptions;

import unnamed.GoogleMapDelegate;
import unnamed.MiscUtils;
import unnamed.WidgetView;

public class custom_map_google extends FrameLayout {
    public final GoogleMapDelegate mapView;
    public final Paint maskPaint;
    public final Rect srcRect;
    public final Rect dstRect;

    public custom_map_google(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The delegate is built from the layout attributes, so XML map options reach
        // GoogleMapOptions.
        mapView = new GoogleMapDelegate(this, context, GoogleMapOptions.createFromAttributes(context, attrs));
        setClickable(true);

        srcRect = new Rect();
        dstRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        int offsetX = getLeft();
        int offsetY = getTop();

        Bitmap mask = null;
        ViewGroup current = null;

        // Look up the enclosing layout for the widget whose bitmap clips the map
        for (int i = 0; i < 10; i++) {
            // Each ancestor is cast to ViewGroup; a parent that is not a ViewGroup ends the walk.
            ViewParent parent = current == null ? getParent() : current.getParent();
            current = parent instanceof ViewGroup ? (ViewGroup) parent : null;

            // Finding "maket" ends the walk even when it has no "widget" child, leaving mask null
            // and the map unclipped.
            if (current != null && current.getTag() != null && current.getTag().equals("maket")) {
                WidgetView widget = (WidgetView) current.findViewWithTag("widget");
                if (widget != null) {
                    mask = widget.getBitmap();
                    // Subtracting the widget's position turns the accumulated offset into
                    // coordinates inside the widget bitmap.
                    offsetX -= widget.getLeft();
                    offsetY -= widget.getTop();
                }
                break;
            }

            if (current != null) {
                // Adds each ancestor's position below "maket"; "maket" and anything above it are
                // not counted.
                offsetX += current.getLeft();
                offsetY += current.getTop();
            } else {
                break;
            }
        }

        if (mask != null) {
            // Example: view left 8 in a parent at left 12 under "maket", widget left 4, gives
            // srcRect.left 16 and right 16 plus the view width.
            srcRect.left = offsetX;
            srcRect.top = offsetY;
            srcRect.right = offsetX + getWidth();
            srcRect.bottom = offsetY + getHeight();
            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = getWidth();
            dstRect.bottom = getHeight();

            // 31 is ALL_SAVE_FLAG; the layer spans the whole canvas so DST_IN masks only the map
            // drawn into it, and restore composites the result.
            canvas.saveLayer(null, null, 31);
            super.dispatchDraw(canvas);
            canvas.drawBitmap(mask, srcRect, dstRect, maskPaint);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionevent) {
        // 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; other actions leave Custom_Pager.touchActive
        // unchanged.
        int i = motionevent.getActionMasked();
        if (i != 0) {
            if (i == 1 || i == 3) Custom_Pager.touchActive = false;
        } else {
            // ACTION_DOWN also records the touch time in MiscUtils.lastTimestamp.
            MiscUtils.lastTimestamp = SystemClock.uptimeMillis();
            Custom_Pager.touchActive = true;
        }
        return super.dispatchTouchEvent(motionevent);
    }
}

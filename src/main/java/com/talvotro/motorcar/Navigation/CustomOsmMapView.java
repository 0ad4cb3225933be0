/*
 * Draws an osmdroid map clipped by an enclosing widget's bitmap, so map pixels show only where
 * that bitmap is opaque. dispatchDraw renders the map into an offscreen layer and takes the mask
 * from the cached widgetRef. Failing that, it walks up to an ancestor tagged "maket" and its child
 * tagged "widget", computing srcRect on the way, then blends the mask in with DST_IN. Touch-down
 * events also stamp MiscUtils.lastTimestamp.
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

import java.lang.ref.WeakReference;

import org.osmdroid.views.MapView;

import unnamed.MiscUtils;
import unnamed.WidgetView;

public class CustomOsmMapView extends MapView {
    public final Paint maskPaint = new Paint();
    public final Rect dstRect = new Rect();
    public final Rect srcRect = new Rect();
    /**
     * Weak, so the map does not keep the widget alive; filled by the first successful ancestor
     * walk and reused on later frames.
     */
    public WeakReference<WidgetView> widgetRef = new WeakReference<>(null);
    public boolean maskEnabled = true;

    public CustomOsmMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the drawn map scaled by the mask's alpha; filtering smooths the mask when
        // srcRect and dstRect differ in size.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setFilterBitmap(true);
    }

    public void setMaskEnabled(boolean enabled) {
        this.maskEnabled = enabled;
        invalidate();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (maskEnabled) {
            // 31 is Canvas.ALL_SAVE_FLAG; the offscreen layer makes DST_IN act on the map pixels
            // alone, not on what lies beneath the view.
            int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, 31);
            super.dispatchDraw(canvas);
            Bitmap mask = null;

            int offsetX = getLeft();
            int offsetY = getTop();
            WidgetView widget = null;

            // When the cached widget still has a bitmap, srcRect keeps the value set by the walk
            // that found it and is not recomputed.
            if (widgetRef != null) {
                widget = widgetRef.get();
                if (widget != null && widget.getBitmap() != null) {
                    mask = widget.getBitmap();
                }
            }

            if (mask == null) {
                // Look up the enclosing layout for the widget whose bitmap clips the map
                ViewParent parent = getParent();
                int depth = 0;
                // Stops after 15 ancestors or at the first parent that is not a ViewGroup.
                while (parent != null && depth < 15 && parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    if (parentGroup.getTag() != null && parentGroup.getTag().equals("maket")) {
                        widget = (WidgetView) parentGroup.findViewWithTag("widget");
                        if (widget != null) {
                            widgetRef = new WeakReference<>(widget);
                            // Example: map left 10 in a parent at left 20 inside "maket", widget
                            // at left 5, gives offsetX 10 + 20 - 5 = 25, the map's x inside the
                            // widget bitmap.
                            offsetX -= widget.getLeft();
                            offsetY -= widget.getTop();
                            break;
                        }
                    }
                    offsetX += parentGroup.getLeft();
                    offsetY += parentGroup.getTop();
                    parent = parentGroup.getParent();
                    depth++;
                }

                if (widget != null) {
                    srcRect.set(offsetX, offsetY, offsetX + getWidth(), offsetY + getHeight());
                    mask = widget.getBitmap();
                }
            }

            if (mask != null) {
                int width = getWidth();
                int height = getHeight();
                dstRect.set(0, 0, width, height);
                canvas.drawBitmap(mask, srcRect, dstRect, maskPaint);
            }
            canvas.restoreToCount(layerId);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // 0 is ACTION_DOWN; only touch starts update the timestamp.
        if (event.getActionMasked() == 0) {
            MiscUtils.lastTimestamp = SystemClock.uptimeMillis();
        }
        return super.dispatchTouchEvent(event);
    }
}

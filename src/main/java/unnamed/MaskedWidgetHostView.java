/*
 * App widget host view that masks its drawn content with a bitmap from an enclosing layout and
 * reports touch state to the pager. dispatchDraw adds up ancestor offsets until it reaches a
 * parent tagged "maket". It then takes the bitmap of that parent's descendant tagged "widget" and
 * draws the matching region over this view's content with DST_IN on an offscreen layer. The touch
 * methods set Custom_Pager.widgetTouchActive on press and clear it on sideways movement, release
 * or cancel.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.ViewPager.Custom_Pager;

public final class MaskedWidgetHostView extends AppWidgetHostView {
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    public final Paint maskPaint = new Paint();
    public float touchDownX, touchDownY;

    public MaskedWidgetHostView(Context context) {
        super(context);
        // DST_IN scales the existing pixels by the alpha of what is drawn, so the mask keeps
        // content only where the bitmap is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public final void onDraw(Canvas canvas) {super.onDraw(canvas);
    }

    @Override public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());

        // Starts from this view's offset in its parent; the loop adds each ancestor's offset below
        // the tagged layout, which gives this view's position relative to that layout.
        int lcoordinateplus = getLeft();
        int tcoordinateplus = getTop();
        Bitmap b = null;

        View prev = null;
        // Walks up at most 10 ancestors, adding each one's left and top, and stops early at a null
        // parent or at one that is not a ViewGroup.
        for (int i = 0; i < 10; i++) {
            ViewGroup v;
            // The first pass starts at this view's parent, and later passes start at the parent of
            // the last ancestor added.
            if (prev == null) {v = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;}
            else {v = prev.getParent() instanceof ViewGroup ? (ViewGroup) prev.getParent() : null;}
            if (v == null) {break;}
            // A null or different tag marks a plain container whose offset is added; the first
            // ancestor tagged "maket" ends the walk without adding its own offset.
            if (v.getTag()==null||!v.getTag().equals("maket")) {
                lcoordinateplus = lcoordinateplus + v.getLeft();
                tcoordinateplus = tcoordinateplus + v.getTop();
                prev=v;
            } else {
                // findViewWithTag searches this ancestor and its descendants; when no widget view
                // is found the bitmap stays null and the content is drawn unmasked.
                WidgetView wview = (WidgetView) v.findViewWithTag("widget");
                if (wview != null) {
                    b = wview.getBitmap();
                    // Converts the layout-relative position into the widget view's bitmap
                    // coordinates; for example, this view at (30,40) and the widget view at
                    // (10,10) give a source origin of (20,30).
                    lcoordinateplus = lcoordinateplus - wview.getLeft();
                    tcoordinateplus = tcoordinateplus - wview.getTop();
                }
                break;
            }
        }

        final Bitmap bitmap = b;

        if (bitmap != null) {
            // The source is a view-sized rectangle at that offset and the destination covers the
            // view from 0,0, so equal sizes mean the mask is not scaled.
            srcRect.left = lcoordinateplus;
            srcRect.top = tcoordinateplus;
            srcRect.right = lcoordinateplus + getWidth();
            srcRect.bottom = tcoordinateplus + getHeight();

            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = getWidth();
            dstRect.bottom = getHeight();

            // The offscreen layer limits DST_IN to this view's content, so pixels already on the
            // canvas below are not masked.
            canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

            super.dispatchDraw(canvas);  // Нарисовать содержимое виджета

            // Apply bitmap as mask
            canvas.drawBitmap(bitmap,srcRect, dstRect, maskPaint);

            // restore composites the masked layer back onto the canvas.
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press position is the reference for deciding the direction of later moves.
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                Custom_Pager.widgetTouchActive = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - touchDownX;
                float dy = ev.getY() - touchDownY;
                // A mostly sideways move, such as dx 30 with dy 10, clears the flag; only a press
                // sets it again, so a later vertical move in the same gesture does not restore it.
                if (Math.abs(dx) > Math.abs(dy)) {
                    Custom_Pager.widgetTouchActive=false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Custom_Pager.widgetTouchActive = false;
                break;
        }
        // Flag updates never consume the event; it is always passed on to the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()  == MotionEvent.ACTION_DOWN) {
            // This runs inside super.dispatchTouchEvent after the press set the flag, so when no
            // child handles the press the flag is cleared again.
            Custom_Pager.widgetTouchActive = false;
        }
        return super.onTouchEvent(event);
    }
}

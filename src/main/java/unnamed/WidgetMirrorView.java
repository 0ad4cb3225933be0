/*
 * Image view that, when an ancestor tagged "maket" within ten levels holds a view tagged "widget"
 * with a bitmap, draws the part of that bitmap lying under this view instead of its own image. A
 * view-sized tile bitmap backs a repeating shader set on the paint, and onDraw renders its own
 * image into that tile before drawing the widget region with the paint. The same ancestor search
 * in onAttachedToWindow picks a hardware layer when the widget is found.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public final class WidgetMirrorView extends AppCompatImageView {
    public Canvas tileCanvas;
    public Bitmap tileBitmap;
    public final Paint paint = new Paint();

    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();

    public WidgetMirrorView(Context context) {
        super(context, null);
    }

    /**
     * Replaces the tile bitmap and canvas with new ones sized to the view; width and height must
     * be non-zero, since Bitmap.createBitmap rejects zero.
     */
    public final void rebuildTiles() {
        tileBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        tileCanvas = new Canvas(tileBitmap);
        BitmapShader shader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
    }

    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            rebuildTiles();
        }
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int recursion_depth = 10; //ancestor search depth
        ViewGroup maket = null;
        View parentView = null;
        for (int i = 0; i < recursion_depth; i++) {
            if (parentView == null)
                maket = (ViewGroup) getParent();
            else if (parentView.getParent() instanceof ViewGroup)
                maket = (ViewGroup) parentView.getParent();
            if (maket.getTag() != null && maket.getTag().equals("maket")) {
                WidgetView widget = maket.findViewWithTag("widget");
                if (widget != null) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    return;
                }
                break;
            }
            parentView = maket;
        }
        // Reached when no "maket" ancestor holding a widget is found within ten levels; below API
        // 28 such views use a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        // A zero-sized view draws nothing, which also avoids building a zero-sized tile bitmap.
        if (getWidth() == 0 || getHeight() == 0) return;
        int Aleft = getLeft();
        int Atop = getTop();
        Bitmap bitmap = null;
        View parentView = null;
        ViewGroup Uview = null;
        final int recursion_depth = 10; //ancestor search depth
        // Aleft and Atop start as this view's offset in its parent, gain each non-matching
        // ancestor's offset, then lose the widget's offset, giving a position relative to the
        // widget. Example: left 10 in a parent at 20 inside the "maket", widget at 5, gives 10 +
        // 20 - 5 = 25.
        for (int i = 0; i < recursion_depth; i++) {
            if (parentView == null)
                Uview = (ViewGroup) getParent();
            else if (parentView.getParent() instanceof ViewGroup)
                Uview = (ViewGroup) parentView.getParent();
            if (Uview.getTag() != null && Uview.getTag().equals("maket")) {
                WidgetView widget = Uview.findViewWithTag("widget");
                if (widget != null) {
                    bitmap = widget.getBitmap();
                    Aleft -= widget.getLeft();
                    Atop -= widget.getTop();
                }
                break;
            }
            parentView = Uview;
            Aleft += parentView.getLeft();
            Atop += parentView.getTop();
        }

        if (bitmap != null) {
            // Covers a draw that comes before onSizeChanged has built the tiles.
            if (tileCanvas == null) {
                rebuildTiles();
            }

            // Cleared first so the tile holds only this frame's image.
            tileBitmap.eraseColor(Color.TRANSPARENT);
            super.onDraw(tileCanvas);

            srcRect.left = Aleft; srcRect.top = Atop;

            srcRect.right = srcRect.left + getWidth();
            srcRect.bottom = srcRect.top + getHeight();

            dstRect.left = 0; dstRect.top = 0;

            dstRect.right = getWidth(); dstRect.bottom = getHeight();
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        } else {

            super.onDraw(canvas);
        }
    }

    public WidgetMirrorView(Context context, AttributeSet set) {
        super(context, set);
    }
}

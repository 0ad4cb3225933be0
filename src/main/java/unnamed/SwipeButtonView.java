/*
 * Custom view that draws a progress fill, a thin white bar, the centred word next and two filled
 * triangles, with _percent setting how much of the height the fill covers. The tag picks the
 * direction. With the tag but, the fill grows down from the top and the triangles point down; with
 * any other tag, the fill grows up from the bottom and the triangles point up. set_percent stores
 * the fraction and requests a redraw, and the paths are rebuilt on every onDraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.talvotro.motorcar.free.R;

public final class SwipeButtonView extends View {
    /**
     * Fraction of the height to fill, used as given: 0 draws no fill and 1 fills the whole view.
     */
    public float _percent;
    public final Path arrowPath = new Path();
    public final Path arrowPath2 = new Path();
    public final Paint lineColorActive;
    public final Paint lineColorActive2;
    public final Paint lineColorActive3;
    public Paint mBorderPaintActive;
    public final Paint mTextColor;

    public SwipeButtonView(Context context) {
        super(context);
        this._percent = 0.0f;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, as for every paint below.
        this.mTextColor = new Paint(1);
        this.mTextColor.setColor(ColorResolver.getColor(context, R.color.textcolor_normal));
        this.mTextColor.setStyle(Paint.Style.FILL);
        this.mBorderPaintActive = new Paint(1);
        this.mBorderPaintActive.setColor(getResources().getColor(R.color.swipe_color));
        this.mBorderPaintActive.setStyle(Paint.Style.FILL);
        this.lineColorActive = new Paint(1);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        this.lineColorActive.setColor(-1);
        this.lineColorActive.setStyle(Paint.Style.FILL);
        this.lineColorActive2 = new Paint(1);
        this.lineColorActive2.setColor(getResources().getColor(R.color.swipe_color_strelka));
        this.lineColorActive2.setStyle(Paint.Style.FILL);
        this.lineColorActive3 = new Paint(1);
        this.lineColorActive3.setColor(getResources().getColor(R.color.swipe_color_strelka));
        this.lineColorActive3.setStyle(Paint.Style.FILL);
    }

    /**
     * Centres the text at (i, i2). x moves left by half the measured width. Subtracting half of
     * descent plus ascent, which is negative, moves the baseline down so the glyphs sit at
     * mid-height. Measuring uses the paint argument, but drawing uses mTextColor.
     */
    public final void drawLabel(int i, int i2, Canvas canvas, Paint paint) {
        float f = i - (((int) paint.measureText("next")) / 2);
        canvas.drawText("next", f, (int) (i2 - ((paint.descent() + paint.ascent()) / 2.0f)), this.mTextColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.arrowPath.reset();
        this.arrowPath2.reset();
        // A tag must be set before the first draw, since equals is called on it.
        if (getTag().equals("but")) {
            // Example: a height of 60 and a _percent of 0.5 fill a band 30 tall from the top.
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), ((float) getHeight()) * this._percent, this.mBorderPaintActive);
            // The bar spans from height/6 to height/5, e.g. 10 to 12 on a view 60 tall, and its
            // right edge is getRight, which is in the parent's coordinates.
            canvas.drawRect(0.0f, ((float) getHeight()) / 6.0f, (float) getRight(), ((float) getHeight()) / 5.0f, this.lineColorActive);
            // The text size equals the full view height.
            this.mTextColor.setTextSize((float) getHeight());
            drawLabel(getWidth() / 2, getHeight() / 2, canvas, this.mTextColor);
            // Left triangle, with h as the height: the top edge runs from x = h to x = 2h, and the
            // apex sits at x = 1.5h on the bottom edge.
            this.arrowPath.moveTo((float) getHeight(), 0.0f);
            this.arrowPath.lineTo((float) (getHeight() * 2), 0.0f);
            this.arrowPath.lineTo(((float) (getHeight() * 2)) - (((float) getHeight()) / 2.0f), (float) getHeight());
            this.arrowPath.lineTo((float) getHeight(), 0.0f);
            this.arrowPath.close();
            // The right triangle repeats that shape, with its top edge running from width - 2h to
            // width - h.
            this.arrowPath2.moveTo((float) (getWidth() - (getHeight() * 2)), 0.0f);
            this.arrowPath2.lineTo(((float) getWidth()) - ((float) getHeight()), 0.0f);
            this.arrowPath2.lineTo(((float) (getWidth() - (getHeight() * 2))) + (((float) getHeight()) / 2.0f), (float) getHeight());
            this.arrowPath2.lineTo((float) (getWidth() - (getHeight() * 2)), 0.0f);
            this.arrowPath2.close();
            canvas.drawPath(this.arrowPath, this.lineColorActive2);
            canvas.drawPath(this.arrowPath2, this.lineColorActive3);
            return;
        }
        // Here the fill is anchored at the bottom, with its top edge at height minus height times
        // _percent.
        canvas.drawRect(0.0f, ((float) getHeight()) - (((float) getHeight()) * this._percent), (float) getWidth(), (float) getHeight(), this.mBorderPaintActive);
        canvas.drawRect(0.0f, ((float) getHeight()) - (((float) getHeight()) / 5.0f), (float) getRight(), ((float) getHeight()) - (((float) getHeight()) / 6.0f), this.lineColorActive);
        this.mTextColor.setTextSize((float) getHeight());
        drawLabel(getWidth() / 2, getHeight() / 2, canvas, this.mTextColor);
        // The same triangles flipped, with the base on the bottom edge and the apex at the top.
        this.arrowPath.moveTo((float) getHeight(), (float) getHeight());
        this.arrowPath.lineTo((float) (getHeight() * 2), (float) getHeight());
        this.arrowPath.lineTo(((float) (getHeight() * 2)) - (((float) getHeight()) / 2.0f), 0.0f);
        this.arrowPath.lineTo((float) getHeight(), (float) getHeight());
        this.arrowPath.close();
        this.arrowPath2.moveTo((float) (getWidth() - (getHeight() * 2)), (float) getHeight());
        this.arrowPath2.lineTo(((float) getWidth()) - ((float) getHeight()), (float) getHeight());
        this.arrowPath2.lineTo(((float) (getWidth() - (getHeight() * 2))) + (((float) getHeight()) / 2.0f), 0.0f);
        this.arrowPath2.lineTo((float) (getWidth() - (getHeight() * 2)), (float) getHeight());
        this.arrowPath2.close();
        canvas.drawPath(this.arrowPath, this.lineColorActive2);
        canvas.drawPath(this.arrowPath2, this.lineColorActive3);
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // Any value other than VISIBLE (0) clears both paths; onDraw rebuilds them in any case.
        if (i != 0) {
            this.arrowPath.reset();
            this.arrowPath2.reset();
        }
    }

    public void set_percent(float f) {
        this._percent = f;
        // invalidate schedules onDraw so the new fill shows.
        invalidate();
    }
}

/*
 * Paints the soft shadow of an arc-shaped corner as a radial gradient fading from transparent
 * through three shadow colours, stretched to the corner's ellipse.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class RadialShapeDrawer extends ShapeDrawer {
    public final ShapeState state;

    public RadialShapeDrawer(ShapeState shapeState) {
        this.state = shapeState;
    }

    @Override
    public final void draw(Matrix matrix, FileTileProvider FileTileProviderBase, int i, Canvas canvas) {
        ShapeState ShapeState = this.state;
        float f = ShapeState.startAngle;
        float f2 = ShapeState.sweepAngle;
        RectF rectF = new RectF(ShapeState.left, ShapeState.top, ShapeState.right, ShapeState.bottom);
        Paint paint = FileTileProviderBase.paint;
        boolean z = f2 < 0.0f;
        Path path = FileTileProviderBase.path;
        int[] iArr = FileTileProvider.SHADOW_COLORS;
        if (z) {
            iArr[0] = 0;
            iArr[1] = FileTileProviderBase.colorEnd;
            iArr[2] = FileTileProviderBase.colorMiddle;
            iArr[3] = FileTileProviderBase.colorStart;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, f, f2);
            path.close();
            // Grows the oval outward so the shadow extends i pixels past the shape. For example,
            // an 80-wide oval with i = 10 becomes 100 wide.
            rectF.inset(-i, -i);
            iArr[0] = 0;
            iArr[1] = FileTileProviderBase.colorStart;
            iArr[2] = FileTileProviderBase.colorMiddle;
            iArr[3] = FileTileProviderBase.colorEnd;
        }
        float fWidth = rectF.width() / 2.0f;
        // A zero-width oval gives no gradient radius, so nothing is drawn and the canvas is left
        // untouched.
        if (fWidth <= 0.0f) {
            return;
        }
        // Where the fade starts. With radius 50 and i = 10 the stops are 0.8 and 0.9, so the ring
        // 40 to 50 pixels out carries the shadow.
        float f3 = 1.0f - (i / fWidth);
        float[] fArr = FileTileProvider.SHADOW_POSITIONS;
        fArr[1] = f3;
        fArr[2] = ((1.0f - f3) / 2.0f) + f3;
        paint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), fWidth, iArr, fArr, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // Squashes the circular gradient vertically to the oval's aspect ratio. save and restore
        // undo this and the matrix.
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!z) {
            // Keeps the shadow out of the shape itself by clipping away the pie path, then draws
            // the path with the edge paint.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, FileTileProviderBase.edgePaint);
        }
        canvas.drawArc(rectF, f, f2, true, paint);
        canvas.restore();
    }
}

/*
 * Draws snap guides from public fields that the caller sets directly: grey segments pair
 * edgeStarts with edgeEnds by index, then the green line is drawn on top. Setting the fields does
 * not redraw; new values appear after the view's next invalidate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;

/**
 * Overlay that Skin_Layout lays over the page while an edge of a widget is dragged: the edges of
 * other widgets that the dragged edge lines up with (edgeStarts[i] to edgeEnds[i], grey) and the
 * snap line through the whole page (lineStart to lineEnd, green). A zero-length line draws
 * nothing.
 */
public class SnapGuideView extends View {
    public Paint greyPaint;
    public Paint greenPaint;
    public int lineStartX;
    public int lineStartY;
    public int lineEndX;
    public int lineEndY;
    public ArrayList<Point> edgeStarts;
    public ArrayList<Point> edgeEnds;

    public SnapGuideView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (edgeStarts != null && edgeEnds != null) {
            // Lists of unequal length pair only up to the shorter one, and the extra points are
            // ignored.
            for (int i = 0; i < edgeStarts.size() && i < edgeEnds.size(); i++) {
                Point start = edgeStarts.get(i);
                Point end = edgeEnds.get(i);
                canvas.drawLine(start.x, start.y, end.x, end.y, greyPaint);
            }
        }
        // With all four coordinates at their default of 0 this test fails, so a fresh view draws
        // no green line.
        if (lineStartX != lineEndX || lineStartY != lineEndY) {
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, greenPaint);
        }
    }
}

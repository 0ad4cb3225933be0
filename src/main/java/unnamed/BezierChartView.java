/*
 * Draws an editable band chart in which each row (or column) is a bar whose two edges are
 * fractions from 0 to 1 of the view's width (or height). Smooth Bezier curves are drawn through
 * the start edges and through the end edges. setTag loads the bars and orientation from
 * SaveLoad_Service.pendingFavorites, and onDraw rescales them to the current size before painting
 * bars, alignment guides, curves and a percent label. onTouch drags the edge nearest the finger,
 * or adds or removes a bar on a swipe along the stacking axis. On finger-up, saveFavorite sends
 * the encoded layout back to SaveLoad_Service. The drawing state (startValues, endValues,
 * selectedIndex, endSelected) is shared between touch handling and onDraw, and onTouch triggers
 * redraws through invalidate().
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.ViewPager.Custom_Pager;

import java.util.ArrayList;
import java.util.Arrays;

public final class BezierChartView extends View implements View.OnTouchListener {
    /**
     * Static, so it is shared by every instance: true from ACTION_DOWN until ACTION_UP or
     * ACTION_CANCEL.
     */
    public static boolean active = false;
    public final Paint unselectedFillPaint = new Paint();
    public final Paint curvePaint = new Paint();
    public final Paint selectedFillPaint = new Paint();
    public final Paint selectedStrokePaint = new Paint();
    /**
     * Reference coordinates for the add/remove swipe. They are set on ACTION_DOWN and moved to the
     * finger each time a bar is added or removed, so every further threshold distance counts as a
     * new step.
     */
    public int touchX;
    public int touchY;
    /**
     * Inset in pixels that bars keep from their neighbours on each side across the stacking axis;
     * set in the constructor.
     */
    public int gap;
    /**
     * Minimum swipe distance in pixels to add or remove a bar; also the smallest band size that
     * still allows another bar to be added.
     */
    public int threshold;
    /**
     * Pixel distance between the touched edge and the finger at ACTION_DOWN, added back on every
     * move so the edge does not jump to the finger.
     */
    public int dragOffset;
    /**
     * End value (startQ) and start value (startP) of the touched bar at ACTION_DOWN; a drag more
     * than 0.05 away from them sets moved.
     */
    public float startQ;
    public float startP;
    /**
     * Index of the bar under the finger, or -1 when no touch is in progress; onDraw and
     * drawConnector only highlight when it is a valid index.
     */
    public int selectedIndex = -1;
    /**
     * Which edge of the selected bar is being dragged: true for the end edge, false for the start
     * edge.
     */
    public boolean endSelected = true;
    /**
     * Parallel lists of bar edges as fractions of the view's extent; index i in both lists
     * describes the same bar, so every insert or remove touches both lists.
     */
    public ArrayList<Float> startValues = new ArrayList<>();
    public ArrayList<Float> endValues = new ArrayList<>();
    /**
     * Within one gesture, at most one of these flags can lead to action: once resizing is set,
     * edge drags are ignored; once moved is set, swipes no longer add or remove bars.
     */
    public boolean resizing = false;
    public boolean moved = false;

    /**
     * Reused on every frame; each is reset before the Bezier segments are appended.
     */
    public final Path startPath = new Path();
    public final Path endPath = new Path();


    /**
     * Paint for the percent label. It is replaced with a green anti-aliased paint only when the
     * window service is available.
     */
    public Paint labelPaint = new Paint();

    /**
     * Sizes gap and threshold from the display and sets up the paints, then registers the view as
     * its own touch listener.
     */
    public BezierChartView(Context context) {
        super(context);

        // If the window service is null, gap and threshold stay 0 and labelPaint keeps its default
        // settings.
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (window != null) {
            Display display = window.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);


            int width = size.x;
            int height = size.y;


            // Both values scale with the mean of the display width and height. For example,
            // 1080x1920 has a mean of 1500, which gives a gap of 7 (7.5 truncated) and a threshold
            // of 75.
            gap = (int) (((width + height) / 2) * 0.005);
            threshold = (int) (((width + height) / 2) * 0.05);

            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setTextSize(100);
            labelPaint.setStyle(Paint.Style.FILL);
            labelPaint.setColor(Color.GREEN);


        }


        // Initialize paints
        //unselected fill
        unselectedFillPaint.setColor(Color.GRAY);
        unselectedFillPaint.setAlpha(150);
        unselectedFillPaint.setStyle(Paint.Style.FILL);
        // The same corner effect rounds the corners of both selected and unselected bars.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(15f);
        unselectedFillPaint.setPathEffect(cornerPathEffect);

        curvePaint.setColor(Color.RED);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2f);

        //selected fill
        selectedFillPaint.setColor(Color.GREEN);
        selectedFillPaint.setAlpha(150);
        selectedFillPaint.setStyle(Paint.Style.FILL);
        selectedFillPaint.setPathEffect(cornerPathEffect);

        selectedStrokePaint.setColor(Color.BLUE);
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setStrokeWidth(2f);

        // The view handles its own touches, so onTouch receives every event for it.
        setOnTouchListener(this);
    }

    /**
     * True when the two values differ by strictly less than 0.05. For example, 0.50 and 0.54 are
     * close, but 0.50 and 0.56 are not. Used for highlighting matching bars and for alignment
     * guides.
     */
    public static boolean isClose(float x1, float x2) {
        if (x1 + 0.05f > x2 && x1 - 0.05f < x2)
            return true;
        else
            return false;
    }

    /**
     * Stores the layout in the element's string3 (the weights FavoritesFragment reads) as
     * "s0,s1,...,:e0,e1,...,:width,height". Example: starts [0.0, 0.2], ends [1.0, 0.8] at 400x300
     * give "0.0,0.2,:1.0,0.8,:400,300". setTag parses this same format, and
     * String.split drops the trailing empty items.
     */
    public final void saveFavorite() {

        // The service receives the action codes plus a WidgetElement carrying this view's tag as
        // its id and the encoded layout in string3.
        Intent i = new Intent(getContext(), SaveLoad_Service.class);
        i.putExtra("actionBD", 15);
        i.putExtra("action", "update_favorite");

        WidgetElement mWidget = new WidgetElement();
        // The tag must be an Integer, as set through setTag; otherwise the cast throws.
        mWidget.id = (Integer) getTag();

        StringBuilder s = new StringBuilder();

        // Every value is followed by a comma, so the list part ends with a trailing comma before
        // the colon separator.
        ArrayList tmp = startValues;
        for (Object f : tmp) {
            s.append((float) f);
            s.append(",");

        }
        s.append(":");
        ArrayList tmp2 = endValues;
        for (Object f : tmp2) {
            s.append((float) f);
            s.append(",");
        }

        s.append(":");
        // The current pixel size is stored so that setTag can restore lastWidth/lastHeight, which
        // lets onDraw rescale the bars if the size differs later.
        s.append(getWidth());
        s.append(",");
        s.append(getHeight());
        mWidget.string3 = s.toString();

        i.putExtra("SaveLoadModuleElement", mWidget);


        getContext().startService(i);

    }

    /**
     * Divides each neighbour difference to get control-point offsets: a larger value gives shorter
     * handles and a flatter curve. addBezierSegment overwrites it on every drawn segment.
     */
    public float tension = 5f; // smoothness of the curve

    // Calculate the Bezier control points for the curve
    public final void addBezierSegment(PointF newPoint, Path curve) {

        // Stateful: the caller must reset startPath or endPath and call moveTo on the first point,
        // set prevPoint to that point, null curPoint and nextPoint, and set pointsLeft to the list
        // size before the first call. Each call consumes one point.
        pointsLeft--;

        // The first call only stores the point. Its offset uses whatever value tension holds from
        // earlier calls (5 before any segment has been drawn). With only two points in total, this
        // branch is the only one that runs, and nothing is drawn.
        if (curPoint == null) {
            //This is the first point -- set it to curPoint, wait for more points
            curPoint = new PointState(newPoint, 2);
            curPoint.offsetX = (curPoint.x - prevPoint.x) / tension;
            curPoint.offsetY = (curPoint.y - prevPoint.y) / tension;
            return;
        } else {
            // From the second call on, a segment from prevPoint to curPoint is drawn. Later calls
            // first shift the window prev ← cur ← next.
            if (nextPoint == null) {
                //This is the second point -- hold onto it, wait for more points.
                nextPoint = new PointState(newPoint, 2);
            } else {
                //This is a third+ point -- insert it and draw a segment
                prevPoint = curPoint;
                curPoint = nextPoint;
                nextPoint = new PointState(newPoint, 2);
            }
        }

        // Tension depends on startValues' size even while endPath is being built; both lists have
        // equal length. Three or fewer bars give 2.6, four bars give 4, and five or more give 5.
        if (startValues.size() <= 3) {
            tension = 2.6f;
        } else {
            tension = Math.min(startValues.size(), 5);
        }

        // Draw a segment
        curPoint.offsetX = (nextPoint.x - prevPoint.x) / tension;
        curPoint.offsetY = (nextPoint.y - prevPoint.y) / tension;
        curve.cubicTo(prevPoint.x + prevPoint.offsetX, prevPoint.y + prevPoint.offsetY,
                curPoint.x - curPoint.offsetX, curPoint.y - curPoint.offsetY,
                curPoint.x, curPoint.y);

        // This finishes the path so that it ends at the last point.
        if (pointsLeft == 1) {
            nextPoint.offsetX = (nextPoint.x - curPoint.x) / tension;
            nextPoint.offsetY = (nextPoint.y - curPoint.y) / tension;
            curve.cubicTo(curPoint.x + curPoint.offsetX, curPoint.y + curPoint.offsetY,
                    nextPoint.x, nextPoint.y,
                    nextPoint.x, nextPoint.y);
        }


    }

    //Bezier curve code
    public PointState prevPoint;
    /**
     * Sliding window of three points, plus a countdown of points not yet passed in; all are set up
     * by onDraw before each curve.
     */
    public PointState curPoint;
    public PointState nextPoint;
    public int pointsLeft;

    /**
     * Draws a guide line across bar index at the selected edge's position when that bar's start or
     * end lies within 0.05 of it, so the user can line edges up. selectedIndex must be a valid
     * index when this is called.
     */
    public final void drawConnector(Canvas canvas, int viewSize, int index) {

        // In orientation 0, bars are stacked top to bottom, so the guide is a vertical line
        // spanning that bar's band of height viewSize.
        if (orientation == 0) {
            // Horizontal bar chart

            if (endSelected) {

                if (isClose(endValues.get(selectedIndex), endValues.get(index))) {
                    float lineX = endValues.get(selectedIndex) * getWidth();
                    int startY = index * viewSize;
                    int endY = startY + viewSize;
                    canvas.drawLine(lineX, startY, lineX, endY, selectedStrokePaint);
                }

                if (isClose(endValues.get(selectedIndex), startValues.get(index))) {
                    float lineX = endValues.get(selectedIndex) * getWidth();
                    int startY = index * viewSize;
                    int endY = startY + viewSize;
                    canvas.drawLine(lineX, startY, lineX, endY, selectedStrokePaint);
                }
            } else {

                if (isClose(startValues.get(selectedIndex), startValues.get(index))) {
                    float lineX = startValues.get(selectedIndex) * getWidth();
                    int startY = index * viewSize;
                    int endY = startY + viewSize;
                    canvas.drawLine(lineX, startY, lineX, endY, selectedStrokePaint);
                }
                if (isClose(startValues.get(selectedIndex), endValues.get(index))) {
                    float lineX = startValues.get(selectedIndex) * getWidth();
                    int startY = index * viewSize;
                    int endY = startY + viewSize;
                    canvas.drawLine(lineX, startY, lineX, endY, selectedStrokePaint);
                }
            }
        } else {
            // Vertical bar chart

            if (endSelected) {

                // In orientation 1, bars are stacked left to right, so the guide is a horizontal
                // line spanning that bar's column.
                if (isClose(endValues.get(selectedIndex), endValues.get(index))) {

                    int startX = index * viewSize;
                    int endX = startX + viewSize;
                    float lineY = endValues.get(selectedIndex) * getHeight();
                    canvas.drawLine(startX, lineY, endX, lineY, selectedStrokePaint);
                }

                if (isClose(endValues.get(selectedIndex), startValues.get(index))) {
                    int startX = index * viewSize;
                    int endX = startX + viewSize;
                    float lineY = endValues.get(selectedIndex) * getHeight();
                    canvas.drawLine(startX, lineY, endX, lineY, selectedStrokePaint);
                }
            } else {
                if (isClose(startValues.get(selectedIndex), startValues.get(index))) {
                    int startX = index * viewSize;
                    int endX = startX + viewSize;
                    float lineY = startValues.get(selectedIndex) * getHeight();
                    canvas.drawLine(startX, lineY, endX, lineY, selectedStrokePaint);
                }

                if (isClose(startValues.get(selectedIndex), endValues.get(index))) {
                    int startX = index * viewSize;
                    int endX = startX + viewSize;
                    float lineY = startValues.get(selectedIndex) * getHeight();
                    canvas.drawLine(startX, lineY, endX, lineY, selectedStrokePaint);
                }
            }
        }
    }

    /**
     * Set by setTag from the element type; also selects which axis onDraw and onTouch use.
     */
    public int orientation = 0;    // 0 = Horizontal bar, 1 = Vertical bar
    /**
     * Pixel size the current fractions were laid out for. They are only nonzero after setTag reads
     * a saved size, and onDraw updates them after rescaling.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;

    /**
     * Each frame: matches the parent size, rescales the fractions if the size changed, fills the
     * bars (highlighting those of equal width to the selected one), draws the guides, builds both
     * curves through addBezierSegment, and prints the selected edge as a percent.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // The parent must be a FrameLayout. When heights differ, the view takes the parent's full
        // size and requests a new layout, while still drawing this frame at the old size.
        FrameLayout parent = ((FrameLayout) this.getParent());
        if (parent.getHeight() != this.getHeight()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
            lp.width = parent.getWidth();
            lp.height = parent.getHeight();
            lp.gravity = Gravity.CENTER;
            this.requestLayout();
        }


        // Evaluated as (width changed) or (height changed), each only when a size was recorded.
        // While lastWidth and lastHeight are 0, no rescaling ever happens.
        if ((lastWidth != 0) && (lastWidth != getWidth()) || (lastHeight != 0) && (lastHeight != getHeight())) {
            // The ratio of the old to the new aspect ratio. For example, 400x300 (1.333) now at
            // 300x300 (1.0) gives a factor of 1.333.
            float widthRatio = (float) lastWidth / lastHeight;
            float targetRatio = (float) getWidth() / getHeight();

            // Calculate scale factor based on width ratio
            float scaleFactor = widthRatio / targetRatio;

            for (int i = 0; i < startValues.size(); i++) {
                // Starts are scaled away from 0 and ends away from 1. With a factor of 1.333, a
                // start of 0.3 becomes 0.4 and an end of 0.7 becomes 1 - 0.3 × 1.333 = 0.6.
                float newValue = (float) startValues.get(i) * scaleFactor;
                startValues.set(i, newValue);

                float newValue2 = 1 - ((1 - (float) endValues.get(i)) * scaleFactor);
                endValues.set(i, newValue2);
            }

            lastWidth = getWidth();
            lastHeight = getHeight();

        }

        // Calculate each the size of each bar
        if (orientation == 0) {
            // Integer band height per bar; the remainder pixels at the bottom stay empty. The list
            // must be non-empty, which setTag's fallback guarantees when nothing was loaded.
            int viewSize = getHeight() / (startValues.size());

            //filling rectangles
            if (selectedIndex != -1 && startValues.size() > selectedIndex) {

                // Width of the selected bar as a fraction. Every bar whose width is within 0.05 of
                // it is filled green, and the rest are filled gray.
                float r = endValues.get(selectedIndex) - startValues.get(selectedIndex);

                for (int i = 0; i < startValues.size(); i++) {
                    if (isClose(r, endValues.get(i) - startValues.get(i))) {

                        // Fractions become pixel x positions, and gap pixels are trimmed from the
                        // top and bottom of each band so adjacent bars stay separated.
                        float startX = startValues.get(i) * getWidth();
                        int startY = i * viewSize;
                        float endX = endValues.get(i) * getWidth();
                        int endY = startY + viewSize;
                        canvas.drawRect(startX, startY + gap, endX, endY - gap, selectedFillPaint);
                        drawConnector(canvas, viewSize, i);
                    } else {
                        float startX = startValues.get(i) * getWidth();
                        int startY = i * viewSize;
                        float endX = endValues.get(i) * getWidth();
                        int endY = startY + viewSize;
                        canvas.drawRect(startX, startY + gap, endX, endY - gap, unselectedFillPaint);
                        drawConnector(canvas, viewSize, i);
                    }
                }
            } else
                for (int i = 0; i < startValues.size(); i++) {
                    // Nothing is selected here, so every bar uses the gray fill.
                    float startX = startValues.get(i) * getWidth();
                    int startY = i * viewSize;
                    float endX = endValues.get(i) * getWidth();
                    int endY = startY + viewSize;
                    canvas.drawRect(startX, startY + gap, endX, endY - gap, unselectedFillPaint);
                    if (selectedIndex != -1 && startValues.size() > selectedIndex) {
                        drawConnector(canvas, viewSize, i);
                    }
                }


            // Draw chart curves
            int barSize = getHeight() / startValues.size() / 2;

            // Sets up addBezierSegment's state for a fresh curve through the start edges.
            startPath.reset();
            pointsLeft = startValues.size();

            nextPoint = null;
            curPoint = null;

            for (int i = 0; i < startValues.size(); i++) {

                // The last point is pinned to the bottom edge and the first to the top edge.
                // Points in between sit at the centre of their band, so the curve spans the full
                // height.
                if (i == (startValues.size() - 1)) {
                    PointF newPoint = new PointF();
                    newPoint.x = (int) ((float) startValues.get(i) * getWidth());
                    newPoint.y = getHeight();
                    addBezierSegment(newPoint, startPath);
                } else {
                    if (i == 0) {
                        // The first point is only a moveTo plus prevPoint; it is never passed to
                        // addBezierSegment, which is why pointsLeft is one more than the number of
                        // calls.
                        startPath.moveTo(((float) startValues.get(0) * getWidth()), 0);
                        PointF newPoint = new PointF();
                        newPoint.x = (int) ((float) startValues.get(i) * getWidth());
                        newPoint.y = 0;
                        prevPoint = new PointState(newPoint, 2);

                    } else {
                        PointF newPoint = new PointF();
                        newPoint.x = (int) ((float) startValues.get(i) * getWidth());
                        // Middle point: the band's top plus half a band, e.g. bar 1 of 3 in a 900
                        // px view lies at 300 + 150 = 450.
                        newPoint.y = (int) (((float) viewSize * i) + barSize);
                        addBezierSegment(newPoint, startPath);
                    }
                }
            }
            // The start curve is drawn before its path is reused for anything else; the same steps
            // then build the end curve.
            canvas.drawPath(startPath, curvePaint);

            barSize = getHeight() / startValues.size() / 2;

            endPath.reset();
            pointsLeft = endValues.size();

            nextPoint = null;
            curPoint = null;

            for (int i = 0; i < endValues.size(); i++) {

                if (i == (endValues.size() - 1)) {
                    PointF newPoint = new PointF();
                    newPoint.x = (int) ((float) endValues.get(i) * getWidth());
                    newPoint.y = getHeight();
                    addBezierSegment(newPoint, endPath);
                } else {
                    if (i == 0) {
                        endPath.moveTo(((float) endValues.get(0) * getWidth()), 0);
                        PointF newPoint = new PointF();
                        newPoint.x = (int) ((float) endValues.get(i) * getWidth());
                        newPoint.y = 0;
                        prevPoint = new PointState(newPoint, 2);

                    } else {
                        PointF newPoint = new PointF();
                        newPoint.x = (int) ((float) endValues.get(i) * getWidth());
                        // getHeight() / size * i uses integer division, giving the same y as
                        // viewSize * i above.
                        newPoint.y = (int) (((float) (getHeight() / endValues.size() * i)) + barSize);
                        addBezierSegment(newPoint, endPath);
                    }
                }
            }
            canvas.drawPath(endPath, curvePaint);

            // Shows the dragged edge as a whole percent, truncated, in the top-left corner: 0.456
            // gives "45 %".
            if (selectedIndex != -1 && endValues.size() > selectedIndex) {

                if (endSelected)
                    canvas.drawText((int) (((float) endValues.get(selectedIndex) * 100)) + " %", 0, 100, labelPaint);
                else
                    canvas.drawText((int) (((float) startValues.get(selectedIndex) * 100)) + " %", 0, 100, labelPaint);
            }


        } else {
            //vertical


            int viewSize = getWidth() / (startValues.size());


            //filling rectangles
            if (selectedIndex != -1 && startValues.size() > selectedIndex) {

                // Vertical case: the same steps as above with the axes swapped. Bars are columns
                // of width viewSize, and the fractions are taken of the height.
                float r = endValues.get(selectedIndex) - startValues.get(selectedIndex);

                for (int i = 0; i < startValues.size(); i++) {

                    if (isClose(r, endValues.get(i) - startValues.get(i))) {

                        // gap pixels are trimmed from the left and right of each column, while the
                        // fractions set the top and bottom.
                        int startX = i * viewSize;
                        float startY = startValues.get(i) * getHeight();
                        int endX = startX + viewSize;
                        float endY = endValues.get(i) * getHeight();
                        canvas.drawRect(startX + gap, startY, endX - gap, endY, selectedFillPaint);
                        drawConnector(canvas, viewSize, i);
                    } else {
                        int startX = i * viewSize;
                        float startY = startValues.get(i) * getHeight();
                        int endX = startX + viewSize;
                        float endY = endValues.get(i) * getHeight();
                        canvas.drawRect(startX + gap, startY, endX - gap, endY, unselectedFillPaint);
                        drawConnector(canvas, viewSize, i);
                    }

                }
            } else
                for (int i = 0; i < startValues.size(); i++) {
                    // Nothing is selected here, so every column is filled gray.
                    int startX = i * viewSize;
                    float startY = startValues.get(i) * getHeight();
                    int endX = startX + viewSize;
                    float endY = endValues.get(i) * getHeight();
                    canvas.drawRect(startX + gap, startY, endX - gap, endY, unselectedFillPaint);
                    if (selectedIndex != -1 && startValues.size() > selectedIndex) {
                        drawConnector(canvas, viewSize, i);
                    }
                }

            // Draw chart curves
            int barSize = getWidth() / startValues.size() / 2;
            // The curve runs from the left edge (x = 0) through the column centres to the right
            // edge (x = getWidth()).
            startPath.reset();
            pointsLeft = startValues.size();

            nextPoint = null;
            curPoint = null;

            for (int i = 0; i < startValues.size(); i++) {

                if (i == (startValues.size() - 1)) {
                    PointF newPoint = new PointF();
                    newPoint.x = getWidth();
                    newPoint.y = (int) ((float) startValues.get(i) * getHeight());
                    addBezierSegment(newPoint, startPath);
                } else {
                    if (i == 0) {
                        // Only a moveTo plus prevPoint; addBezierSegment is not called for the
                        // first value.
                        startPath.moveTo(0, ((float) startValues.get(0) * getHeight()));
                        PointF newPoint = new PointF();
                        newPoint.x = 0;
                        newPoint.y = (int) ((float) startValues.get(i) * getHeight());
                        prevPoint = new PointState(newPoint, 2);

                    } else {
                        PointF newPoint = new PointF();
                        // Column centre: left edge plus half a column width.
                        newPoint.x = (int) (((float) viewSize * i) + barSize);
                        newPoint.y = (int) ((float) startValues.get(i) * getHeight());
                        addBezierSegment(newPoint, startPath);
                    }
                }
            }
            // The start curve is done; the end curve is built the same way into endPath.
            canvas.drawPath(startPath, curvePaint);

            barSize = getWidth() / startValues.size() / 2;

            endPath.reset();
            pointsLeft = endValues.size();

            nextPoint = null;
            curPoint = null;

            for (int i = 0; i < endValues.size(); i++) {

                if (i == (endValues.size() - 1)) {
                    PointF newPoint = new PointF();
                    newPoint.x = getWidth();
                    newPoint.y = (int) ((float) endValues.get(i) * getHeight());
                    addBezierSegment(newPoint, endPath);
                } else {
                    if (i == 0) {
                        endPath.moveTo(0, ((float) endValues.get(0) * getHeight()));
                        PointF newPoint = new PointF();
                        newPoint.x = 0;
                        newPoint.y = (int) ((float) endValues.get(i) * getHeight());
                        prevPoint = new PointState(newPoint, 2);

                    } else {
                        PointF newPoint = new PointF();
                        // Integer division here matches viewSize * i from the start curve.
                        newPoint.x = (int) (((float) (getWidth() / endValues.size() * i)) + barSize);
                        newPoint.y = (int) ((float) endValues.get(i) * getHeight());
                        addBezierSegment(newPoint, endPath);
                    }
                }
            }
            canvas.drawPath(endPath, curvePaint);

            // Same percent label as the horizontal case, for the dragged edge.
            if (selectedIndex != -1 && endValues.size() > selectedIndex) {

                if (endSelected)
                    canvas.drawText((int) (((float) endValues.get(selectedIndex) * 100)) + " %", 0, 100, labelPaint);
                else
                    canvas.drawText((int) (((float) startValues.get(selectedIndex) * 100)) + " %", 0, 100, labelPaint);
            }


        }
    }

    /**
     * Always consumes the event. DOWN picks a bar and an edge; MOVE either adds or removes bars or
     * drags the chosen edge; UP saves; CANCEL only clears the selection. The vertical branch
     * mirrors the horizontal one with x and y swapped.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int offsetX = (int) event.getX();
        int offsetY = (int) event.getY();

        // Horizontal layout: bars are picked by y and edges are dragged along x.
        if (orientation == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Custom_Pager.swipeLocked is held true for the whole gesture and cleared on
                    // UP or CANCEL.
                    active = true;
                    resizing = false;
                    moved = false;
                    Custom_Pager.swipeLocked = true;

                    // Band height, computed the same way as in onDraw, so touch areas match the
                    // drawn bands.
                    int area = getHeight() / (startValues.size());

                    //this loop finds where we touched

                    for (int i = 0; i < startValues.size(); i++) {
                        // Strict bounds: a touch exactly on a band boundary picks no bar, and
                        // selectedIndex keeps its value, which is -1 after any finished gesture.
                        if ((i * area) < offsetY && (i * area) + area > offsetY) {
                            startQ = (float) endValues.get(i);
                            startP = (float) startValues.get(i);
                            selectedIndex = i;
                            break;
                        }
                    }

                    // Guards against no bar being found (-1) before reading the lists.
                    if (selectedIndex >= 0 && selectedIndex < startValues.size() && selectedIndex < endValues.size()) {

                        // The edge nearer the finger is chosen by comparing it to the bar's
                        // midpoint. For example, start 0.2 and end 0.8 at 1000 px put the midpoint
                        // at 500, so a touch at 700 selects the end, with dragOffset 800 - 700 =
                        // 100.
                        if (((float) startValues.get(selectedIndex) + (float) endValues.get(selectedIndex)) / 2 * getWidth() < offsetX) {
                            dragOffset = (int) (((float) endValues.get(selectedIndex) * getWidth()) - offsetX);
                            endSelected = true;

                        } else {
                            dragOffset = (int) (((float) startValues.get(selectedIndex) * getWidth()) - offsetX);
                            endSelected = false;

                        }
                        // Baseline for the add/remove swipe.
                        touchY = offsetY;
                    }
                    break;

                // Ending the gesture clears the selection, stores the current layout through
                // saveFavorite, and redraws without highlights.
                case MotionEvent.ACTION_UP:
                    active = false;
                    Custom_Pager.swipeLocked = false;
                    selectedIndex = -1;
                    saveFavorite();
                    invalidate();
                    break;

                // A cancelled gesture clears the selection but does not save.
                case MotionEvent.ACTION_CANCEL:
                    active = false;
                    Custom_Pager.swipeLocked = false;
                    selectedIndex = -1;
                    invalidate();
                    break;

                // After this case finishes, control falls through into default, which only breaks.
                case MotionEvent.ACTION_MOVE:

                    // Bar count changes are only allowed until an edge has moved more than 0.05.
                    if (!moved) {

                        // Swiping up by more than threshold inserts a full-width bar (0 to 1) at
                        // the front, as long as the current band is still taller than threshold.
                        if ((touchY - threshold) > offsetY) {

                            int s = (int) getHeight() / startValues.size();
                            if (s > threshold) {
                                resizing = true;
                                touchY = offsetY;
                                startValues.add(0, (float) 0);
                                endValues.add(0, (float) 1);

                                invalidate();
                            }

                        }
                        // Swiping down by more than threshold removes the first bar, but never
                        // goes below three bars.
                        if ((touchY + threshold) < offsetY && startValues.size() > 3 && endValues.size() > 3) {
                            resizing = true;
                            touchY = offsetY;
                            startValues.remove(0);
                            endValues.remove(0);

                            invalidate();
                        }
                    }
                    // Once the bar count has changed in this gesture, edge dragging stays off
                    // until the next DOWN.
                    if (resizing) {
                    } else {
                        if (selectedIndex >= 0 && selectedIndex < startValues.size() && selectedIndex < endValues.size()) {

                            if (endSelected) {
                                // New edge fraction is the finger position plus dragOffset over
                                // the width. Continuing the example, moving to 800 gives (800 +
                                // 100) / 1000 = 0.9, which is more than 0.05 from 0.8 and so sets
                                // moved.
                                float l = (float) Math.abs((float) (offsetX + dragOffset) / getWidth());
                                if (l > startQ + 0.05f || l < startQ - 0.05)
                                    moved = true;

                                // Clamped so edges stay within the view.
                                if (l > 1) l = 1;
                                if (l < 0) l = 0;


                                endValues.set(selectedIndex, l);
                            } else {
                                // The start edge uses the same formula, without the absolute
                                // value.
                                float l = (float) (offsetX + dragOffset) / getWidth();
                                if (l > startP + 0.05f || l < startP - 0.05)
                                    moved = true;

                                if (l > 1) l = 1;
                                if (l < 0) l = 0;

                                startValues.set(selectedIndex, l);
                            }
                            // Redraws so the bar, the guides and the percent label follow the
                            // finger.
                            invalidate();
                        }

                    }

                default:
                    break;
            }

        } else {

            //Vertical

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    active = true;
                    resizing = false;
                    moved = false;
                    Custom_Pager.swipeLocked = true;


                    // Vertical layout: columns are picked by x and edges are dragged along y.
                    int area = getWidth() / (startValues.size());

                    //this loop finds where we touched

                    for (int i = 0; i < startValues.size(); i++) {
                        // Strict bounds, as in the horizontal case: a boundary touch picks no
                        // column.
                        if ((i * area) < offsetX && (i * area) + area > offsetX) {
                            startQ = (float) endValues.get(i);
                            startP = (float) startValues.get(i);
                            selectedIndex = i;

                            break;
                        }
                    }
                    if (selectedIndex >= 0 && selectedIndex < startValues.size() && selectedIndex < endValues.size()) {

                        // Above or below the column's midpoint decides between the end and start
                        // edge, and dragOffset keeps the grab point.
                        if (((float) startValues.get(selectedIndex) + (float) endValues.get(selectedIndex)) / 2 * getHeight() < offsetY) {
                            dragOffset = (int) (((float) endValues.get(selectedIndex) * getHeight()) - offsetY);
                            endSelected = true;

                        } else {
                            dragOffset = (int) (((float) startValues.get(selectedIndex) * getHeight()) - offsetY);
                            endSelected = false;

                        }
                        // Baseline for the horizontal add/remove swipe.
                        touchX = offsetX;

                    }
                    break;

                case MotionEvent.ACTION_UP:
                    active = false;
                    Custom_Pager.swipeLocked = false;
                    selectedIndex = -1;
                    // Saves the layout only on a completed gesture, not on CANCEL.
                    saveFavorite();

                    invalidate();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    active = false;
                    Custom_Pager.swipeLocked = false;
                    selectedIndex = -1;
                    invalidate();
                    break;

                // Falls through into default after handling, which only breaks.
                case MotionEvent.ACTION_MOVE:
                    if (!moved) {
                        // Swiping left by more than threshold inserts a bar at the front if
                        // columns are still wider than threshold. Swiping right removes the first
                        // bar while more than three remain.
                        if ((touchX - threshold) > offsetX) {

                            int s = (int) getWidth() / startValues.size();
                            if (s > threshold) {
                                resizing = true;
                                touchX = offsetX;
                                startValues.add(0, (float) 0);
                                endValues.add(0, (float) 1);

                                invalidate();
                            }
                        }
                        if ((touchX + threshold) < offsetX && startValues.size() > 3 && endValues.size() > 3) {
                            resizing = true;
                            touchX = offsetX;
                            startValues.remove(0);
                            endValues.remove(0);

                            invalidate();
                        }
                    }
                    if (resizing) {
                    } else {

                        if (selectedIndex >= 0 && selectedIndex < startValues.size() && selectedIndex < endValues.size()) {

                            if (endSelected) {
                                // Edge fraction from the finger's y plus dragOffset, then clamped
                                // to 0..1.
                                float l = (float) Math.abs((float) (offsetY + dragOffset) / getHeight());

                                if (l > startQ + 0.05f || l < startQ - 0.05)
                                    moved = true;

                                if (l > 1) l = 1;
                                if (l < 0) l = 0;

                                endValues.set(selectedIndex, l);
                            } else {
                                float l = (float) (offsetY + dragOffset) / getHeight();
                                if (l > startP + 0.05f || l < startP - 0.05)
                                    moved = true;

                                if (l > 1) l = 1;
                                if (l < 0) l = 0;

                                startValues.set(selectedIndex, l);
                            }

                            invalidate();
                        }

                    }

                default:
                    break;
            }


        }

        // Returning true keeps the following MOVE and UP events coming to this view.
        return true;
    }

    @Override
    public void setTag(Object o) {
        // The tag is stored first, so saveFavorite can later read it back as the element id.
        super.setTag(o);
        // The tag must be an Integer, because it is unboxed to an int here.
        if (getTag() != null) {
            int ident = (int) getTag();

            // The layout is taken from the service's pendingFavorites entry for this id. Without
            // an entry, the lists are left as they are.
            WidgetElement w = (WidgetElement) SaveLoad_Service.pendingFavorites.get(ident);
            if (w != null) {
                // Only these two element types use horizontal bars; every other type uses vertical
                // columns.
                if (w.type.equals("o_favorite") || w.type.equals("favorite_contacts")) {
                    orientation = 0;
                } else {
                    orientation = 1;
                }

                if (w.string3 != null && !w.string3.isEmpty()) {
                    // Parses the format written by saveFavorite. For example,
                    // "0.0,0.2,:1.0,0.8,:400,300" yields starts [0.0, 0.2], ends [1.0, 0.8] and a
                    // saved size of 400x300. The string must contain at least one colon for the
                    // ends part to exist.
                    String[] split0 = w.string3.split(":");
                    String[] split1 = split0[0].split(",");
                    String[] split2 = split0[1].split(",");
                    // The size part is optional. Without it, lastWidth and lastHeight stay as they
                    // were, and onDraw does not rescale.
                    if (split0.length > 2) {
                        ArrayList<String> sizeList = new ArrayList<>(Arrays.asList(split0[2].split(",")));
                        lastWidth = Integer.parseInt(sizeList.get(0));
                        lastHeight = Integer.parseInt(sizeList.get(1));
                    }

                    Log.i("getView_xhfdhfgfd", "w " + lastWidth + " |h| " + lastHeight);

                    // Fresh lists replace the old ones. Values are read pairwise by index of the
                    // start list, so the end part needs at least as many items.
                    startValues = new ArrayList<Float>();
                    endValues = new ArrayList<Float>();

                    for (int i = 0; i < split1.length; i++) {
                        startValues.add(Float.parseFloat(split1[i]));
                        endValues.add(Float.parseFloat(split2[i]));
                    }
                }
            }
        }
        // Fallback when nothing was loaded: three bars, each spanning the full extent from 0 to 1.
        // This keeps the lists non-empty for the divisions in onDraw and onTouch.
        if (startValues.isEmpty() || endValues.isEmpty()) {
            startValues = new ArrayList<Float>();
            startValues.add(0f);
            startValues.add(0f);
            startValues.add(0f);

            endValues = new ArrayList<Float>();
            endValues.add(1f);
            endValues.add(1f);
            endValues.add(1f);
        }

    }
}

/*
 * Draws a band behind the favourites list. applyFill stores the edge data and mode and asks for a
 * redraw. onDraw then samples the layout manager's firstPath and secondPath at 49 evenly spaced
 * points each and builds one Path from them. In fill mode the second edge is walked backward, so
 * the outline goes out along one edge and back along the other and closes into a filled shape. In
 * edge mode the two edges become separate open strokes. Nothing is drawn until applyFill has run
 * and the layout manager is a custom_LayoutManager with both paths set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.favorite.custom_LayoutManager;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

/**
 * The list of the favourites and favourite contacts widgets. When the theme's item layout has a
 * view tagged "fill", the list draws one continuous background under its items: the band between
 * the two edge curves its custom_LayoutManager lays the items along (applyFill).
 */
public class FavoritesRecyclerView extends RecyclerView {
    /** The fragment that shows this list. */
    public final Monitor owner;
    /** True once applyFill was called: the band is drawn. */
    public boolean fillEnabled;
    /** 1: the band is filled; 0: only its two edges are drawn. */
    public int fillMode;
    public ArrayList firstWeights;
    public ArrayList secondWeights;
    public int savedWidth;
    public int savedHeight;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();

    public FavoritesRecyclerView(Context context, Monitor owner) {
        super(context);
        this.owner = owner;
        // Draws in onDraw although it is a view group.
        setWillNotDraw(false);
        // The band uses the joystick colour at alpha 90 of 255, and a stroke 2 dp wide for edge
        // mode.
        fillPaint.setColor(ContextCompat.getColor(context, R.color.joystick_color));
        fillPaint.setAlpha(90);
        fillPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    /**
     * Turns the band on, for the given edge weights and the size they were made for (0 when
     * unknown). connected 1 fills the band, 0 draws just its edges.
     */
    public void applyFill(ArrayList firstWeights, ArrayList secondWeights, int width, int height, int connected) {
        this.firstWeights = firstWeights;
        this.secondWeights = secondWeights;
        this.savedWidth = width;
        this.savedHeight = height;
        this.fillMode = connected;
        this.fillEnabled = true;
        // Any connected value other than 1 also draws only the edges.
        fillPaint.setStyle(connected == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A ViewGroup's onDraw runs before its children are drawn, so the band lands under the
        // items.
        super.onDraw(canvas);
        if (!fillEnabled || !(getLayoutManager() instanceof custom_LayoutManager)) {
            return;
        }
        custom_LayoutManager manager = (custom_LayoutManager) getLayoutManager();
        if (manager.firstPath == null || manager.secondPath == null) {
            return;
        }
        // The band runs along the first edge and back along the second one.
        PathMeasure first = new PathMeasure(manager.firstPath, false);
        PathMeasure second = new PathMeasure(manager.secondPath, false);
        // 48 segments give 49 samples per edge: i / steps runs 0, 1/48, … 1, so both ends of each
        // path are reached.
        int steps = 48;
        float[] point = new float[2];
        // The Path is reused across frames and cleared here rather than allocated on every draw.
        band.reset();
        for (int i = 0; i <= steps; i++) {
            // getPosTan writes the x and y of the point at that distance into point; the tangent
            // is not needed, hence null.
            first.getPosTan(first.getLength() * i / steps, point, null);
            if (i == 0) {
                band.moveTo(point[0], point[1]);
            } else {
                band.lineTo(point[0], point[1]);
            }
        }
        if (fillMode == 1) {
            // Walking the second edge from its end back to its start makes one loop, so close()
            // joins it to the first edge's start without the outline crossing itself.
            for (int i = steps; i >= 0; i--) {
                second.getPosTan(second.getLength() * i / steps, point, null);
                band.lineTo(point[0], point[1]);
            }
            band.close();
        } else {
            // The moveTo starts a second sub-path, so in this mode the two edges are drawn
            // unconnected.
            for (int i = 0; i <= steps; i++) {
                second.getPosTan(second.getLength() * i / steps, point, null);
                if (i == 0) {
                    band.moveTo(point[0], point[1]);
                } else {
                    band.lineTo(point[0], point[1]);
                }
            }
        }
        canvas.drawPath(band, fillPaint);
    }
}

/*
 * Lays out a vertical list whose items are pushed sideways to follow a curve, so the column bends
 * instead of running straight. setPathData chooses the curve: either a generated quadratic whose
 * bulge grows with a factor, or a supplied shape path scaled into the layout. addView builds or
 * reuses that path and places every child, and scrollVerticallyBy repeats the placement after each
 * scroll. Each child's vertical middle is scaled to a distance along the path, and the x found
 * there becomes its left edge.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talvotro.motorcar.My_Favorite_Widget.WidgetPathShape;

public class BentLineLayoutManager extends LinearLayoutManager {

    private PathMeasure pathMeasure = null;
    private RectF sourceRect;
    private float factor = 0;
    private Path secondPath;
    private Path tmp;
    private Path myPath;

    public BentLineLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public BentLineLayoutManager(Context context) {
        super(context);
    }

    public BentLineLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Scrolls normally, then places every child on the path again. Returns the distance scrolled,
     * or 0 in horizontal orientation. pathMeasure must already be set by setPathData.
     */
    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {

            int returnX = super.scrollVerticallyBy(dx, recycler, state);

            for (int i = 0; i < getChildCount(); i++) {

                View v = getChildAt(i);

                float visualLeft = getDecoratedTop(v);// верхний отступ без учета анимации
                float visualRight = getDecoratedBottom(v);// нижний отступ вида без учета анимации
                float mid = (visualLeft + visualRight) / 2;// центр элемента вертикально
                float pathoffset = mid;

                Log.i("BentLineLayoutManager", "pm.getLength() " + pathMeasure.getLength() + " |getHeight()| " + getHeight());

                // Maps the child's middle onto the path length proportionally: middle 200, height 400
                // and path length 600 give offset 300.
                float lenhKoff = pathMeasure.getLength() / getHeight();

                pathoffset *= lenhKoff;

                float[] pos = {0f, 0f};

                pathMeasure.getPosTan(pathoffset, pos, null);

                // setLeft moves only the left edge, so the right edge stays fixed and the width
                // changes with the path position.
                v.setLeft((int) pos[0]);
            }
            return returnX;
        } else return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            return 0;
        } else return super.scrollHorizontallyBy(dy, recycler, state);
    }

    @Override
    public void addView(View v, int i) {
        super.addView(v, i);//задание всех атрибутом  и их закрепление
        if (factor != 0) {

            // Rebuilt on every addView so the curve follows the current height: a quadratic from
            // the top-left corner to the bottom-left corner, bending right toward its control
            // point.
            myPath.reset();
            Log.i("BentLineLayoutManager", "addView " + getHeight());

            myPath.moveTo(0, 0);
            // Integer division: a height of 450 gives 4, so the control point sits at x = 4 * factor,
            // halfway down.
            int value = getHeight() / 100;

            myPath.quadTo(value * factor, getHeight() / 2, 0, getHeight());
            pathMeasure.setPath(myPath, false);
        } else {

            // The scaled shape is built only once, on the first addView, with the layout size at
            // that moment; later size changes keep that first scaling.
            if (tmp == null) {
                tmp = new Path();
                RectF rect = new RectF(0, 0, getWidth(), getHeight());

                Matrix matrix = new Matrix();
                matrix.setRectToRect(sourceRect, rect, Matrix.ScaleToFit.START);
                secondPath.transform(matrix, tmp);
                pathMeasure.setPath(tmp, false);
            }
        }

        // Places all children, not just the new one, with the same mapping as scrolling. A child
        // from 100 to 200 in a 450-high layout on a 900-long path gets offset 150 * 2 = 300.
        for (int j = 0; j < getChildCount(); j++) {
            View d = getChildAt(j);
            float visualTop = getDecoratedTop(d);
            float visualBottom = getDecoratedBottom(d);
            float dmid = (visualTop + visualBottom) / 2;
            float lenhKoff = pathMeasure.getLength() / getHeight();

            float pathoffsetd = dmid * lenhKoff;

            float[] posTand = {0f, 0f};

            pathMeasure.getPosTan(pathoffsetd, posTand, null);
            d.setLeft((int) posTand[0]);
        }
    }

    /**
     * Must be called before any layout or scroll, since both use pathMeasure. A non-zero koff
     * ignores path and starts an empty curve that addView fills in; zero takes the shape's path,
     * with its width and height as the source rectangle.
     */
    public void setPathData(WidgetPathShape path, float koff) {
        Log.i("BentLineLayoutManager", "path " + path + " |forma| " + koff);
        if (koff != 0) {// вот тут мы устанавливаем алгоритмы для того чтобы устновить лень и чтоб запихать это в пеймеасуре в виде нового пути
            factor = koff;

            myPath = new Path();
            pathMeasure = new PathMeasure(myPath, false);

        } else {

            secondPath = path.path;
            pathMeasure = new PathMeasure(secondPath, false);
            sourceRect = new RectF(0, 0, path.width, path.height);
        }
    }
}

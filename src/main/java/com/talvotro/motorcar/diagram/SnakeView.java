/*
 * Keeps up to MAX_VALUES speeds in values and redraws the whole line on each change. addValue and
 * set_Stroke_color invalidate the view, and onDraw rebuilds path from scratch inside the padding,
 * so nothing else needs resetting.
 */
package com.talvotro.motorcar.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * The speed diagram (s_diagram): the latest speeds as a line from left (oldest) to right
 * (newest), scaled so the highest speed shown reaches the top. It stands in a theme layout in
 * place of the image tagged "diagram", so any picture of that image stays behind the line.
 */
public class SnakeView extends AppCompatImageView {
    /** As many values as MyService.speedHistory keeps. */
    public static final int MAX_VALUES = 181;

    /**
     * Public and mutable; changing it directly does not redraw until something invalidates the
     * view.
     */
    public final ArrayList<Integer> values = new ArrayList<>();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public SnakeView(Context context) {
        super(context);
        init();
    }

    public SnakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.WHITE);
        // 3 dp turned into pixels, for example 6 px at density 2.
        strokePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Appends a speed; past MAX_VALUES the oldest one drops off. */
    public void addValue(int value) {
        values.add(value);
        while (values.size() > MAX_VALUES) values.remove(0);
        invalidate();
    }

    public void set_Stroke_color(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = values.size();
        // One value gives no line, and with two or more the x step below never divides by zero.
        if (count < 2) return;
        float stroke = strokePaint.getStrokeWidth();
        // Insets by half the stroke so the line's thickness is not clipped at the edges.
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        float width = getWidth() - getPaddingRight() - stroke / 2 - left;
        float height = getHeight() - getPaddingBottom() - stroke / 2 - top;
        if (width <= 0 || height <= 0) return;
        // Starting at 1 avoids dividing by zero when every value is 0, which then draws a flat
        // line along the bottom.
        int max = 1;
        for (int v : values) max = Math.max(max, v);
        path.reset();
        for (int i = 0; i < count; i++) {
            // With 181 values over 360 px, each step is 2 px: the first value is at left and the
            // last at left + 360.
            float x = left + width * i / (count - 1);
            // With max 120 and height 100, a speed of 60 lands at top + 50; negative speeds are
            // drawn as 0, on the bottom.
            float y = top + height * (1f - Math.max(0, values.get(i)) / (float) max);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, strokePaint);
    }
}

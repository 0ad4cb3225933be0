/*
 * Holds progress from 0 to max and shows it as a share of the sweep. updateProgress is the one
 * place that clamps and notifies. setProgress calls it with fromUser false and a touch with
 * fromUser true. onSizeChanged fits a square arcRect inside the padding; onDraw and seekTo both
 * use it, so the first layout must come before touches map to the right place. seekTo looks only
 * at the touch's angle, not its distance from the centre, so any point in the view picks progress
 * by direction.
 */
package com.talvotro.motorcar.playerwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: a background arc and, over it, the progress arc. The arc starts at
 * startAngle (0 is the top) and spans sweepAngle degrees; a touch on the ring moves the progress
 * there and tells the listener. The player widget uses it as the track position (max = the track
 * length in milliseconds); theme layouts set it up through MultiHolder.
 */
public class SeekArc extends View {

    /** Told of progress changes and of the start and end of a touch. */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * Kept at least 1 by setMax, because onDraw and seekTo divide by it.
     */
    private int max = 100;
    private int progress = 0;
    /**
     * Degrees from 12 o'clock, growing clockwise.
     */
    private int startAngle = 0;
    /**
     * Length of the ring in degrees; a touch in the gap past the sweep is ignored.
     */
    private int sweepAngle = 360;
    private boolean clockwise = true;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.GRAY);
        arcPaint.setStrokeWidth(2 * density);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.CYAN);
        progressPaint.setStrokeWidth(4 * density);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = Math.max(max, 1);
        // Shrinks progress along with max, without telling the listener.
        if (progress > this.max) progress = this.max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Set from code, it tells the listener with fromUser false, and only when the clamped
        // value differs.
        updateProgress(progress, false);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    public void setArcWidth(int width) {
        arcPaint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    public void setStartAngle(int angle) {
        this.startAngle = angle;
        invalidate();
    }

    public void setSweepAngle(int angle) {
        this.sweepAngle = angle;
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    public void setRoundedEdges(boolean rounded) {
        Paint.Cap cap = rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT;
        arcPaint.setStrokeCap(cap);
        progressPaint.setStrokeCap(cap);
        invalidate();
    }

    private void updateProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(value, max));
        // From code an unchanged value does nothing. From a touch the listener is told on every
        // move, even with the same value.
        if (value == progress && !fromUser) return;
        progress = value;
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the thicker stroke, so both arcs stay fully inside the view.
        float inset = Math.max(arcPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2f;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // Centres a square of side size in the padded area. For example, with w 200, h 100, no
        // padding and strokes 2 and 4, size is 100, left is 50 and arcRect is 52, 2, 148, 98.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles start at 3 o'clock; this view's 0 is 12 o'clock.
        float start = startAngle - 90;
        // A negative sweep makes drawArc run counterclockwise from the same start.
        float direction = clockwise ? 1f : -1f;
        canvas.drawArc(arcRect, start, direction * sweepAngle, false, arcPaint);
        // With progress 30 of max 120 and a sweep of 360, this is 90 degrees.
        float progressSweep = (float) progress / max * sweepAngle;
        canvas.drawArc(arcRect, start, direction * progressSweep, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                // Seeks on the first touch too, so a tap jumps straight there.
                seekTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return false;
    }

    private void seekTo(float x, float y) {
        float dx = x - arcRect.centerX();
        float dy = y - arcRect.centerY();
        // Angle from 12 o'clock, clockwise, 0..360.
        double touchAngle = Math.toDegrees(Math.atan2(dx, -dy));
        if (touchAngle < 0) touchAngle += 360;
        double fromStart = clockwise ? touchAngle - startAngle : startAngle - touchAngle;
        // Brings the difference into 0 to 360. With startAngle 270 and clockwise, a touch at 0
        // gives -270, which becomes 90.
        fromStart = ((fromStart % 360) + 360) % 360;
        if (fromStart > sweepAngle) return;
        // With fromStart 90, sweep 180 and max 100, progress is 50.
        updateProgress((int) Math.round(fromStart / sweepAngle * max), true);
    }
}

/*
 * Custom view that draws the latest waveform bytes through a pluggable VisualizerRenderer.
 * setWaveform stores the array and invalidates the view, so each new sample leads to onDraw.
 * onDraw then passes the canvas, the bytes and the current size to the renderer.
 */
package com.talvotro.motorcar.PlayerWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.VisualizerRenderer;

public class Layout_equalizer extends View {
    private byte[] waveform;
    private VisualizerRenderer renderer;

    public Layout_equalizer(Context context)
    {
        super(context);
    }

    public Layout_equalizer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Layout_equalizer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a waveform arrives. By then a renderer must be set, because it is
        // used here without a null check.
        if (this.waveform!=null)
        {
            this.renderer.render(canvas, this.waveform, getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is the padding alone. Under EXACTLY the view takes the parent's size,
        // under AT_MOST the smaller of the padding sum and the limit, and when unspecified the
        // padding sum, which is 0 with no padding.
        int width = resolveSizeAndState(getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0);
        int height = resolveSizeAndState(getPaddingBottom() + getPaddingTop(), heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    public void setWaveform(byte[] waveform)
    {
        // The reference is kept, not copied, so later changes the caller makes to the array appear
        // on the next draw.
        this.waveform = waveform;
        invalidate();
    }
    public void setCurrentRenderer(VisualizerRenderer renderer)
    {
        // This does not invalidate the view; the new renderer is used from the next draw.
        this.renderer  = renderer;
    }
}

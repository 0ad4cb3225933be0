/*
 * Image view that reports full fading-edge strength (1.0) on all four sides instead of a computed
 * strength.
 */
package com.talvotro.motorcar.PlayerWidget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MyImage extends AppCompatImageView {
    /**
     * 1.0 is the maximum strength, so the fade spans the whole fading-edge length. These overrides
     * only take effect where fading edges are enabled on the view, for example with
     * android:requiresFadingEdge.
     */
    private float fadingEdge = 1.0f;

    public MyImage(Context context) {
        super(context);
    }

    public MyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyImage(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs, defStyle);
    }

    @Override
    protected float getTopFadingEdgeStrength(){
        return this.fadingEdge;
    }
    @Override
    protected float getBottomFadingEdgeStrength(){
        return this.fadingEdge;
    }
    @Override
    protected float getLeftFadingEdgeStrength(){
        return this.fadingEdge;
    }
    @Override
    protected float getRightFadingEdgeStrength(){
        return this.fadingEdge;
    }
}

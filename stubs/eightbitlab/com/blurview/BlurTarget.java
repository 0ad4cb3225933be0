// Stand-in for the BlurView library (eightbitlab.com.blurview, BlurView 3), which no registry
// serves here: the container whose content a BlurView would blur.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout that holds the content behind a BlurView. The stand-in does not blur, so this
 * only marks the layout a BlurView is set up with.
 */
public class BlurTarget extends FrameLayout {
    public BlurTarget(Context context) {
        super(context);
    }

    public BlurTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

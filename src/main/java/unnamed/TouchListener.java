package unnamed;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    /** The OSM map widget's gesture detector (kind 1 on its map) or the widget itself (kind 2). */
    public final Object target;

    public TouchListener(int kind) {
        this(kind, null);
    }

    public TouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int i = this.kind;
        
        // Kind 0 consumes every touch; other kinds record the time of down, up and cancel events
        // and let the touch pass on.
        if (i != 0) {
            int action = event.getAction();
            
            if (action == 0 || action == 1 || action == 3) {
                MiscUtils.lastTimestamp = SystemClock.uptimeMillis();
            }
            // A map's gesture detector sees the touch too (taps and long presses on the map).
            if (target instanceof GestureDetector) {
                ((GestureDetector) target).onTouchEvent(event);
            }
            return false;
        }
        return true;
    }
}

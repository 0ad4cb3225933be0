package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;

    public TouchListener(int kind) {
        this.kind = kind;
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
            return false;
        }
        return true;
    }
}

/*
 * On each animation frame, reads the current position of the preview fragment's fingerView. It
 * then sends a synthetic touch event at that point to the view_pager_base view, which it finds in
 * the parent of the fragment's root view. The first frame sends ACTION_DOWN and every later frame
 * sends ACTION_MOVE, so the pager receives one continuous drag driven by the animation. The
 * non-zero type also logs every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.talvotro.motorcar.free.R;

// Передаёт движение пальца (fingerView) в view_pager_base как события касания
public final class PreviewTouchUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Starts true and is cleared by the first update, so one listener produces only one
     * ACTION_DOWN; a new gesture needs a new listener.
     */
    public boolean firstFrame;
    public final int type;
    public final DispatchRunnable owner;
    public PreviewTouchUpdater(DispatchRunnable owner, int type) {
        super();
        this.owner = owner;
        this.type = type;
        firstFrame = true;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (type){
            case 0:
                PreviewFragment this_fragment= (PreviewFragment) owner.task;
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                // getX and getY include the fingerView's translation, so animating that
                // translation moves the touch point. The values are truncated to whole pixels.
                int x = (int)(this_fragment.fingerView.getX());
                int y = (int)(this_fragment.fingerView.getY());
                int metaState = 0;
                int action = MotionEvent.ACTION_MOVE;
                if (firstFrame) { action=MotionEvent.ACTION_DOWN; firstFrame=false;}
                // The down time and event time are both the current uptime, each read separately
                // on every frame.
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        action,
                        x,
                        y,
                        metaState
                );

                // Nothing is dispatched while the root view is missing or has no parent.
                if (this_fragment.rootView!=null) {

                    ViewGroup parent = (ViewGroup) this_fragment.rootView.getParent();
                    if (parent != null) {
                        if (parent.findViewById(R.id.view_pager_base) != null)
                            parent.findViewById(R.id.view_pager_base).dispatchTouchEvent(motionEvent);
                    }
                }
                break;
            default:
                PreviewFragment this_fragment0= (PreviewFragment) owner.task;

                Log.i("preview_fragmentggg","onAnimationUpdate");
                long downTime0 = SystemClock.uptimeMillis();
                long eventTime0 = SystemClock.uptimeMillis();
                int x0 = (int)(this_fragment0.fingerView.getX());
                int y0 = (int)(this_fragment0.fingerView.getY());
                int metaState0 = 0;
                int action0 = MotionEvent.ACTION_MOVE;
                if (firstFrame) {  action0=MotionEvent.ACTION_DOWN; firstFrame=false;}
                MotionEvent motionEvent0 = MotionEvent.obtain(
                        downTime0,
                        eventTime0,
                        action0,
                        x0,
                        y0,
                        metaState0
                );
                if (this_fragment0.rootView!=null) {

                    ViewGroup parent = (ViewGroup) this_fragment0.rootView.getParent();
                    if (parent != null) {
                            parent.findViewById(R.id.view_pager_base).dispatchTouchEvent(motionEvent0);
                    }
                }
        }
    }

}

/*
 * Finishes one scripted touch of the widget preview demo by sending ACTION_UP to the pager, then
 * schedules the demo's DispatchRunnable again. The demo therefore advances one gesture per
 * animation, with a one-second pause in between. The fragment's rootView, fingerView and handler
 * are shared with that runnable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.free.R;

/**
 * Ends one demonstrated gesture of the preview: when the finger animation ends, the finger is
 * lifted (ACTION_UP at its position goes to view_pager_base) and the next step of the
 * demonstration (the owner, DispatchRunnable kind 9) runs a second later. type 0 is a press on
 * an element, 1 a swipe to the next page.
 */
public final class PreviewTouchListener extends AnimatorListenerAdapter {
    public final DispatchRunnable owner;
    public final int type;

    public PreviewTouchListener(DispatchRunnable owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PreviewFragment fragment = (PreviewFragment) owner.task;
        // Without a parent the pager cannot be looked up, so the lift is skipped but the next step
        // is still posted.
        if (fragment.rootView != null && fragment.rootView.getParent() != null) {
            View pager = ((ViewGroup) fragment.rootView.getParent()).findViewById(R.id.view_pager_base);
            if (pager != null) {
                long now = SystemClock.uptimeMillis();
                // downTime and eventTime are both now. The coordinates are the finger view's getX
                // and getY, its position within its own parent.
                MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                        (int) fragment.fingerView.getX(), (int) fragment.fingerView.getY(), 0);
                pager.dispatchTouchEvent(up);
                // MotionEvent objects come from a pool, so the obtained event is recycled once it
                // has been dispatched.
                up.recycle();
            }
        }
        // This is posted whether or not the up was sent, so the demonstration keeps going.
        fragment.handler.postDelayed(owner, 1000L);
    }
}

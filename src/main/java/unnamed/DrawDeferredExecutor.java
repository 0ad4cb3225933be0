/*
 * Runs submitted work inside the next draw pass of an activity's decor view. registerDrawListener
 * attaches the listener once; execute keeps only the latest runnable and forces a redraw; onDraw
 * runs it, and once the activity's fully drawn reporter says drawing was reported, or the deadline
 * passes with nothing queued, the listener detaches itself through run().
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class DrawDeferredExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final androidx.activity.ComponentActivity activity;
    // after this time the draw listener is removed even if nothing was queued
    public final long deadline;
    public boolean drawPending;
    public Runnable pendingAction;

    public DrawDeferredExecutor(androidx.activity.ComponentActivity activity) {
        this.activity = activity;
        // Ten seconds of uptime after construction.
        this.deadline = SystemClock.uptimeMillis() + 10000;
        this.drawPending = false;
    }

    public final void registerDrawListener(View view) {
        if (!this.drawPending) {
            this.drawPending = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        // A second execute before the next draw replaces this runnable, so only the latest one
        // runs.
        this.pendingAction = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        if (this.drawPending) {
            // invalidate() may only be called on the UI thread; other threads must use
            // postInvalidate().
            if (Looper.myLooper() == Looper.getMainLooper())
                decorView.invalidate();
            else
                decorView.postInvalidate();
        } else
            decorView.postOnAnimation(new DispatchRunnable2(13, this));
    }

    @Override
    public final void onDraw() {
        boolean finished;
        Runnable runnable = this.pendingAction;
        if (runnable != null) {
            runnable.run();
            this.pendingAction = null;
            // The reporter reads its flag under the lock that guards it.
            finished = this.activity.getFullyDrawnReporter().isFullyDrawnReported();
            if (finished) {
                this.drawPending = false;
                // ViewTreeObserver rejects removing a draw listener from inside onDraw, so the
                // removal is posted and done later by run().
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
        } else if (SystemClock.uptimeMillis() > this.deadline) {
            this.drawPending = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}

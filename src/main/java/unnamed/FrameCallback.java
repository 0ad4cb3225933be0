/*
 * Adapts a Runnable to Choreographer's one-shot frame callback and ignores the frame time, so each
 * posting runs the task once.
 */
package unnamed;

import android.view.Choreographer;

/** Runs the task on the next display frame. */
public final class FrameCallback implements Choreographer.FrameCallback {
    public final Runnable task;

    public FrameCallback(Runnable task) {
        this.task = task;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        task.run();
    }
}

/*
 * Daemon thread at background priority that waits on a reference queue. For each enqueued
 * RequestWeakReference it forwards the reference's action to the main handler as a message with
 * what 3, looping until the thread is interrupted.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.ReferenceQueue;

public final class ReferenceCleanupThread extends Thread
{
    public final ReferenceQueue referenceQueue;
    public final Handler mainHandler;
    
    public ReferenceCleanupThread(final ReferenceQueue referenceQueue, final Handler mainHandler) {
        this.referenceQueue = referenceQueue;
        this.mainHandler = mainHandler;
        this.setDaemon(true);
        this.setName("Picasso-refQueue");
    }
    
    @Override
    public final void run() {
        final Handler mainHandler = this.mainHandler;
        // 10 is the platform's background thread priority.
        android.os.Process.setThreadPriority(10);
        try {
            while (true) {
                // Waits at most 1000 ms; null means the wait timed out.
                final RequestWeakReference reference = (RequestWeakReference)this.referenceQueue.remove(1000L);
                final Message obtainMessage = mainHandler.obtainMessage();
                if (reference != null) {
                    obtainMessage.what = 3;
                    obtainMessage.obj = reference.action;
                    mainHandler.sendMessage(obtainMessage);
                }
                else {
                    // A message obtained for a timeout is never sent, so it goes back to the pool.
                    obtainMessage.recycle();
                }
            }
        }
        catch (InterruptedException ex) {}
        catch (Exception ex) {
            // Interruption ends the thread without any report; any other exception is posted to
            // the main handler.
            mainHandler.post(new LayoutRunnable(13, ex));
        }
    }
}

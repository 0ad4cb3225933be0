/*
 * Popup controller built on an AppMeasurementHost whose show, hide and update tasks are all bound
 * to this instance; it never reports itself as deferred and creates its main-looper MessageHandler
 * only on demand.
 */
package unnamed;

import android.os.Looper;

public final class DelayedPopupController extends BaseDelayedController {
   public MessageHandler handler;
   public boolean isEnabled = true;
   /** Set on the worker thread when the app has gone to the background (DispatchRunnable id 22). */
   public boolean backgrounded;
   public final ShowPopupTask showTask = new ShowPopupTask(this);
   public final HidePopupTask hideTask = new HidePopupTask(this);
   public final GuardedRunnable updateTask = new GuardedRunnable(28, this);

   public DelayedPopupController(AppMeasurementHost host) {
      super(host);
   }

   @Override
   public final boolean isDeferred() {
      return false;
   }

   public final void ensureHandler() {
      this.ensureStarted();
      if(this.handler == null) {
         // Created once, after ensureStarted; later calls reuse the same handler.
         this.handler = new MessageHandler(Looper.getMainLooper(), 4);
      }

   }
}

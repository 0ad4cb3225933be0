/*
 * Runs a task and reports its failure, and in one mode its success, to the SettableResultFuture
 * held by listener.future.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
   public final int mode;
   public final Runnable task;
   public final BitmapDescriptor listener;

   public CallbackRunnable(Runnable task, BitmapDescriptor listener, int mode) {
      this.mode = mode;
      this.task = task;
      this.listener = listener;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      BitmapDescriptor listener = this.listener;
      Runnable task = this.task;
      // Mode 0 records the exception and rethrows it, and mode 1 records it and returns. Any other
      // mode also completes the future with null on success; modes 0 and 1 do not set it on
      // success.
      switch(mode) {
      case 0:
         try {
            task.run();
            return;
         } catch (Exception e) {
            ((SettableResultFuture)listener.future).setException(e);
            throw e;
         }
      case 1:
         try {
            task.run();
            return;
         } catch (Exception e) {
            ((SettableResultFuture)listener.future).setException(e);
            return;
         }
      default:
         ResultFuture future = (SettableResultFuture)listener.future;

         try {
            task.run();
            future.set((Object)null);
            return;
         } catch (Exception e) {
            future.setException(e);
         }
      }
   }
}

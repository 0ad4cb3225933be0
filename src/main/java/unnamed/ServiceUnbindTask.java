/*
 * Runs one of two teardown steps on a PlayCoreService: kind 0 releases one connection reference
 * and unbinds when none remain, while any other kind unlinks the death recipient from the bound
 * binder and drops the service.
 */
package unnamed;

public final class ServiceUnbindTask extends ServiceTaskBase {
   public final int kind;
   public final Object target;

   public ServiceUnbindTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         PlayCoreService playService = (PlayCoreService)this.target;
         synchronized(playService.lock) {
            // Under the lock the count drops only if positive: 2 becomes 1 and the binding stays,
            // 1 becomes 0 and it unbinds, and 0 unbinds without decrementing. cleanup runs on
            // every unbinding path, even with no service bound.
            if(playService.connectionCount.get() > 0 && playService.connectionCount.decrementAndGet() > 0) {
               playService.logger.log("Leaving the connection open for other ongoing calls.");
            } else {
               if(playService.service != null) {
                  playService.logger.log("Unbind from service.");
                  playService.context.unbindService(playService.serviceConnection);
                  playService.connected = false;
                  playService.service = null;
                  playService.serviceConnection = null;
               }

               playService.cleanup();
            }
         }
         return;
      }
      default: {
         PlayCoreService playService = (PlayCoreService)((IntegrityConnection)this.target).service;
         playService.logger.log("unlinkToDeath");
         playService.service.asBinder().unlinkToDeath(playService.deathRecipient, 0);
         playService.service = null;
         playService.connected = false;
      }
      }

   }
}

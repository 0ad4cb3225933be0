/*
 * An always-empty, finished queue: disposing and clearing do nothing, isEmpty is true, poll
 * returns null.
 */
package unnamed;

public enum NoopQueueDisposable implements QueueDisposable {
   INSTANCE,
   NEVER;

   @Override
   public final void dispose() {
   }

   @Override
   public final void clear() {
   }

   @Override
   public final int requestFusion(int mode) {
      return 2;
   }

   @Override
   public final boolean isEmpty() {
      return true;
   }

   @Override
   public final boolean offer(Object obj) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   @Override
   public final Object poll() {
      return null;
   }

   /**
    * Calls onSubscribe before onError, so the observer holds a disposable before the error
    * arrives.
    */
   public static void signalError(Throwable error, Observer observer) {
      observer.onSubscribe(INSTANCE);
      observer.onError(error);
   }
}

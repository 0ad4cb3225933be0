/*
 * Delivers a dispatcher's outcome to one request state. Mode 0 reports dispatcher.exception as a
 * load failure. Any other mode acquires the engine resource, hands it over, and removes the
 * state's callback. Both paths take requestLock and then the dispatcher monitor, in that order.
 * Both deliver only when the state is still registered with a DIRECT KeyedExecutor. Both decrement
 * the pending-callback count after the check, whether or not anything was delivered.
 */
package unnamed;

import java.util.ArrayList;

public final class TaskRunnable2 implements Runnable {
  public final int mode;
  public final Dispatcher2 dispatcher;
  public final WorkerState state;

  public TaskRunnable2(Dispatcher2 dispatcher, WorkerState state, int mode) {
    this.mode = mode;
    this.dispatcher = dispatcher;
    this.state = state;
  }

  @SuppressWarnings("unchecked")
  private void runGuarded() {
    // Checked before taking any lock, so a recycled state throws before any delivery happens.
    this.state.stateVerifier.throwIfRecycled();
    synchronized (this.state.requestLock) {
      synchronized (this.dispatcher) {
        // Membership is tested with a newly built KeyedExecutor, so this relies on its equality; a
        // state already removed receives nothing.
        if (((ArrayList) this.dispatcher.callbacks.callbacksAndExecutors).contains(new KeyedExecutor(this.state, ActionType.DIRECT))) {
          try {
            this.state.onLoadFailed(this.dispatcher.exception, 5);
          } catch (Throwable t) {
            // A throw from the callback is rethrown wrapped, which skips the decrement below.
            throw new WrappedException(t);
          }
        }
        this.dispatcher.decrementPendingCallbacks();
        return;
      }
    }
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        runGuarded();
        return;
    }
    this.state.stateVerifier.throwIfRecycled();
    synchronized (this.state.requestLock) {
      synchronized (this.dispatcher) {
        if (((ArrayList) this.dispatcher.callbacks.callbacksAndExecutors).contains(new KeyedExecutor(this.state, ActionType.DIRECT))) {
          // The resource is acquired before it is handed to onResourceReady.
          this.dispatcher.engineResource.acquire();
          try {
            this.state.onResourceReady(this.dispatcher.engineResource, this.dispatcher.dataSource);
          } catch (Throwable t) {
            throw new WrappedException(t);
          }
          // The callback is removed only after delivery returns normally.
          this.dispatcher.removeCallback(this.state);
        }
        this.dispatcher.decrementPendingCallbacks();
        return;
      }
    }
  }
}

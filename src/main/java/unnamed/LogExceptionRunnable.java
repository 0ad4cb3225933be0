/*
 * Wraps a Runnable so that any throwable it raises is logged at SEVERE, together with the
 * runnable's description, before it is passed on.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogExceptionRunnable implements Runnable {

  public static final Logger LOGGER =
      Logger.getLogger(LogExceptionRunnable.class.getName());

  public final Runnable runnable;

  public LogExceptionRunnable(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void run() {
    try {
      runnable.run();
    } catch (Throwable t) {
      LOGGER.log(Level.SEVERE, "Exception while executing runnable " + runnable, t);
      Object localObject = ErrorHandler.INSTANCE;
      // Unchecked exceptions and errors are rethrown unchanged; any other throwable goes to
      // Logger3.reportThrowable instead.
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      }
      if (t instanceof Error) {
        throw (Error) t;
      }
      Logger3.reportThrowable(t);
    }
  }

  @Override
  public final String toString() {
    return "LogExceptionRunnable(" + runnable + ")";
  }

}

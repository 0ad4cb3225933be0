/*
 * Executor built from a given ThreadFactory that also carries a public task counter starting at
 * zero.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class CountingThreadPool extends ShutdownExecutor {
  public long taskCounter = 0;

  public CountingThreadPool(ThreadFactory threadFactory) {
    super(threadFactory);
  }
}

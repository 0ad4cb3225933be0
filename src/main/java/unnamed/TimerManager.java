/*
 * Keeps a timer and a listener for each WorkId, in two maps guarded by one lock. stopTimer drops
 * both under that lock.
 */
package unnamed;

import java.util.HashMap;

public final class TimerManager
{
  public static final String TAG = Logger5.tagFor("WorkTimer");
  public final ArchiveSource runnableScheduler;
  public final HashMap timers = new HashMap();
  public final HashMap listeners = new HashMap();
  public final Object lock = new Object();

  public TimerManager(ArchiveSource paramArchiveSource)
  {
    this.runnableScheduler = paramArchiveSource;
  }

  public final void stopTimer(WorkId paramWorkId)
  {
    synchronized (this.lock)
    {
      // The listener is removed and the stop logged only when a timer was present. A listener
      // registered without a timer stays.
      if ((TimerEntry)this.timers.remove(paramWorkId) != null)
      {
        Logger5.get().debug(TAG, "Stopping timer for " + paramWorkId);
        this.listeners.remove(paramWorkId);
      }
      return;
    }
  }
}

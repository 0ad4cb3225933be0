/*
 * A Thread whose run behaviour is picked by mode, and the constructor used fixes the mode. The
 * Runnable and int constructor takes any mode, a group and name give 5, a name alone gives 0, a
 * Runnable and name give 2, and a MapTileInitializer gives 3. Modes 1 and 4 lower the thread
 * priority before running the Runnable. Mode 0 drains a cleanup queue, mode 3 runs map tile
 * initialization, mode 5 parks at the lowest priority until interrupted, and other modes just run
 * the Runnable.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public final class PriorityThread extends Thread {
    /**
     * Chosen by the constructor; only the Runnable and int constructor lets the caller pick it.
     */
    public final int mode;

    public PriorityThread(Runnable runnable, int mode) {
        super(runnable);
        this.mode = mode;
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 5;
    }

    public PriorityThread(String name) {
        super(name);
        this.mode = 0;
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
        this.mode = 2;
    }

    /**
     * Mode 3 works through MapTileInitializer's static fields rather than a Runnable.
     */
    public PriorityThread(MapTileInitializer handler) {
        super();
        this.mode = 3;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: // Takes nodes under the lock until the head node comes back; handles each outside the lock
                while (true) {
                    // An interrupt during poll is swallowed and the loop restarts, so only the
                    // HEAD node ends the thread; a null node is skipped.
                    try {
                        while (true) {
                            ReentrantLock lock = CleanupManager.LOCK;
                            lock.lock();
                            CleanupManager node;
                            try {
                                node = ReactiveErrors.poll();
                                // The HEAD comparison and reset happen under the same lock as the
                                // poll, so HEAD is cleared exactly when it is taken.
                                if (node == CleanupManager.HEAD) {
                                    CleanupManager.HEAD = null;
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            if (node != null) {
                                node.clean();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }

            case 1:
                // Priorities 9 here, 10 in mode 4 and 19 in mode 5 are nice values, so a larger
                // number means a lower priority.
                android.os.Process.setThreadPriority(9);
                super.run();
                break;

            case 3: // MapTileInitializer Init thread
                // startTime is reset before initialize so the threshold comparison sees this run's
                // value; finishInit runs only when it exceeds the configured threshold.
                MapTileInitializer.startTime = 0L;
                MapTileInitializer.initialize(AppConfig.getInstance().resolve(null));
                if (MapTileInitializer.startTime > AppConfig.getInstance().threshold) {
                    MapTileInitializer.finishInit();
                }
                if (AppConfig.getInstance().debug) {
                    Log.d("OsmDroid", "Finished init thread");
                }
                break;

            case 4:
                android.os.Process.setThreadPriority(10);
                super.run();
                break;

            case 5: // Waits until the thread is interrupted
                android.os.Process.setThreadPriority(19);
                // wait needs the thread's own monitor. The loop waits again after any wakeup, so
                // only an interrupt leaves it, and the break ends run.
                synchronized (this) {
                    try {
                        //noinspection InfiniteLoopStatement
                        while (true) {
                            this.wait();
                        }
                    } catch (InterruptedException ignored) {
                        break;
                    }
                }

            default:
                // Mode 2 and any unlisted mode run the Runnable at the inherited priority.
                super.run();
                break;
        }
    }

}

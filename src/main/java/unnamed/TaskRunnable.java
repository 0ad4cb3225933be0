/*
 * Packs several small jobs into one Runnable chosen by an int kind. The shared instances cover
 * kinds 0 to 2. When an executor holder is present, run() wraps task and callback in a
 * CallbackRunnable and submits it to that holder's executor. Otherwise run() does the job itself:
 * bumping a counter, initializing EmojiCompat inside a trace section, purging registered scheduled
 * executors, or trimming the tile database.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Trace;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * kind selects what run() does; with an executor it hands the task on to it instead. The constructor that takes a holder ignores it and sets kind 7,
 * which runs the tile cleanup branch.
 */
public final class TaskRunnable implements Runnable {
    /**
     * With no executor, kind 0 does nothing and kinds 1 and 2 each increment FlagValue.counter.
     */
    public static final TaskRunnable NOOP = new TaskRunnable(0);
    public static final TaskRunnable INCREMENT_FIRST = new TaskRunnable(1);
    public static final TaskRunnable INCREMENT_SECOND = new TaskRunnable(2);
    public final int kind;
    public final ExecutorHolder executor;
    public final Runnable task;
    public final BitmapDescriptor callback;

    public TaskRunnable(int i) {
        this(null, null, null, i);
    }

    public TaskRunnable(ExecutorHolder executor, Runnable task, BitmapDescriptor descriptor, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.task = task;
        this.callback = descriptor;
    }

    public TaskRunnable(TileStateHolder holder) {
        this(7);
    }

    @Override
    public String toString() {
        // Only kind 5 has a custom name; every other kind uses Object's default.
        switch (this.kind) {
            case 5:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }

    private final void idle() {
    }

    private final void rest() {
    }

    @Override
    public final void run() {
        if (executor != null) {
            // The mode passed to CallbackRunnable differs from kind: kind 0 gives mode 0, kind 1
            // gives mode 2, and any other kind gives mode 1.
            switch (kind) {
                case 0:
                    executor.executor.execute(new CallbackRunnable(task, callback, 0));
                    break;
                case 1:
                    executor.executor.execute(new CallbackRunnable(task, callback, 2));
                    break;
                default:
                    executor.executor.execute(new CallbackRunnable(task, callback, 1));
            }
            return;
        }
        // This flag has two uses: in kind 4 it records whether initialization should run, and in
        // the tile cleanup it marks the first batch so that batch skips the sleep.
        boolean active = true;
        switch (this.kind) {
            case 0:
                return;
            case 1:
                FlagValue.counter.incrementAndGet();
                return;
            case 2:
                FlagValue.counter.incrementAndGet();
                return;
            case 3:
                throw null;
            case 4:
                try {
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (ef0.k == null) {
                        active = false;
                    }
                    if (active) {
                        ef0.a().c();
                    }
                } finally {
                    // The finally block closes the trace section even if initialization throws.
                    Trace.endSection();
                }
            // Kind 4 falls through to this break, which ends run().
            case 5:
                break;
            case 6:
                // The keys are copied first so that removing entries from the registry during the
                // loop does not disturb the iteration.
                ArrayList arrayList = new ArrayList(ExecutorRegistry.executors.keySet());
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    Object obj = arrayList.get(i);
                    i++;
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) obj;
                    // Shut-down executors are dropped from the registry, and live ones purge
                    // cancelled tasks from their queues.
                    if (scheduledThreadPoolExecutor.isShutdown()) {
                        ExecutorRegistry.executors.remove(scheduledThreadPoolExecutor);
                    } else {
                        scheduledThreadPoolExecutor.purge();
                    }
                }
                return;
            default:
                // Deletes the tiles that expire first, in batches, until the cache is down to its trim size.
                SQLiteDatabase database = TileStateHolder.getDatabase();
                if (database != null && database.isOpen()) {
                    // The index lets the oldest-expiry query below sort by expires without a full
                    // scan.
                    database.execSQL("CREATE INDEX IF NOT EXISTS expires_index ON tiles (expires);");
                    long length = TileStateHolder.databaseFile.length();
                    // Trimming starts only above maxCacheSize and then aims for trimCacheSize; for
                    // example, a 120 MB file with a trim size of 80 MB needs 40 MB freed.
                    if (length > ((long) AppConfig.getInstance().maxCacheSize)) {
                        long bytesToFree = length - ((long) AppConfig.getInstance().trimCacheSize);
                        int batchSize = AppConfig.getInstance().cleanupBatchSize;
                        long delayMillis = AppConfig.getInstance().cleanupDelayMillis;
                        StringBuilder sb = new StringBuilder();
                        SQLiteDatabase cleanupDatabase = TileStateHolder.getDatabase();
                        while (bytesToFree > 0) {
                            // Every batch after the first waits delayMillis, which spreads the
                            // deletes over time; an interrupt just ends the wait early.
                            if (active) {
                                active = false;
                            } else if (delayMillis > 0) {
                                try {
                                    Thread.sleep(delayMillis);
                                } catch (InterruptedException unused) {
                                }
                            }
                            System.currentTimeMillis();
                            Cursor cursor;
                            try {
                                // Rows with a NULL expires value are never chosen, and
                                // LENGTH(HEX(tile))/2 gives each blob's size in bytes.
                                cursor = cleanupDatabase.rawQuery("SELECT key,LENGTH(HEX(tile))/2 FROM tiles WHERE expires IS NOT NULL ORDER BY expires ASC LIMIT " + batchSize, null);
                            } catch (Exception e3) {
                                TileStateHolder.handleException(e3);
                                return;
                            }
                            cursor.moveToFirst();
                            sb.setLength(0);
                            sb.append("key in (");
                            String str = "";
                            // Builds a "key in (k1,k2,...)" clause and subtracts each tile's size,
                            // stopping early once enough is freed, so the last batch may be
                            // partial.
                            while (true) {
                                if (cursor.isAfterLast()) {
                                    break;
                                }
                                long key = cursor.getLong(0);
                                long tileSize = cursor.getLong(1);
                                cursor.moveToNext();
                                sb.append(str);
                                sb.append(key);
                                bytesToFree -= tileSize;
                                str = ",";
                                if (bytesToFree <= 0) {
                                    break;
                                }
                            }
                            cursor.close();
                            // An empty separator means the query returned no rows, so nothing
                            // expirable is left and the cleanup stops.
                            if (!"".equals(str)) {
                                sb.append(')');
                                try {
                                    cleanupDatabase.delete("tiles", sb.toString(), null);
                                } catch (SQLiteFullException e) {
                                    Log.e("OsmDroid", "SQLiteFullException while cleanup.", e);
                                    TileStateHolder.handleException(e);
                                } catch (Exception e2) {
                                    TileStateHolder.handleException(e2);
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    }
                } else if (AppConfig.getInstance().debugMode) {
                    Log.d("OsmDroid", "Finished init thread, aborted due to null database reference");
                }
                break;
        }
    }
}

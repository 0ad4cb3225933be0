/*
 * Measures the size of the local database file on disk and reports as a GarbageResult whether a
 * collection ran.
 */
package unnamed;

import android.util.Log;

import java.io.File;

/**
 * Decides when the local cache has grown too big: a collection runs only once the database file
 * exceeds thresholdBytes. This client keeps no query targets to age out, so a run removes
 * nothing.
 */
public final class GarbageCollector {
    public final long thresholdBytes;

    public GarbageCollector(long thresholdBytes) {
        this.thresholdBytes = thresholdBytes;
    }

    public final GarbageResult collect(QueryCoordinator store) {
        MigrationDatabase database = (MigrationDatabase) store.primaryAnchors;
        // File.length returns 0 for a missing file, so a missing database never reaches the
        // threshold.
        long size = new File(database.db.getPath()).length();
        // The comparison is strict. With a threshold of 100000000 bytes, a file of exactly that
        // size counts as over it and the run goes ahead.
        if (size < thresholdBytes) {
            Log.d("LruGarbageCollector", "Garbage collection skipped; cache size " + size + " is lower than threshold " + thresholdBytes);
            return GarbageResult.DID_NOT_RUN;
        }
        return new GarbageResult(true, 0, 0);
    }
}

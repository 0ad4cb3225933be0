/*
 * Wraps one SQLiteDatabase. The two run methods wrap an operation in begin, mark-successful and
 * end, so its writes land together or not at all. The factory methods build statements, index
 * managers and per-user caches around this database, and clock holds the listen sequence number
 * that getClock hands out.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.function.Supplier;

/** The local cache database: each operation runs in one SQLite transaction. */
public class MigrationDatabase {
    public final SQLiteDatabase db;

    public MigrationDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs the operation in a transaction; the action names it for tracing. */
    public final void runTransaction(Runnable operation, String action) {
        // beginTransaction comes before try, so a failure to begin never reaches endTransaction.
        // If the operation throws, setTransactionSuccessful is skipped and endTransaction rolls
        // the writes back.
        db.beginTransaction();
        try {
            operation.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Runs the operation in a transaction and returns its result. */
    public final Object runTransactionWithResult(String action, Supplier<?> operation) {
        // Same pattern as runTransaction: the result is returned only after success is marked, and
        // the finally block still ends the transaction on that return.
        db.beginTransaction();
        try {
            Object result = operation.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Where listen sequence numbers come from: now() is the current one. */
    public final SequenceClock clock = new SequenceClock();

    public SequenceClock getClock() {
        return clock;
    }

    /** A statement on this database; bind its values, then query. */
    public FusedLocationSource prepare(String sql) {
        return new FusedLocationSource(this, sql);
    }

    /** The field indexes of the user's cache. */
    public IndexManager getIndexManager(QueryKey user) {
        // Authenticated users are keyed by their uid; every other user gets one common key.
        return new IndexManager(this, user.isAuthenticated() ? user.uid : "");
    }

    /** The user's queue of pending writes. */
    public IndexRefresher getRefresher(QueryKey user, IndexManager indexManager) {
        return new IndexRefresher();
    }

    /** The user's overlay cache: documents as the user's pending writes leave them. */
    public FusedQueryProcessor getProcessor(QueryKey user) {
        return new FusedQueryProcessor();
    }

    /** The listen sequence number: it goes up by one each time a transaction uses targets. */
    public static final class SequenceClock {
        /**
         * Public and mutable: now() only reads it, so the number changes only where code assigns
         * current.
         */
        public long current;

        public long now() {
            return current;
        }
    }
}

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
        db.beginTransaction();
        try {
            Object result = operation.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}

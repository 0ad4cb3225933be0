/*
 * Thin holder that gives access to one open SQLiteDatabase and adds no behaviour of its own.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open SQLite database handed out by a DatabaseConnection.
 */
public final class SupportConnection {
    public final SQLiteDatabase database;

    public SupportConnection(SQLiteDatabase database) {
        this.database = database;
    }
}

/*
 * Opens or creates the named database file with no cursor factory and hands callers the writable
 * handle wrapped in a SupportConnection.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A DatabaseConnection on Android's SQLiteOpenHelper. The database is opened on the first
 * getConnection; the tables are made by whoever uses the connection, so creating and upgrading
 * the file add nothing here.
 */
public final class ConnectionImpl extends SQLiteOpenHelper implements DatabaseConnection {
    public ConnectionImpl(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public SupportConnection getConnection() {
        // getWritableDatabase opens the file on first use and reuses the open handle afterwards;
        // each call wraps it in a new SupportConnection.
        return new SupportConnection(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * SQLite helper for a single table of package and class pairs with a USE_APP integer, shared
 * through getInstance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class VisibleAppsDbHelper extends SQLiteOpenHelper {
    public static final String VISIBLE_DATABASE_NAME = "VISIBLE_DATABASE_NAME";
    private static final int VISIBLE_DATABASE_VERSION = 1;
    public static VisibleAppsDbHelper instance;


    public VisibleAppsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);

    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table VISIBLE_TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT,USE_APP INTEGER,VISIBLE_PACKAGE VARCHAR(255),VISIBLE_CLASS VARCHAR(255));");

    }

    /**
     * Synchronized so concurrent first calls build one instance; the application context is kept
     * instead of the caller's context.
     */
    public synchronized static VisibleAppsDbHelper getInstance(Context context) {

        if (instance == null) {
            context = context.getApplicationContext();
            instance = new VisibleAppsDbHelper(context, VISIBLE_DATABASE_NAME, null, VISIBLE_DATABASE_VERSION);

        }
        return instance;
    }

    /**
     * Left empty, so a raised version number runs no migration and keeps the existing table
     * unchanged.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
    }

}

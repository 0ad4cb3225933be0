/*
 * An SQLiteOpenHelper whose onCreate makes the single player table the first time the database is
 * opened. The name, factory and version come from the caller.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The player chooser's database ("Player_DATABASE_NAME"): one row per player the user has seen in
 * the list, its media-button receiver class ("" for one added by hand) and whether it is shown.
 */
public final class PlayerDbHelper extends SQLiteOpenHelper {

    public PlayerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Player_APP is UNIQUE, so inserting an app already listed fails unless the insert names a
        // conflict rule. _id is assigned automatically.
        db.execSQL("create table Player_TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT,Player_APP VARCHAR(255) UNIQUE,Player_CLASS VARCHAR(255),Player_VISIBLE INTEGER);");
    }

    /**
     * Does nothing. A schema change needs a higher version and its migration here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

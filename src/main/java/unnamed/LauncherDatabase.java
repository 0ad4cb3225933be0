/*
 * Wraps an SQLite database through SQLiteOpenHelper in one of two schemas, picked by the
 * constructor. The four-argument constructor, used by getInstance for FavoriteBD at version 3,
 * gives a favorites table; the one-argument constructor gives table_TD, holding a position and
 * five integer values. saveFavorite and getFavorites map rows of Favorite_TABLE_NAME to
 * FavoriteElement objects, so they work only against the favorites schema. onCreate and onUpgrade
 * both branch on schemaType, which each constructor sets before any database is opened.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public final class LauncherDatabase extends SQLiteOpenHelper {
    /**
     * Shared favorites helper, created lazily by getInstance; the static synchronized method keeps
     * concurrent first calls from building two instances.
     */
    public static LauncherDatabase instance;
    /**
     * 0 selects the favorites schema and any other value selects table_TD.
     */
    public final int schemaType;

    /**
     * Opens app_TD at version 1 with the table_TD schema.
     */
    public LauncherDatabase(Context context) {
        super(context, "app_TD", null, 1);
        this.schemaType = 1;
    }

    public static synchronized LauncherDatabase getInstance(Context context) {
        if (instance == null) {
            // Passes the application context rather than the caller's to the helper held by this
            // static instance.
            instance = new LauncherDatabase(context.getApplicationContext(), "FavoriteBD", null, 3);
        }
        return instance;
    }

    // Intentionally empty.
    private final void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Upserts a favorite and returns its row id, or -1 if a step throws; in that case
     * setTransactionSuccessful is skipped, so endTransaction rolls the transaction back.
     */
    public long saveFavorite(FavoriteElement entry) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        long returnedId = -1L;
        try {
            try {
                ContentValues contentValues = new ContentValues();

                // Null fields and a position of -1 are left out, so an update keeps the stored
                // values in those columns.
                if (entry.appPackage != null) {
                    contentValues.put("Favorite_APP", entry.appPackage);
                }
                if (entry.className != null) {
                    contentValues.put("Favorite_Class", entry.className);
                }
                if (entry.appName != null) {
                    contentValues.put("Favorite_Name_App", entry.appName);
                }
                if (entry.folderName != null) {
                    contentValues.put("Favorite_Name_Folder", entry.folderName);
                }
                if (entry.shortcut != null) {
                    contentValues.put("Favorite_Shortcut", entry.shortcut);
                }
                if (entry.position != -1) {
                    contentValues.put("Favorite_Position", entry.position);
                }
                Log.i("", "contentValues " + contentValues);
                // Example: for entry.id 7 with an existing row 7, updated is 1 and 7 is returned;
                // when no row matches, updated is 0 and the new autoincrement id from
                // insertOrThrow is returned.
                int updated = db.update("Favorite_TABLE_NAME", contentValues, "_id = ?", new String[]{String.valueOf(entry.id)});
                if (updated != 1) {
                    returnedId = db.insertOrThrow("Favorite_TABLE_NAME", null, contentValues);
                } else {
                    returnedId = entry.id;
                }
                db.setTransactionSuccessful();
            }
            catch (Exception exception) {
                exception.printStackTrace();
                // The finally block still runs endTransaction before this return.
                return returnedId;
            }
        }
        finally {
            db.endTransaction();
        }
        return returnedId;
    }

    /**
     * Loads every favorite ordered by folder name; if reading fails, the error is printed and the
     * rows read so far are returned.
     */
    public ArrayList getFavorites() {
        ArrayList<FavoriteElement> list = new ArrayList<FavoriteElement>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.query("Favorite_TABLE_NAME", null, null, null, null, null, "Favorite_Name_Folder");
        try {
            if (cr.moveToFirst()) {
                do {
                    FavoriteElement fav = new FavoriteElement();
                    fav.id = cr.getInt(cr.getColumnIndex("_id"));
                    fav.appPackage = cr.getString(cr.getColumnIndex("Favorite_APP"));
                    fav.appName = cr.getString(cr.getColumnIndex("Favorite_Name_App"));
                    fav.className = cr.getString(cr.getColumnIndex("Favorite_Class"));
                    fav.folderName = cr.getString(cr.getColumnIndex("Favorite_Name_Folder"));
                    fav.position = cr.getInt(cr.getColumnIndex("Favorite_Position"));
                    fav.shortcut = cr.getString(cr.getColumnIndex("Favorite_Shortcut"));
                    list.add(fav);
                } while (cr.moveToNext());
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            // Closes the cursor whether reading finished or threw.
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
        }
        return list;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The favorites create statement already includes the Class and Shortcut columns, so a
        // fresh database needs no upgrade steps.
        switch (this.schemaType) {
            case 0: {
                String query = "create table Favorite_TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT,Favorite_Name_Folder VARCHAR(255),Favorite_Name_App VARCHAR(255),Favorite_Position INTEGER,Favorite_Class VARCHAR(255),Favorite_Shortcut VARCHAR(255),Favorite_APP VARCHAR(255));";
                db.execSQL(query);
                return;
            }
            default: {
                String query2 = "create table table_TD (_id INTEGER PRIMARY KEY AUTOINCREMENT,position INTEGER,value1 INTEGER,value2 INTEGER,value3 INTEGER,value4 INTEGER,value5 INTEGER);";
                db.execSQL(query2);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the favorites schema migrates; table_TD upgrades do nothing.
        switch (this.schemaType) {
            case 0: {
                if (newVersion <= oldVersion) return;
                // From version 1 both the Class and Shortcut columns are added, and from version 2
                // only Shortcut. Going from 1 to 3 stops at the next check because oldVersion is
                // not 2, so Shortcut is not added twice.
                if (oldVersion == 1) {
                    String query = "ALTER TABLE Favorite_TABLE_NAME ADD COLUMN Favorite_Class VARCHAR(255)";
                    db.execSQL(query);
                    String query1 = "ALTER TABLE Favorite_TABLE_NAME ADD COLUMN Favorite_Shortcut VARCHAR(255)";
                    db.execSQL(query1);
                }
                if (oldVersion != 2) return;
                String query2 = "ALTER TABLE Favorite_TABLE_NAME ADD COLUMN Favorite_Shortcut VARCHAR(255)";
                db.execSQL(query2);
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Sets schemaType to 0, so the caller's name and version use the favorites schema.
     */
    public LauncherDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.schemaType = 0;
    }
}

/*
 * Opens one of two SQLite schemas, depending on which constructor made the helper. The static
 * getInstance keeps a single container helper keyed by MyMethods.appPackage, themeName and mode,
 * and rebuilds it when any of them changes; onCreate then makes table_BDConteiner or
 * Player_TABLE_NAME according to containers. insert, deleteContainer and loadEntries map
 * SaveLoadContainer objects to and from table_BDConteiner rows; writes run in transactions whose
 * errors are printed, not thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvotro.motorcar.MyMethods;

import java.util.ArrayList;

/**
 * SQLite helper of two kinds of file:
 * - the theme's containers (getInstance): one file per app package, theme name and mode, e.g.
 *   "com_talvotro_motorcar_free_theme2Conteiner_2", table table_BDConteiner, one row per
 *   SaveLoadContainer;
 * - the player list (the public constructor with a name), table Player_TABLE_NAME, one row per
 *   player app with its visibility in the player chooser.
 */
public final class ElementDbHelper extends SQLiteOpenHelper {
    /**
     * The cached container helper, replaced by getInstance whenever the key fields below no longer
     * match.
     */
    public static ElementDbHelper instance;
    /**
     * cachedPackage, cachedTheme and cachedMode record the MyMethods values the current instance
     * was built from.
     */
    public static String cachedPackage;
    public static String cachedTheme;
    public static int cachedMode;

    /** true for the theme's container file, false for the player list. */
    public final boolean containers;

    /** The theme's container file for the current MyMethods package, theme and mode. */
    private ElementDbHelper(Context context) {
        // Dots in the package become underscores in the file name, so package a.b, theme theme2
        // and mode 2 give a_b_theme2Conteiner_2; the schema version is 1.
        super(context, MyMethods.appPackage.replace(".", "_") + "_" + MyMethods.themeName + "Conteiner_" + MyMethods.mode, null, 1);
        this.containers = true;
    }

    /** A player list file under the given name. */
    public ElementDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.containers = false;
    }

    /**
     * The helper for the current package, theme and mode. create forces a new helper; a change of
     * any of the three also gives a new one, since the file name depends on them. The previous
     * helper's database is closed first.
     */
    public static synchronized ElementDbHelper getInstance(Context context, boolean create) {
        // The instance == null test must come first: the cached fields stay null until the first
        // helper is built, and short-circuiting keeps equals from being called on them.
        if (instance == null || create
                || !cachedPackage.equals(MyMethods.appPackage)
                || !cachedTheme.equals(MyMethods.themeName)
                || cachedMode != MyMethods.mode) {
            if (instance != null) {
                // Closing the old helper releases its open database before the file for the new
                // key is opened.
                instance.close();
            }
            // Only the application context is kept, so the static helper does not hold an
            // activity.
            instance = new ElementDbHelper(context.getApplicationContext());
            cachedPackage = MyMethods.appPackage;
            cachedTheme = MyMethods.themeName;
            cachedMode = MyMethods.mode;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file is first created, so this branch fixes which schema
        // that file keeps.
        if (containers) {
            db.execSQL("create table table_BDConteiner (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "FragmentID INTEGER,"
                    + "LayoutName VARCHAR(255),"
                    + "Position INTEGER,"
                    + "LeftM REAL,"
                    + "TopM REAL,"
                    + "RightM REAL,"
                    + "ButtonM REAL,"
                    + "Elevation REAL);");
        } else {
            db.execSQL("create table Player_TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "Player_APP VARCHAR(255),"
                    + "Player_CLASS VARCHAR(255),"
                    + "Player_VISIBLE INTEGER);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes the container's set fields (-1 and null are left out) to the row with its id, or
     * inserts a new row when no row has that id. Returns the row id, or -1 on failure.
     */
    public long insert(SaveLoadContainer container) {
        SQLiteDatabase db = getWritableDatabase();
        long result = -1L;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // -1 marks an unset field, so only set columns are written and an update leaves the
            // other columns untouched; e.g. a container with only page 3 set changes just
            // Position.
            if (container.fragmentId != -1) {
                values.put("FragmentID", container.fragmentId);
            }
            if (container.layoutName != null) {
                values.put("LayoutName", container.layoutName);
            }
            if (container.page != -1) {
                values.put("Position", container.page);
            }
            if (container.left != -1) {
                values.put("LeftM", container.left);
            }
            if (container.top != -1) {
                values.put("TopM", container.top);
            }
            if (container.right != -1) {
                values.put("RightM", container.right);
            }
            if (container.bottom != -1) {
                values.put("ButtonM", container.bottom);
            }
            if (container.elevation != -1) {
                values.put("Elevation", container.elevation);
            }
            // The update runs first with the container's id; if exactly one row matched, that id
            // becomes the result and no insert happens.
            int rows = db.update("table_BDConteiner", values, "_id = ?", new String[]{String.valueOf(container.id)});
            if (rows == 1) {
                result = container.id;
            } else {
                // With no matching row the values are inserted and SQLite assigns a new _id, which
                // is returned instead of container.id.
                result = db.insertOrThrow("table_BDConteiner", null, values);
            }
            // Only marking success commits; an exception skips this line, so endTransaction rolls
            // back the update or insert, and result stays -1.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /** Deletes the container's row by id; an unknown id deletes nothing. */
    public void deleteContainer(SaveLoadContainer container) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("table_BDConteiner", "_id = ?", new String[]{String.valueOf(container.id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /** All containers, ordered by id. Stored NULLs read back as 0. */
    public ArrayList loadEntries() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        // Sorting by _id gives the same order that ElementComparator kinds 0 and 1 produce.
        Cursor cursor = db.query("table_BDConteiner", null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                SaveLoadContainer container = new SaveLoadContainer();
                container.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                container.fragmentId = cursor.getInt(cursor.getColumnIndexOrThrow("FragmentID"));
                // getString returns null for a NULL LayoutName, unlike the numeric getters.
                container.layoutName = cursor.getString(cursor.getColumnIndexOrThrow("LayoutName"));
                container.page = cursor.getInt(cursor.getColumnIndexOrThrow("Position"));
                // Columns that insert left out read back as 0, not -1, so a reloaded container
                // cannot tell an unset margin from a zero one.
                container.left = cursor.getFloat(cursor.getColumnIndexOrThrow("LeftM"));
                container.top = cursor.getFloat(cursor.getColumnIndexOrThrow("TopM"));
                container.right = cursor.getFloat(cursor.getColumnIndexOrThrow("RightM"));
                container.bottom = cursor.getFloat(cursor.getColumnIndexOrThrow("ButtonM"));
                container.elevation = cursor.getFloat(cursor.getColumnIndexOrThrow("Elevation"));
                list.add(container);
            }
        } finally {
            // The cursor is closed even when a column lookup throws, e.g. getColumnIndexOrThrow on
            // a missing column.
            cursor.close();
        }
        return list;
    }
}

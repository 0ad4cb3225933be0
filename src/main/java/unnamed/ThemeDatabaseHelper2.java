/*
 * Stores the widget elements of one theme layout in SQLite, one table row per element. getInstance
 * keeps a single helper in static fields and swaps it for a new database file whenever MyMethods'
 * package, theme name or mode changes, so callers should fetch it through getInstance before each
 * use rather than keep a reference. saveElement writes only the fields that are set, and
 * loadElements reads every row back into WidgetElement objects ordered by position. Each write
 * runs in its own transaction and prints any exception instead of throwing it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvotro.motorcar.MyMethods;

import java.util.ArrayList;

/**
 * One database file per combination of app package, theme name and mode, all taken from MyMethods.
 */
public final class ThemeDatabaseHelper2 extends SQLiteOpenHelper {
    /**
     * The package, theme and mode the current instance was opened for. getInstance compares them
     * with MyMethods to decide whether the cached helper still points at the right file.
     */
    public static String packageName;
    /**
     * Shared by all callers; it is replaced inside the synchronized getInstance.
     */
    public static ThemeDatabaseHelper2 instance;
    public static String currentTheme;
    public static int currentVersion;
    /**
     * The version is always 1, so onCreate runs once per new file and onUpgrade is never reached
     * for files this helper created.
     */
    public ThemeDatabaseHelper2(Context context) {
        // Dots in the package are replaced by underscores, e.g. package "a.b", theme "T", mode 2
        // gives "a_b_TElementTheme_2".
        super(context, MyMethods.appPackage.replace(".","_")+"_"+MyMethods.themeName+"ElementTheme_"+MyMethods.mode, null, 1);
    }

    /**
     * Returns the cached helper, but reopens on a new file when forced or when package, theme or
     * mode changed since it was built.
     */
    public static synchronized ThemeDatabaseHelper2 getInstance(Context context, boolean forceRecreate) {
        // On the first call, or when forced, any open helper's database is closed before the
        // replacement is built, so the old connection is released before the new helper takes
        // over.
        if (instance == null || forceRecreate) {
            if (instance != null) {
                SQLiteDatabase db = instance.getWritableDatabase();
                if (db != null) {
                    db.close();
                }
            }

            // The application context is used, so the static instance does not hold on to the
            // caller's context.
            instance = new ThemeDatabaseHelper2(context.getApplicationContext());
            // Recording what the file name was built from lets later calls notice a switch without
            // rebuilding the name.
            packageName = MyMethods.appPackage;
            currentTheme = MyMethods.themeName;
            currentVersion = MyMethods.mode;
        } else {
            // Any one of the three values differing is enough to switch to another database file.
            if (!packageName.equals(MyMethods.appPackage) ||
                    !currentTheme.equals(MyMethods.themeName) ||
                    currentVersion != MyMethods.mode) {
                // The old helper is closed just as in the forced branch. For example, changing
                // mode from 1 to 2 closes the file ending "ElementTheme_1" and opens the one
                // ending "ElementTheme_2".
                SQLiteDatabase db = instance.getWritableDatabase();
                if (db != null) {
                    db.close();
                }
                instance = new ThemeDatabaseHelper2(context.getApplicationContext());
                packageName = MyMethods.appPackage;
                currentTheme = MyMethods.themeName;
                currentVersion = MyMethods.mode;
            }
        }
        // Callers get the same object until one of the three values changes or forceRecreate is
        // true.
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The autoincrement _id is the key that saveElement and deleteElement match on. The
        // generic String, Int and Double columns and the four margin columns hold element
        // settings, and position is the sort key loadElements uses.
        db.execSQL("create table table_BDThemeModule (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "PackageName VARCHAR(255),"+
                "position INTEGER,"+
                "TM_ConteinerID INTEGER,"+

                "WidgetTip VARCHAR(255),"+
                "LayoutName VARCHAR(255),"+
                "UseName INTEGER,"+
                "MyNameParametr VARCHAR(255),"+
                "WidgetActive INTEGER,"+

                "String1 VARCHAR(255),"+
                "String2 VARCHAR(255),"+
                "String3 VARCHAR(255),"+
                "String4 VARCHAR(255),"+
                "Int1 INTEGER,"+
                "Int2 INTEGER,"+
                "Int3 INTEGER,"+
                "Int4 INTEGER,"+
                "Double1 REAL,"+
                "LeftM REAL,"+
                "TopM REAL,"+
                "RightM REAL,"+
                "ButtonM REAL,"+
                "layout_position INTEGER,"+
                "Double2 REAL);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    /**
     * Runs in a transaction. On an exception the change is rolled back and only a stack trace is
     * printed.
     */
    public final void clearTipStrings(String tip) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Only String1 is changed; other columns keep their values. A tip that matches no row
            // changes nothing, but the transaction still commits.
            values.putNull("String1");

            // Обнуляем String1 во всех строках с заданным WidgetTip
            db.update("table_BDThemeModule",
                    values,
                    "WidgetTip = ?",
                    new String[]{tip});

            // Reached only when the update did not throw; without this call, endTransaction would
            // roll the update back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates the row with the element's id, or inserts a new row when exactly one row was not
     * updated. Returns the row id, or -1 on failure.
     */
    public final long saveElement(WidgetElement element) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Stays -1 if anything in the try block throws, which is how callers learn the save
        // failed.
        long result = -1L;
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();

            // Если значение не "нулевое", записываем – иначе пропускаем
            if (element.position != -1) {
                contentValues.put("position", element.position);
            }

            if (element.containerId != -1) {
                contentValues.put("TM_ConteinerID", element.containerId);
            }

            if (element.type != null) {
                contentValues.put("WidgetTip", element.type);
            }

            if (element.layoutName != null) {
                contentValues.put("LayoutName", element.layoutName);
            }

            if (element.useName != -1) {
                contentValues.put("UseName", element.useName);
            }

            if (element.myNameParam != null) {
                contentValues.put("MyNameParametr", element.myNameParam);
            }

            if (element.widgetActive != -1) {
                contentValues.put("WidgetActive", element.widgetActive);
            }

            if (element.string1 != null) {
                contentValues.put("String1", element.string1);
            }

            if (element.string2 != null) {
                contentValues.put("String2", element.string2);
            }

            if (element.string3 != null) {
                contentValues.put("String3", element.string3);
            }

            if (element.string4 != null) {
                contentValues.put("String4", element.string4);
            }

            if (element.int1 != -1) {
                contentValues.put("Int1", element.int1);
            }

            if (element.int2 != -1) {
                contentValues.put("Int2", element.int2);
            }

            if (element.int3 != -1) {
                contentValues.put("Int3", element.int3);
            }

            if (element.int4 != -1) {
                contentValues.put("Int4", element.int4);
            }

            // The double and float fields are compared with -1, which matches only a value of
            // exactly -1.0.
            if (element.double1 != -1) {
                contentValues.put("Double1", element.double1);
            }

            if (element.double2 != -1) {
                contentValues.put("Double2", element.double2);
            }

            if (element.leftMargin != -1) {
                contentValues.put("LeftM", element.leftMargin);
            }

            if (element.topMargin != -1) {
                contentValues.put("TopM", element.topMargin);
            }

            if (element.rightMargin != -1) {
                contentValues.put("RightM", element.rightMargin);
            }

            if (element.buttonMargin != -1) {
                contentValues.put("ButtonM", element.buttonMargin);
            }

            if (element.layoutPosition != -1) {
                contentValues.put("layout_position", element.layoutPosition);
            }

            String selection = "_id = ?";
            String[] selectionArgs = { String.valueOf(element.id) };

            // The update matches at most one row because _id is the primary key. With id 7
            // present, rows is 1 and the method returns 7; with id 7 absent, rows is 0 and the
            // code falls through to an insert.
            int rows = db.update("table_BDThemeModule", contentValues, selection, selectionArgs);
            // Insert does not reuse element.id; the new row gets its own autoincrement id, which
            // is returned.
            if (rows == 1) {
                Log.i("Update_Elementgrdg", "rows == 1 ");
                result = element.id;
            } else {
                Log.i("Update_Elementgrdg", "else");
                // insertOrThrow throws on failure instead of returning -1, so the catch block
                // runs, result stays -1 and the transaction is rolled back.
                result = db.insertOrThrow("table_BDThemeModule", null, contentValues);
            }

            // Marks the update or insert to be committed by endTransaction in the finally block.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Deletes by id only; an id with no row deletes nothing and raises no error.
     */
    public final void deleteElement(WidgetElement element) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            String whereClause = "_id = ?";
            String[] whereArgs = { String.valueOf(element.id) };

            // Rows are matched by element.id alone; the element's other fields are ignored.
            db.delete("table_BDThemeModule", whereClause, whereArgs);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads all rows ordered by position. If reading fails partway, the elements read so far are
     * returned.
     */
    public final ArrayList loadElements() {

        // An empty table gives an empty list, never null.
        ArrayList elements = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no selection, so every row is read. Rows with equal position come back in
        // whatever order SQLite chooses.
        Cursor cursor = db.query("table_BDThemeModule",
                null, null, null,
                null, null,
                "position");

        try {
            // moveToFirst returns false on an empty result, which skips the loop.
            if (cursor.moveToFirst()) {
                do {
                    WidgetElement element = new WidgetElement();

                    // Every column is copied back, including ones saveElement left NULL. For
                    // those, the Java field gets whatever the cursor's getter returns for NULL,
                    // not the -1 sentinel.
                    element.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    element.position = cursor.getInt(cursor.getColumnIndex("position"));
                    element.containerId = cursor.getInt(cursor.getColumnIndex("TM_ConteinerID"));
                    element.type = cursor.getString(cursor.getColumnIndex("WidgetTip"));
                    element.layoutName = cursor.getString(cursor.getColumnIndex("LayoutName"));
                    element.useName = cursor.getInt(cursor.getColumnIndex("UseName"));
                    element.myNameParam = cursor.getString(cursor.getColumnIndex("MyNameParametr"));
                    element.widgetActive = cursor.getInt(cursor.getColumnIndex("WidgetActive"));

                    element.string1 = cursor.getString(cursor.getColumnIndex("String1"));
                    element.string2 = cursor.getString(cursor.getColumnIndex("String2"));
                    element.string3 = cursor.getString(cursor.getColumnIndex("String3"));
                    element.string4 = cursor.getString(cursor.getColumnIndex("String4"));

                    element.int1 = cursor.getInt(cursor.getColumnIndex("Int1"));
                    element.int2 = cursor.getInt(cursor.getColumnIndex("Int2"));
                    element.int3 = cursor.getInt(cursor.getColumnIndex("Int3"));
                    element.int4 = cursor.getInt(cursor.getColumnIndex("Int4"));

                    element.double1 = cursor.getDouble(cursor.getColumnIndex("Double1"));
                    element.double2 = cursor.getDouble(cursor.getColumnIndex("Double2"));

                    // The margin columns are REAL but are read back as float, so stored values
                    // pass through float precision.
                    element.leftMargin = cursor.getFloat(cursor.getColumnIndex("LeftM"));
                    element.topMargin = cursor.getFloat(cursor.getColumnIndex("TopM"));
                    element.rightMargin = cursor.getFloat(cursor.getColumnIndex("RightM"));
                    element.buttonMargin = cursor.getFloat(cursor.getColumnIndex("ButtonM"));

                    element.layoutPosition = cursor.getInt(cursor.getColumnIndex("layout_position"));

                    elements.add(element);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The cursor is closed whether the loop finishes or throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return elements;
    }

}

/*
 * Stores per-theme fragment settings in the SQLite table TF_TABLE_NAME, with one database file for
 * each combination of MyMethods.appPackage, themeName and mode. getInstance keeps a single shared
 * helper and replaces it, closing the old database first, whenever those three values change or a
 * rebuild is requested; callers should therefore fetch the helper through it each time rather than
 * keep one. saveEntry and saveBackground write rows inside a transaction by updating first and
 * inserting if needed, and loadEntries reads all rows back as FragmentInfo objects in position
 * order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvotro.motorcar.MyMethods;

import java.util.ArrayList;

public final class ThemeDatabaseHelper extends SQLiteOpenHelper {
  public static ThemeDatabaseHelper instance;
  public static String cachedPackage;
  public static String cachedProfile;
  public static int cachedIndex;

  /**
   * Synchronized so that two threads cannot each build a helper. Passing create as true forces a
   * fresh helper even when the cached values still match.
   */
  public static synchronized ThemeDatabaseHelper getInstance(Context context, boolean create) {
    ThemeDatabaseHelper current = instance;
    if (create || current == null) {
      if (current != null) {
        SQLiteClosable db = current.getWritableDatabase();
        if (db != null) {
          db.close();
        }
      }

      // The application context is used so the long-lived shared helper does not hold a
      // shorter-lived context.
      instance = new ThemeDatabaseHelper(context.getApplicationContext());
      cachedPackage = MyMethods.appPackage;
      cachedProfile = MyMethods.themeName;
      cachedIndex = MyMethods.mode;
    } else if (!cachedPackage.equals(MyMethods.appPackage) || !cachedProfile.equals(MyMethods.themeName) || cachedIndex != MyMethods.mode) {
      // The database name depends on these values, so reopen under the new name
      SQLiteClosable db = instance.getWritableDatabase();
      if (db != null) {
        db.close();
      }

      instance = new ThemeDatabaseHelper(context.getApplicationContext());
      cachedPackage = MyMethods.appPackage;
      cachedProfile = MyMethods.themeName;
      cachedIndex = MyMethods.mode;
    }

    return instance;
  }

  /**
   * Only fields that are set are written: -1 for ints and null for strings leave the column
   * unchanged on update. Returns fragmentInfo.id when a row was updated, the new row id when one
   * was inserted, or -1 if an exception rolled the transaction back.
   */
  public final long saveEntry(FragmentInfo fragmentInfo) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.beginTransaction();
    long result = -1L;

    try {
      ContentValues cv = new ContentValues();
      int position = fragmentInfo.position;
      if (position != -1) {
        cv.put("position", Integer.valueOf(position));
      }

      int loadThemeToBd = fragmentInfo.loadThemeToBd;
      if (loadThemeToBd != -1) {
        cv.put("LoadThemeToBD", Integer.valueOf(loadThemeToBd));
      }

      String location = fragmentInfo.location;
      if (location != null) {
        cv.put("TF_Location_Backgraund", location);
      }

      String background = fragmentInfo.background;
      if (background != null) {
        cv.put("MC_Backgraund", background);
      }

      int settings = fragmentInfo.settings;
      if (settings != -1) {
        cv.put("TF_Settings", Integer.valueOf(settings));
      }

      String whereClause = "_id = ?";
      String[] whereArgs = new String[]{String.valueOf(fragmentInfo.id)};
      long res = (long) db.update("TF_TABLE_NAME", cv, whereClause, whereArgs);
      if (res == 1L) {
        result = fragmentInfo.id;
        db.setTransactionSuccessful();
      } else {
        // The inserted values do not include _id, so the new row gets an autoincremented id that
        // may differ from fragmentInfo.id; the method returns that new id.
        result = db.insertOrThrow("TF_TABLE_NAME", (String) null, cv);
        db.setTransactionSuccessful();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }

    return result;
  }

  /**
   * The update and its fallback insert run in one transaction, so they commit together or, on an
   * exception, not at all.
   */
  public final void saveBackground(String resource) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.beginTransaction();

    try {
      ContentValues cv = new ContentValues();
      cv.put("MC_Backgraund", resource);
      String whereClause = "TF_Settings = ?";
      // This targets the rows whose TF_Settings is 1. If the update does not change exactly one
      // row, a new row is inserted with MC_Backgraund set and TF_Settings set to 1.
      String[] whereArgs = new String[]{String.valueOf(1)};
      long res = (long) db.update("TF_TABLE_NAME", cv, whereClause, whereArgs);
      if (res == 1L) {
        db.setTransactionSuccessful();
      } else {
        cv.put("TF_Settings", Integer.valueOf(1));
        db.insertOrThrow("TF_TABLE_NAME", (String) null, cv);
        db.setTransactionSuccessful();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }

  }

  /**
   * Returns every row ordered by position. A read error is printed, and the rows read so far are
   * still returned; an empty table gives an empty list. A NULL integer column comes back from
   * getInt as 0, not as the -1 that saveEntry uses for unset fields.
   */
  public final ArrayList loadEntries() {
    ArrayList data = new ArrayList();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query("TF_TABLE_NAME", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, "position");

    try {
      if (cursor.moveToFirst()) {
        do {
          FragmentInfo appInfo = new FragmentInfo();
          appInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
          appInfo.position = cursor.getInt(cursor.getColumnIndex("position"));
          appInfo.loadThemeToBd = cursor.getInt(cursor.getColumnIndex("LoadThemeToBD"));
          appInfo.location = cursor.getString(cursor.getColumnIndex("TF_Location_Backgraund"));
          appInfo.background = cursor.getString(cursor.getColumnIndex("MC_Backgraund"));
          appInfo.settings = cursor.getInt(cursor.getColumnIndex("TF_Settings"));
          data.add(appInfo);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }

    }

    return data;
  }

  /**
   * Runs once, when the database file is first created, and executes the statements in q in order.
   */
  public void onCreate(SQLiteDatabase db) {
    String[] q = new String[]{"create table TF_TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT,position INTEGER,LoadThemeToBD INTEGER,TF_Location_Backgraund VARCHAR(255),TF_Settings INTEGER,MC_Backgraund VARCHAR(255));"};
    int i = 0;

    for (int count = q.length; i < count; ++i) {
      String q1 = q[i];
      db.execSQL(q1);
    }

  }

  /**
   * The helper is opened at schema version 1, so no upgrade steps are defined.
   */
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public synchronized void close() {
    super.close();
  }

  /**
   * The file name joins the three values. For example, appPackage com.a.b, themeName Dark and mode
   * 2 give com_a_b_DarkFragment_2.
   */
  public ThemeDatabaseHelper(Context context) {
    super(context, MyMethods.appPackage.replace(".", "_") + "_" + MyMethods.themeName + "Fragment_" + MyMethods.mode, (SQLiteDatabase.CursorFactory) null, 1);
  }
}

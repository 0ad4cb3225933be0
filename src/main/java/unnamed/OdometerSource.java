/*
 * Opens the statistics SQLite database through one application-wide helper and sums its distance
 * column. getInstance creates the helper lazily under the class lock and passes it the application
 * context, so an activity given as the argument is not kept. onCreate makes the Save_Value table
 * on first open, and version 1 has no upgrade steps.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The driving statistics database: one row a day in table Save_Value, keyed by DATE as
 * "yyyy-MM-dd" text. Probeg is the distance in metres, Dvizen and Prostoy the seconds counted by
 * MyService's two clocks, Mspeed the top speed in m/s, Razgon60/100/150 the best 0-60/100/150
 * times in seconds, and meter402 the best quarter mile as "time*10.(1000-speed*10)". DataSyncTask
 * writes the rows; the statistics screen, the trip widgets and the odometer sync read them.
 */
public final class OdometerSource extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Statistics.db";
    public static final int DATABASE_VERSION = 1;

    public static OdometerSource instance;

    /** The format of the DATE column. Used only on DataSyncTask's single thread. */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public OdometerSource(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** Returns the one helper of the application, opening it on first use. */
    public static synchronized OdometerSource getInstance(Context context) {
        if (instance == null) {
            instance = new OdometerSource(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because DATE is UNIQUE, there is at most one row per day, and SQLite rejects a plain
        // insert of a date that is already present.
        db.execSQL("create table Save_Value ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "DATE TEXT UNIQUE,"
                + "Probeg REAL,"
                + "Dvizen INTEGER,"
                + "Prostoy INTEGER,"
                + "Mspeed REAL,"
                + "Razgon60 REAL,"
                + "Razgon100 REAL,"
                + "Razgon150 REAL,"
                + "meter402 TEXT"
                + ");");
    }

    /**
     * Empty: with version 1 there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The distance of every saved day together, in metres (0 with no rows). */
    public float getTotalDistance() {
        // The first call creates the database file and runs onCreate.
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.rawQuery("select sum(Probeg) from Save_Value", null)) {
            // SUM over no rows returns one row holding NULL, which is why isNull is checked; an
            // empty table gives 0.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getFloat(0);
            }
        }
        return 0f;
    }

    /**
     * The car's odometer as far as the launcher knows it: every metre it has recorded, as sent to
     * the companion service app.
     */
    public float getOdometer() {
        // Returns the same value as getTotalDistance, in metres.
        return getTotalDistance();
    }
}

/*
 * Runnable that writes one track point as a row of the Save_Track table: the current time in
 * milliseconds with the longitude, latitude and speed given at construction.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class TrackPointSaver implements Runnable {
    public final TrackDbHelper dbHelper;
    public final double lon;
    public final double lat;
    public final double speed;

    @Override
    public final void run() {
        TrackDbHelper trackDbHelper = this.dbHelper;
        double lon = this.lon;
        double lat = this.lat;
        double speed = this.speed;
        SQLiteDatabase writableDatabase = trackDbHelper.getWritableDatabase();
        // The insert runs in a transaction. An Exception skips setTransactionSuccessful and is
        // dropped, so endTransaction below rolls the row back and run returns normally.
        writableDatabase.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("DATE", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("Lon", Double.valueOf(lon));
            contentValues.put("Lat", Double.valueOf(lat));
            contentValues.put("speed", Double.valueOf(speed));
            writableDatabase.insert("Save_Track", (String) null, contentValues);
            writableDatabase.setTransactionSuccessful();
        } catch (Exception unused) {
        } catch (Throwable th) {
            writableDatabase.endTransaction();
            throw th;
        }
        writableDatabase.endTransaction();
    }

    public TrackPointSaver(TrackDbHelper trackDbHelper, double lon, double lat, double speed) {
        this.dbHelper = trackDbHelper;
        this.lon = lon;
        this.lat = lat;
        this.speed = speed;
    }
}

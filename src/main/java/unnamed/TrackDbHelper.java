/*
 * Keeps one SQLite helper for track points, with one database per calendar day unless a name is
 * forced. getInstance replaces the shared instance whenever a name is passed or today's name no
 * longer matches, closing the old database first. Because of this, a reference held from an
 * earlier call can point at an earlier day's database. addTrackOverlay draws a list of points as a
 * coloured polyline on an osmdroid map.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

public final class TrackDbHelper extends SQLiteOpenHelper {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static TrackDbHelper instance;
    public static String databaseName = "";
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();


    public TrackDbHelper(Context context) {
        super(context, databaseName, null, 1);
    }

    /**
     * A non-null name always rebuilds the helper for that name. With null, the name is today's
     * date in yyyy-MM-dd form, and the helper is rebuilt only when none exists or the day has
     * changed since the last call.
     */
    public static synchronized TrackDbHelper getInstance(Context context, String name) {

        if (name != null) {
            databaseName = name;
            if (instance != null) {
                // getWritableDatabase opens the old database if it was not open yet, only so that
                // it can be closed.
                SQLiteDatabase db = instance.getWritableDatabase();
                if (db != null) db.close();
            }
            instance = new TrackDbHelper(context.getApplicationContext());
        } else if (instance == null || !databaseName.equals(dateFormat.format(Calendar.getInstance().getTime()))) {
            if (instance != null) {
                SQLiteDatabase db = instance.getWritableDatabase();
                if (db != null) db.close();
            }
            databaseName = dateFormat.format(Calendar.getInstance().getTime());
            instance = new TrackDbHelper(context.getApplicationContext());
        }
        return instance;
    }


    @Override
    public final void onCreate(SQLiteDatabase db) {
        // One row per recorded point: DATE as an integer, longitude, latitude and speed.
        db.execSQL("create table Save_Track ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "DATE INTEGER,"
                + "Lon REAL,"
                + "Lat REAL,"
                + "speed REAL"
                + ");");
    }

    /**
     * The schema version is fixed at 1, and no upgrade steps exist.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        this.setWriteAheadLoggingEnabled(true);
    }

    public static void addTrackOverlay(MapView mapView, ArrayList list, ArrayList points, int i, long min_start, long max_end, Polyline.OnClickListener resListener) {
        // Fewer than two points cannot form a line, so nothing is added to the map or the list.
        if (points.size() < 2) {
            return;
        }

        Polyline line = new Polyline();
        line.setPoints(points);
        line.setGeodesic(true);
        int color;
        // i selects the colour: 2 is green, 3 yellow, 4 red, and anything else magenta.
        switch (i) {
            case 2:
                color = Color.GREEN;
                break;
            case 3:
                color = Color.YELLOW;
                break;
            case 4:
                color = Color.RED;
                break;
            default:
                color = Color.MAGENTA;
                break;
        }
        Paint paint = line.getOutlinePaint();
        paint.setColor(color);
        paint.setStrokeWidth(10f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // The title joins min_start and max_end with a colon, so 100 and 250 give "100:250".
        line.setTitle(min_start + ":" + max_end);
        if (resListener != null) line.setOnClickListener(resListener);
        mapView.getOverlayManager().add(line);
        // Besides being shown on the map, the line is appended to list.
        list.add(line);
    }

}

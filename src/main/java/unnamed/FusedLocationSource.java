/*
 * One class has three unrelated roles, chosen by constructor: MyService's location source, a bound
 * SQL statement on the cache database, and a documents view that joins remote documents with
 * overlays. Each constructor leaves the other roles' fields null, so only the methods of the role
 * it was built for may be called. For a statement the order is construct, bind, then query, and
 * bindTo applies the values when SQLite compiles the query.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteProgram;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.talvotro.motorcar.MyService;

import java.util.ArrayList;
import java.util.Map;

/**
 * MyService's location from Google Play services' fused provider (location_provider "fused").
 * Updates start as soon as the source is made and arrive on the main thread through
 * LocationUpdateCallback; MyService stops them with client.removeLocationUpdates(callback).
 */
public final class FusedLocationSource {

    /** Time between fixes asked of the provider, in milliseconds. */
    public static final long INTERVAL_MS = 1000L;

    public final MyService owner;
    public final FusedLocationProviderClient client;
    public final LocationUpdateCallback callback;

    /** The caller has checked that fine location permission is granted. */
    @SuppressLint("MissingPermission")
    public FusedLocationSource(MyService owner) {
        this.owner = owner;
        this.client = LocationServices.getFusedLocationProviderClient(owner);
        this.callback = new LocationUpdateCallback(this);
        // Asks for high-accuracy fixes every 1000 ms but accepts them as often as every 500 ms
        // (INTERVAL_MS / 2).
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MS)
                .setMinUpdateIntervalMillis(INTERVAL_MS / 2)
                .build();
        // Requested inside the constructor, so callbacks can begin as soon as it returns,
        // delivered on the main looper.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    // The local document cache's two other uses of this class: a statement on the cache database
    // (database, sql and its bound values), and the view of the documents that queries read
    // (remote documents with the user's overlays over them).
    public MigrationDatabase database;
    public String sql;
    /**
     * Empty by default, so a statement queried without calling bind binds nothing.
     */
    public Object[] args = new Object[0];
    public FusedQueryProcessor remoteDocuments;
    public IndexRefresher mutationQueue;
    public FusedQueryProcessor overlays;
    public IndexManager indexManager;

    /** A statement on the cache database; bind its values, then query. */
    public FusedLocationSource(MigrationDatabase database, String sql) {
        this.owner = null;
        this.client = null;
        this.callback = null;
        this.database = database;
        this.sql = sql;
    }

    /** The documents view over the remote documents, the write queue and the overlays. */
    public FusedLocationSource(FusedQueryProcessor remoteDocuments, IndexRefresher mutationQueue, FusedQueryProcessor overlays, IndexManager indexManager) {
        this.owner = null;
        this.client = null;
        this.callback = null;
        this.remoteDocuments = remoteDocuments;
        this.mutationQueue = mutationQueue;
        this.overlays = overlays;
        this.indexManager = indexManager;
    }

    /** The values for the statement's "?" in order: numbers, strings or byte arrays. */
    public FusedLocationSource bind(Object... values) {
        // Replaces any earlier values and keeps the array passed by reference, so changing it
        // before query changes what is bound.
        this.args = values;
        return this;
    }

    /** Runs the statement with its bound values; the caller closes the cursor. */
    public Cursor query() {
        // The cursor factory binds the values into the compiled query before the cursor is made,
        // and the null selection arguments leave all binding to bindTo.
        return database.db.rawQueryWithFactory((db, driver, editTable, query) -> {
            bindTo(query);
            return new android.database.sqlite.SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    private void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            if (value == null) {
                // SQLite parameters count from 1, so value i binds to index i + 1. Example:
                // bind("a", 5L) binds "a" to ?1 and 5 to ?2.
                program.bindNull(i + 1);
            } else if (value instanceof String) {
                program.bindString(i + 1, (String) value);
            } else if (value instanceof Integer || value instanceof Long) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Double) {
                program.bindDouble(i + 1, (Double) value);
            } else if (value instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) value);
            } else {
                throw new IllegalArgumentException("Unknown argument " + value + " of type " + value.getClass());
            }
        }
    }

    /** The documents with these keys that the cache has, as the user's pending writes leave them. */
    public ItemSpec getDocuments(Iterable<?> keys) {
        ItemSpec result = new ItemSpec();
        for (Object item : keys) {
            DocumentKey key = (DocumentKey) item;
            // An overlay wins over the remote copy, and a key found in neither is left out, so the
            // result can hold fewer documents than the keys asked for.
            Map<String, Options2> fields = overlays.get(key);
            if (fields == null) {
                fields = remoteDocuments.get(key);
            }
            if (fields != null) {
                // The result is reassigned from insert's return value rather than assumed to
                // change in place.
                result = result.insert(key, fields);
            }
        }
        return result;
    }

    /**
     * The documents that match the query and were read after the offset, plus every match among
     * the user's overlays. context is the caller's query context; nothing is counted in it here.
     */
    public ItemSpec getDocumentsMatchingQuery(QueryRequest query, TargetData offset, ComponentHelper context) {
        ArrayList<DocumentKey> keys = new ArrayList<>();
        // Remote documents are filtered by read time against the offset, but overlay keys are all
        // added below without that filter.
        for (DocumentKey key : remoteDocuments.documents.keySet()) {
            if (remoteDocuments.isAfter(key, offset)) {
                keys.add(key);
            }
        }
        // A key that is both a recent remote document and an overlay is listed twice, and
        // getDocuments gives the overlay's fields both times.
        keys.addAll(overlays.documents.keySet());
        ItemSpec result = new ItemSpec();
        for (Map.Entry<DocumentKey, Map<String, Options2>> entry : getDocuments(keys).documents.entrySet()) {
            // Each document is matched as its overlay leaves it, so a pending write can bring a
            // remote document into the result or keep it out.
            if (query.matches(entry.getKey(), entry.getValue())) {
                result = result.insert(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}

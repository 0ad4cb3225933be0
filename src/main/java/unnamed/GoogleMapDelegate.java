/*
 * Keeps one map alive across the owner's lifecycle calls and queues map requests until the map
 * exists. onCreate must come first: it makes the map and releases the queued callbacks. onStart,
 * onResume, onPause and onStop only move state between CREATED, STARTED and RESUMED while a map
 * exists. onDestroy drops both the map and the queue.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The map side of a map frame (custom_map_google): it makes the map when the frame's owner calls
 * onCreate, hands it to the callbacks given to getMapAsync (those given before it exists wait),
 * and follows the owner's lifecycle. The map is the Google Maps stand-in, which draws nothing, so
 * the frame stays empty.
 */
public final class GoogleMapDelegate {
    /** Lifecycle states, in the order the owner moves through them. */
    public static final int DESTROYED = 0;
    public static final int CREATED = 1;
    public static final int STARTED = 2;
    public static final int RESUMED = 3;

    public final ViewGroup frame;
    public final Context context;
    public final GoogleMapOptions options;
    /** The map; null until onCreate and again after onDestroy. */
    public GoogleMap map;
    /** Callbacks that asked for the map before it existed. */
    public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Starts as DESTROYED. Lifecycle calls made before onCreate leave it there, because each one
     * checks for a map first.
     */
    public int state = DESTROYED;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GoogleMapDelegate(ViewGroup frame, Context context, GoogleMapOptions options) {
        this.frame = frame;
        this.context = context;
        this.options = options;
    }

    /** Makes the map (once) and hands it to the waiting callbacks. */
    public void onCreate(Bundle savedInstanceState) {
        // A second onCreate keeps the existing map, so callbacks already holding it stay valid.
        if (map == null) map = new GoogleMap(options);
        state = CREATED;
        // Each waiting callback is posted rather than called directly, so all of them run after
        // onCreate returns, in the order they asked.
        for (OnMapReadyCallback callback : pendingCallbacks) deliver(callback);
        // Cleared after the loop, so each waiting callback is delivered only once.
        pendingCallbacks.clear();
    }

    /**
     * The callback gets the map on the main thread after this call returns, as from the real
     * library; before onCreate it waits for the map.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The pending list has no lock, so additions are confined to the main thread.
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (map != null) {
            deliver(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            // A map destroyed in the meantime is not handed out.
            if (map != null) callback.onMapReady(map);
        });
    }

    public void onStart() {
        // Moves to STARTED only when a map exists; an onStart before onCreate keeps DESTROYED.
        if (map != null) state = STARTED;
    }

    public void onResume() {
        if (map != null) state = RESUMED;
    }

    public void onPause() {
        if (map != null) state = STARTED;
    }

    public void onStop() {
        if (map != null) state = CREATED;
    }

    public void onDestroy() {
        map = null;
        // Queued requests are dropped, so a callback still waiting at destroy is never served,
        // even if onCreate runs again.
        pendingCallbacks.clear();
        state = DESTROYED;
    }

    /** The stand-in map holds no caches to drop. */
    public void onLowMemory() {
    }
}

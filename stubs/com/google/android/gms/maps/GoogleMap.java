// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a map view. The stand-in keeps the map's state (type, style, camera, layers, the
 * long-click listener) and draws nothing; camera animations end at once.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Told the point of a long press on the map. */
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    /** Told which clickable polyline was tapped. */
    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    /** The lines and markers on the map, in the order they were added; clear() empties both. */
    public final List<Polyline> polylines = new ArrayList<>();
    /**
     * The library's GoogleMap has no public lists of its lines and markers.
     */
    public final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnPolylineClickListener polylineClickListener;
    private int mapType;
    private MapStyleOptions mapStyle;
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0f, 0.0f, 0.0f);
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private OnMapLongClickListener longClickListener;

    /** Made by the map view's delegate with the options of its layout (or none). */
    public GoogleMap(GoogleMapOptions options) {
        this.mapType = options != null ? options.getMapType() : MAP_TYPE_NORMAL;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    /**
     * Sets the style of a normal map; null clears it. Returns false, and keeps the old style, when
     * the JSON is not a style array.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        this.mapStyle = style;
        return true;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    /** Nothing is drawn, so the animation is over as soon as it starts. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Stops a running camera animation; none ever runs here. */
    public void stopAnimation() {
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No permission check here; the library throws SecurityException when location permission
        // is not granted.
        this.myLocationEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        this.buildingsEnabled = enabled;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        // Only stored in this stub, and nothing here ever calls it, where the library calls it on
        // a long press.
        this.longClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every line and marker. */
    public void clear() {
        for (Polyline polyline : polylines) polyline.remove();
        for (Marker marker : markers) marker.remove();
        polylines.clear();
        markers.clear();
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        this.polylineClickListener = listener;
    }

    /** A tap on a clickable polyline, as the map reports it to the listener. */
    public void performPolylineClick(Polyline polyline) {
        // The library has no such method; there, taps come from the rendered map.
        if (polylineClickListener != null && polyline.isClickable()) polylineClickListener.onPolylineClick(polyline);
    }
}

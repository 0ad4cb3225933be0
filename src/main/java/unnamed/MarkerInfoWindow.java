/*
 * Info window for map markers: opening it stores the opened item as a Marker and hides the
 * window's image view, and closing clears that stored marker.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Objects;

import org.osmdroid.views.MapView;

public final class MarkerInfoWindow extends InfoWindow {
    public Marker marker;

    @Override
    public final void onClose() {
        this.marker = null;
    }

    @Override
    public final void onOpen(OverlayItem overlayItem) {
        super.onOpen(overlayItem);
        // An item that is not a Marker throws ClassCastException here.
        this.marker = (Marker) overlayItem;
        View view = this.view;
        // With no view, it only logs and returns, so the marker stays set but the image is not
        // hidden.
        if (view == null) {
            Log.w("OsmDroid", "Error trapped, MarkerInfoWindow.open, mView is null!");
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(InfoWindow.imageId);
        // A null overlayItem casts to null and makes this throw NullPointerException.
        Objects.requireNonNull(this.marker);
        // GONE, so the image takes no space.
        imageView.setVisibility(View.GONE);
    }

    public MarkerInfoWindow(MapView mapView) {
        super(mapView);
    }
}

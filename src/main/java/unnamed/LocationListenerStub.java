/*
 * Opens MapsModeDialogFragment as a child dialog of the map fragment and passes the widget's id,
 * so the dialog knows which widget to change.
 */
package unnamed;

import android.os.Bundle;

import com.talvotro.motorcar.MyMethods;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A long press on the Google map widget opens the maps mode dialog (day, night, satellite, or
 * another map provider), as on the other map widgets; not while the desktop is being edited.
 */
public final class LocationListenerStub implements GoogleMap.OnMapLongClickListener {
    public final GoogleMapFragment fragment;

    public LocationListenerStub(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // MyMethods.isActive is the edit flag: while it is set, the press returns before any
        // dialog is built.
        if (MyMethods.isActive) return;
        MapsModeDialogFragment dialogFragment = new MapsModeDialogFragment();
        Bundle data = new Bundle();
        // "id" is put only when the widget's element exists.
        WidgetElement element = fragment.getWidget();
        if (element != null) {
            // Without an "id", the dialog gets an empty bundle.
            data.putInt("id", element.id);
        }
        dialogFragment.setArguments(data);
        // The child fragment manager ties the dialog to the map fragment's lifecycle. The tag
        // "Dialog_Maps_Mode" lets the dialog be found again by that name.
        dialogFragment.show(fragment.getChildFragmentManager(), "Dialog_Maps_Mode");
    }
}

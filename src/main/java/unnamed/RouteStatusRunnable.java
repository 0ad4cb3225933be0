/*
 * Maps a failure code to a toast message and length, then shows the toast on the fragment's host
 * activity; any code other than 1, 2, 4 and 5 falls to the route-failed message.
 */
package unnamed;

import android.widget.Toast;

import com.talvotro.motorcar.free.R;

/**
 * Tells the user, on the UI thread, why no route was drawn. code 1 and 5: no internet; 2 and 4:
 * the GraphHopper API key is still the placeholder; 3: the server found no route. The callers
 * pick 4 and 5 when the car is standing (under 10 km/h), where a longer message is shown.
 */
public final class RouteStatusRunnable implements Runnable {
    public final RouteMapFragment fragment;
    public final int code;

    public RouteStatusRunnable(RouteMapFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void run() {
        // Without a host activity there is no context for the toast, so nothing is shown.
        if (fragment.hostActivity == null) {
            return;
        }
        int message;
        switch (code) {
            case 1:
            case 5:
                message = R.string.no_internet;
                break;
            case 2:
            case 4:
                message = R.string.route_no_api_key;
                break;
            default:
                message = R.string.route_failed;
                break;
        }
        // Only codes 4 and 5 get the long toast; code 2 shows the same message as 4, but briefly.
        int length = code == 4 || code == 5 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(fragment.hostActivity, message, length).show();
    }
}

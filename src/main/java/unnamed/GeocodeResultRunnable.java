/*
 * Does one of two jobs chosen by kind. It either sets the address text on the fragment's view, or
 * fetches a geocoder URL over HTTP and passes the response body to the fragment for parsing.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The address of a point picked on the Yandex map widget. Kind 1 runs on its own thread: it asks
 * the Yandex HTTP geocoder at the given URL and hands the JSON answer to
 * NaviMapFragment.parseGeocodeResponse. Kind 0 runs on the UI thread and shows the address found.
 */
public final class GeocodeResultRunnable implements Runnable {
    public final NaviMapFragment fragment;
    /** Kind 0: the address to show. Kind 1: the geocoder request URL. */
    public final String text;
    public final int kind;

    public GeocodeResultRunnable(NaviMapFragment fragment, String text, int kind) {
        this.fragment = fragment;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 touches a view, so it must run on the UI thread. A null addressView (view not
        // made yet, or already gone) is skipped without notice.
        if (kind == 0) {
            if (fragment.addressView != null) fragment.addressView.setText(text);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(text).openConnection();
            // The 10 s limits on connecting and on reading keep this thread from hanging on a
            // silent server; a timeout ends up in the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 is logged and dropped, so the fragment never receives an
            // error body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("GEOCODER", "HTTP " + connection.getResponseCode());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 only after the whole body has been read, so a
            // multi-byte character split across two chunks stays whole.
            fragment.parseGeocodeResponse(body.toString("UTF-8"));
        } catch (Exception e) {
            // Every failure, including a malformed URL or an exception thrown while the fragment
            // parses, is only logged; nothing reaches the UI.
            Log.e("GEOCODER", "request error: " + e);
        } finally {
            // Disconnect runs on every path, including the early return on a bad status.
            if (connection != null) connection.disconnect();
        }
    }
}

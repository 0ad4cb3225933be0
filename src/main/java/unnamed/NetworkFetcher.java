/*
 * Fetches a URL's body as text with HttpURLConnection and turns every failure into a null result
 * instead of an exception. The connection is always disconnected in finally, whether the body was
 * read, the status was rejected or an exception was thrown.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HTTP GET of a text resource. */
public final class NetworkFetcher {
    private NetworkFetcher() {
    }

    /**
     * The body of url as UTF-8 text, or null when the request fails or the answer is not 2xx.
     * userAgent, when not null, is sent as the User-Agent.
     */
    public static String fetch(String url, String userAgent) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds: 15 s to connect and 30 s between reads. A timeout
            // throws and ends in the catch below, so the caller gets null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // This call sends the request. A status such as 204 passes the check, while 404 or 500
            // returns null.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e("BONUSPACK", "Invalid response from server: " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Copies the body in 8 KB chunks until read returns -1, so the whole body is held
                // in memory before it is decoded.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Log.e("BONUSPACK", "Error fetching " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Runs one HTTP GET and maps its JSON answer. execute does the blocking work on the calling
 * thread: connect, check the status, read the body as UTF-8 and bind it to bodyType through
 * JsonBinder. enqueue runs execute on a new thread and posts the result or the exception to the
 * main looper. cancel sets a flag that suppresses the callback and disconnects any open
 * connection.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A GET of one address (made by ApiInvocationHandler). enqueue sends it on a thread of its own,
 * reads a successful answer's JSON into the body type, and tells the callback on the main thread.
 */
public final class HttpCall<T> implements Call<T> {
    public final String url;
    public final Type bodyType;
    /**
     * volatile because cancel runs on a different thread from the one that posts the callback.
     */
    private volatile boolean canceled;
    /**
     * Set by execute so that cancel on another thread can disconnect a request that is still in
     * flight.
     */
    private volatile HttpURLConnection connection;

    public HttpCall(String url, Type bodyType) {
        this.url = url;
        this.bodyType = bodyType;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // The handler is created on the calling thread but posts to the main looper, so callbacks
        // always arrive on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A fresh thread for each call, with no pool. Each enqueue costs one thread until execute
        // returns.
        new Thread(() -> {
            Response2<T> response;
            try {
                response = execute();
            } catch (Exception e) {
                Log.w("HttpCall", "GET " + url + " failed", e);
                // Cancelling while the read is in progress disconnects the connection, which
                // usually makes execute throw. The canceled check then keeps that failure from
                // reaching the callback.
                mainHandler.post(() -> {
                    if (!canceled) callback.onFailure(HttpCall.this, e);
                });
                return;
            }
            // The response goes through an effectively final local so the lambda can capture it.
            final Response2<T> result = response;
            mainHandler.post(() -> {
                if (!canceled) callback.onResponse(HttpCall.this, result);
            });
        }, "HttpCall").start();
    }

    /** Sends the request on the calling thread. */
    @SuppressWarnings("unchecked")
    public Response2<T> execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Stored before any network call, so cancel can reach it as soon as the connection is
        // opened.
        connection = conn;
        try {
            // Connect and read time out after 10 s each.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Accept", "application/json");
            int code = conn.getResponseCode();
            Response2.Raw raw = new Response2.Raw(code, conn.getResponseMessage());
            // A status outside the success range returns a response with a null body and does not
            // read the stream. For example, a 404 yields the code and message with no body.
            if (!raw.isSuccessful()) {
                return new Response2<>(raw, null);
            }
            String text = read(conn.getInputStream());
            // nextValue parses one JSON value, either an object, an array or a primitive.
            // JsonBinder maps it onto bodyType, and the unchecked cast trusts that mapping.
            T body = (T) JsonBinder.bind(new JSONTokener(text).nextValue(), bodyType);
            return new Response2<>(raw, body);
        } finally {
            // Runs on success, on error answers and on exceptions alike, so the connection is
            // always released.
            conn.disconnect();
        }
    }

    @Override
    public void cancel() {
        // The flag is set first, so any callback posted afterwards sees it and stays silent.
        canceled = true;
        // Copied to a local so that a concurrent change of the field cannot cause a null
        // dereference between the check and the call.
        HttpURLConnection conn = connection;
        if (conn != null) conn.disconnect();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; an empty body gives "".
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

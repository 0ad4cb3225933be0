/*
 * Adapts String models to a Uri-based loader: parseUri normalizes the string, and buildLoadData
 * forwards to uriLoader only when that loader accepts the resulting Uri.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Loads String models by turning them into a Uri and handing that to uriLoader. A path that
 * starts with '/' or has no scheme becomes a file Uri. kind is the loader's variant; every caller
 * uses 0, the String loader.
 */
public final class StreamLoader implements DataFetcher {
    public final DataFetcher uriLoader;
    public final int kind;

    public StreamLoader(DataFetcher uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }

    @Override
    public boolean handles(Object model) {
        // Accepts any String, even an empty one; buildLoadData later returns null for that case.
        return model instanceof String;
    }

    /** Null when the string is empty or uriLoader cannot load the Uri it gives. */
    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = parseUri((String) model);
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }

    private static Uri parseUri(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        // An absolute path such as "/sdcard/a.jpg" becomes a file Uri without being parsed.
        if (model.charAt(0) == '/') {
            return Uri.fromFile(new File(model));
        }
        Uri uri = Uri.parse(model);
        // A relative name such as "photos/a.jpg" has no scheme, so it is also treated as a file
        // path; a string with a scheme, such as "content:...", is kept as parsed.
        return uri.getScheme() == null ? Uri.fromFile(new File(model)) : uri;
    }
}

/*
 * Turns a GlideUrl into load data for an HttpFetcher. When a model cache is set, the url is first
 * swapped for the instance held there, and the fetch timeout is read from the TIMEOUT option.
 */
package unnamed;

import java.util.ArrayDeque;

public final class UrlModelLoader implements ModelLoader {
    public static final Option TIMEOUT = Option.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final MigrationRunner modelCache;

    public UrlModelLoader(MigrationRunner modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final boolean handles(Object obj) {
        GlideUrl glideUrl = (GlideUrl) obj;
        // Any GlideUrl is accepted; any other type fails the cast.
        return true;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        GlideUrl glideUrl = (GlideUrl) obj;
        MigrationRunner modelCache = this.modelCache;
        GlideUrl glideUrl2 = glideUrl;
        if (modelCache != null) {
            LruCache memoryCache = (ModelLruCache) modelCache.cache;
            CacheKey3 key = CacheKey3.obtain(glideUrl);
            Object cached = memoryCache.a(key);
            ArrayDeque arrayDeque = CacheKey3.pool;
            // The lookup key goes back to the shared pool, under the pool's lock, once it has been
            // used.
            synchronized (arrayDeque) {
                arrayDeque.offer(key);
            }
            GlideUrl glideUrl3 = (GlideUrl) cached;
            // A null lookup stores the given url under a freshly obtained key; otherwise the
            // returned instance replaces the given url for loading.
            if (glideUrl3 == null) {
                memoryCache.d(CacheKey3.obtain(glideUrl), glideUrl);
            } else {
                glideUrl2 = glideUrl3;
            }
        }
        int intValue = ((Integer) options.get(TIMEOUT)).intValue();
        return new LoadData(glideUrl2, new HttpFetcher(glideUrl2, intValue));
    }
}

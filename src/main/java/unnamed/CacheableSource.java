/*
 * Disk cache contract: read the cached file for a key, or write one under a key through a writer.
 */
package unnamed;

import java.io.File;

/**
 * A disk cache: getCacheFile gives the file stored under a key (or null), onComplete stores what
 * the writer gives under the key.
 */
public interface CacheableSource {
    File getCacheFile(CacheKey2 key);

    void onComplete(CacheKey2 key, FusedLocationSource writer);
}

/*
 * Lets a cache key feed its identity into a MessageDigest, so that entries can be named by digest.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * A cache key: it adds its identity to the digest that names the cache entry, and implements
 * equals and hashCode.
 */
public interface CacheKey2 {
    void updateDigest(MessageDigest messageDigest);
}

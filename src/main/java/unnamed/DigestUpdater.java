/*
 * Callback contract that lets each option type write its own value into a MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * Adds an option's value to the digest that names a cache entry; keyBytes is the option's key.
 */
public interface DigestUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);
}

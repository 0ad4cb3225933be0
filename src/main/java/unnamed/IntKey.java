/*
 * A cache key that extends another key with an int. The digest takes the wrapped key's bytes
 * first, then the int as 4 big-endian bytes; for example, 1 adds 00 00 00 01. Equality and
 * hashCode both use the int and the wrapped key, so keys with either part different never compare
 * equal.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKey implements CacheKey2 {
  public final CacheKey2 key;
  public final int value;

  public IntKey(int value, CacheKey2 key) {
    this.value = value;
    this.key = key;
  }

  @Override
  public final void updateDigest(@NonNull MessageDigest messageDigest) {
    key.updateDigest(messageDigest);
    // ByteBuffer writes big-endian by default, so the byte order of the digest input stays fixed.
    ByteBuffer data = ByteBuffer.allocate(4).putInt(value);
    messageDigest.update(data.array());
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof IntKey) {
      IntKey other = (IntKey) o;
      return value == other.value && key.equals(other.key);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Preconditions2.hash(value, key);
  }
}

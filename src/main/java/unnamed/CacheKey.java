/*
 * Immutable map key built from a request, options and a tag. The hash of all three fields is
 * computed once in the constructor. equals compares the same three fields with
 * SearchHelpers.objectsEqual, so equal keys also share a hash.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
  public final StyleKey request;
  public final RequestOptions options;
  public final String tag;
  public final int hash;

  public CacheKey(StyleKey request, RequestOptions options, String tag) {
    this.request = request;
    this.options = options;
    this.tag = tag;
    // The hash is cached. If a field's own hash changes after construction, the key no longer
    // matches the value it was stored under.
    hash = Arrays.hashCode(new Object[] { request, options, tag });
  }

  @Override public final boolean equals(Object object) {
    if (object == null) return false;
    if (object == this) {
      return true;
    }
    if (!(object instanceof CacheKey)) {
      return false;
    }
    CacheKey that = (CacheKey) object;
    return SearchHelpers.objectsEqual(request, that.request)
        && SearchHelpers.objectsEqual(options, that.options)
        && SearchHelpers.objectsEqual(tag, that.tag);
  }

  @Override public final int hashCode() {
    return hash;
  }
}

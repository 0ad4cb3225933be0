/*
 * Weakly references a cached value while keeping its non-null key and its cacheability flag. Both
 * stay readable after the referent is collected and the reference is placed on the queue.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ResourceWeakReference extends WeakReference<CacheValue> {

  public final CacheKey2 key;
  public final boolean isCacheable;
  public Poolable resource;


  public ResourceWeakReference(
      CacheKey2 key,
      CacheValue referent,
      ReferenceQueue<? super CacheValue> queue) {
    super(referent, queue);
    ArgumentChecks.checkNotNull(key, "Argument must not be null");
    this.key = key;
    this.resource = null;
    this.isCacheable = referent.isCacheable;
  }
}

/*
 * Request whose put2 rejects a null key, checks ensureOpen, then stores options under that key in
 * the wrapped map.
 */
package unnamed;

public final class ResourceMap extends BaseRequest {
    public final void put2(Options2 options2, String str) {
        str.getClass();
        ensureOpen();
        MapHolder.unwrap((MapHolder) this.request).put(str, options2);
    }

    public ResourceMap(GeneratedMessage message) {
        super(message);
    }
}

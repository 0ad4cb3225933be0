/*
 * Holds one map object's delegate as a plain Object, fixed at construction.
 */
package unnamed;

/**
 * A map object (such as the drawn track) as the maps service hands it back: the binder proxy
 * that talks to the object's delegate on the service side.
 */
public final class MapHandle {
    public final Object delegate;

    public MapHandle(Object delegate) {
        this.delegate = delegate;
    }
}

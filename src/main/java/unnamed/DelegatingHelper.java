package unnamed;

/**
 * Subclasses supply the adapter to use through getDelegate.
 */
public abstract class DelegatingHelper extends TypeAdapter {
    public abstract TypeAdapter getDelegate();
}

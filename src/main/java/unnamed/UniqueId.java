/*
 * Holds only three volatile fields, because field-based compare-and-swap needs volatile fields;
 * the class adds no behaviour of its own.
 */
package unnamed;

/**
 * A future as ParcelHelper's atomic helpers see it: the object whose result value, listener list
 * (ValueRef) and waiter stack (Node) they compare and swap.
 */
public class UniqueId {
    public volatile Object value;
    public volatile ValueRef listeners;
    public volatile Node waiters;
}

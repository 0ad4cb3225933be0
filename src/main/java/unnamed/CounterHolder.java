/*
 * A fixed payload beside a plain int use count that starts at 0 and is changed only by its
 * holders.
 */
package unnamed;

/**
 * One shared resource and the number of users holding it; at 0 it may be released.
 */
public final class CounterHolder {
    public final Object payload;
    public int count;

    public CounterHolder(Object payload) {
        this.payload = payload;
    }
}

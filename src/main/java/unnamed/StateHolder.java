/*
 * Two volatile slots, so that threads reading them see the latest current and pending values.
 */
package unnamed;

/** A current value and the one waiting to replace it (see StateUpdateTask). */
public final class StateHolder {
    public volatile Object current;
    public volatile Object pending;
}

/*
 * Sentinel compared by identity: equals is not overridden, so two Markers with the same id still
 * differ.
 */
package unnamed;

/**
 * A unique sentinel value, such as the "disposed" state of a task: it is compared by identity and
 * carries only a number that tells markers apart when printed.
 */
public final class Marker {
    public final int id;

    public Marker(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Marker(" + id + ")";
    }
}

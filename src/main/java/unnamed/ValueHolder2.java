/*
 * A mutable holder for a single GestureVolumeLayout reference.
 */
package unnamed;

public final class ValueHolder2 {
    public GestureVolumeLayout value;
}

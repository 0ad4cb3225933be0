/*
 * Mutable holder of a flag, a string value and a dirty marker that starts false.
 */
package unnamed;

public final class PreferenceState {
    public boolean flag;
    public boolean dirty;
    public String value;

    public PreferenceState() {
        this.dirty = false;
    }
}

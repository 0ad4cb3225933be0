/*
 * Holds two flags that other code reads and sets directly.
 */
package unnamed;

/**
 * An on/off state that is held on while held is set: DispatchRunnable2 kind 19 turns it off
 * unless it is held.
 */
public final class ToggleState {
    public boolean active;
    public boolean held;
}

/*
 * Lets a button act on the popup that contains it, through one integer action code.
 */
package unnamed;

/**
 * A popup that a button inside it acts on: after the button's own handler has run, the popup is
 * told perform(1) (close).
 */
public interface ActionTarget {
    void perform(int action);
}

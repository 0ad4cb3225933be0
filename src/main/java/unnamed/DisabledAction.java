/*
 * Contract for a disabled control's click handler; fail reports the refused use.
 */
package unnamed;

/** A control that may not be used (ClickHandler 3): a click makes fail throw. */
public interface DisabledAction {
    void fail();
}

/*
 * Single-method action that runs when a click is handled.
 */
package unnamed;

/** What a click does (ClickHandler 2). */
public interface ClickAction {
    void perform();
}

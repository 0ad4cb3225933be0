/*
 * isShowing is false both before a window is set and after it is dismissed, so callers need not
 * test window for null.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * A popup that shows a menu, with its submenus cascading beside it. closing is true while a
 * submenu is closed on purpose (another one is opening), so that this close does not end the
 * whole cascade.
 */
public class MenuPopup {
    public PopupWindow window;
    public boolean closing;

    public boolean isShowing() {
        return window != null && window.isShowing();
    }
}

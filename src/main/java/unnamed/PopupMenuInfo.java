/*
 * An immutable holder of the MenuBuilder shown at one level of a cascading popup.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One open level of a cascading menu popup: the menu it shows.
 */
public final class PopupMenuInfo {
    public final MenuBuilder menu;

    public PopupMenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}

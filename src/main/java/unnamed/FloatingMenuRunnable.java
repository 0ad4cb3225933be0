/*
 * Runnable that sets the u flag of a FloatingActionMenu when run. Mode 0 sets the flag to true and
 * any other mode sets it to false.
 */
package unnamed;

import com.github.clans.fab.FloatingActionMenu;

public final class FloatingMenuRunnable implements Runnable {
    public final int mode;
    public final FloatingActionMenu menu;

    public FloatingMenuRunnable(FloatingActionMenu floatingActionMenu, int mode) {
        this.mode = mode;
        this.menu = floatingActionMenu;
    }

    @Override
    public final void run() {
        int i = this.mode;
        FloatingActionMenu floatingActionMenu = this.menu;
        switch (i) {
            case 0: {
                floatingActionMenu.u = true;
                return;
            }
            default: {
                floatingActionMenu.u = false;
                return;
            }
        }
    }
}

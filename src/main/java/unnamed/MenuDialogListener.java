/*
 * Connects a menu with the dialog that shows it as a list. Clicks select the matching item on the
 * menu, dismissal notifies the list presenter, closing the menu dismisses the dialog, and the menu
 * and back keys close both. The menu, dialog and listBuilder fields must be set before any
 * callback runs, because each callback dereferences them.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogListener implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuCallback {
    public ns2 menu;
    public AlertDialog2 dialog;
    public we1 listBuilder;

    @Override
    public final void onCloseMenu(MenuInterface menuInterface, boolean z) {
        AlertDialog2 alertDialog2;
        // Dismisses the dialog when all menus are closing (z is true) or when the closed menu is
        // this one. A null dialog is ignored.
        if ((z || menuInterface == this.menu) && (alertDialog2 = this.dialog) != null) {
            alertDialog2.dismiss();
        }
    }

    @Override
    public final boolean onSubMenuSelected(MenuInterface menuInterface) {
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MenuInterface menuBuilder = this.menu;
        we1 listMenuPresenter = this.listBuilder;
        // The presenter's ve1 adapter is created on the first click and reused afterwards. The
        // clicked position indexes into that adapter, and the item goes to menu.q with flags 0.
        if (listMenuPresenter.q == null) {
            listMenuPresenter.q = new ve1(listMenuPresenter);
        }
        menuBuilder.q(listMenuPresenter.q.getItem(i), null, 0);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.listBuilder.d(this.menu, true);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Window window;
        View decor;
        KeyEvent.DispatcherState state;
        KeyEvent.DispatcherState state2;
        MenuInterface menu2 = this.menu;
        // Key codes 82 and 4 are KEYCODE_MENU and KEYCODE_BACK. A first ACTION_DOWN (action 0, no
        // repeat) starts tracking the key. Only a tracked, uncanceled ACTION_UP (action 1) closes
        // the menu with c(true) and dismisses the dialog. Other keys, repeats, or a missing window
        // or dispatcher state fall through to performShortcut.
        if (keyCode == 82 || keyCode == 4) {
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                window = this.dialog.getWindow();
                if (window != null && (decor = window.getDecorView()) != null && (state2 = decor.getKeyDispatcherState()) != null) {
                    state2.startTracking(event, this);
                    return true;
                }
            } else if (event.getAction() == 1 && !event.isCanceled()) {
                window = this.dialog.getWindow();
                if (window != null) {
                    View decor2 = window.getDecorView();
                    if (decor2 != null && (state = decor2.getKeyDispatcherState()) != null && state.isTracking(event)) {
                        menu2.c(true);
                        dialog.dismiss();
                        return true;
                    }
                }
            }
        }
        return menu2.performShortcut(keyCode, event, 0);
    }
}

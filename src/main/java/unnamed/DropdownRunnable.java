/*
 * A deferred action on a DropDownHolder's list: type 0 hides the list selection and relayouts, and
 * any other type re-shows the popup.
 */
package unnamed;

import android.view.View;

public final class DropdownRunnable implements Runnable {
    public final int type;
    public final DropDownHolder owner;


    public DropdownRunnable(DropDownHolder owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                DropDownList list = this.owner.list;
                if (list != null) {
                    list.setListSelectionHidden(true);
                    list.requestLayout();
                }
                break;
            default:
                View listView = this.owner.list;
                // The popup is re-shown only if the list is attached, holds more items than child
                // views, and has at most maxVisible children.
                if (listView != null && listView.isAttachedToWindow() && this.owner.list.getCount() > this.owner.list.getChildCount() && this.owner.list.getChildCount() <= this.owner.maxVisible) {
                    owner.popup.setInputMethodMode(2);
                    owner.show();
                }
                break;
        }
    }
}

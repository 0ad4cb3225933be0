/*
 * Click listener that passes the clicked view's tag, as text, to the owning fragment's recover
 * action.
 */
package unnamed;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
    public final int mode;
    public final WidgetFragment6 owner;


    public PanelClickListener(WidgetFragment6 fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override   // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every mode, including 0, takes the same path.
        switch (mode) {
            case 0:
            default:
                // String.valueOf turns a null tag into the string "null".
                owner.handleRecoverAction(String.valueOf(view.getTag()));
                return;
        }
    }
}

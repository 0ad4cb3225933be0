/*
 * Base for a drop-down end icon. It keeps the field and the last known open state, and subclasses
 * decide how updateState shows that state.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

/**
 * The end icon of an exposed drop-down field: it shows whether the drop-down list is open.
 * DispatchRunnable2 kind 15 re-reads that after a click.
 */
public abstract class PopupHolder {
    public final AutoCompleteTextView autoCompleteView;
    /** Whether the list was open at the last check. */
    public boolean popupShown;

    public PopupHolder(AutoCompleteTextView autoCompleteView) {
        this.autoCompleteView = autoCompleteView;
    }

    /** Shows the icon as open (true) or closed. */
    public abstract void updateState(boolean open);
}

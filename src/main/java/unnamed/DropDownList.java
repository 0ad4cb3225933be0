/*
 * ListView subclass for popup drop-downs that, with hijackFocus set, reports itself focused and
 * window-focused whatever its real focus is. Drawable state refreshes are skipped while popupView
 * holds a runnable.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * The list inside a drop-down popup. While the selection is hidden (keyboard navigation not in
 * use) it behaves as in touch mode; while a hover is being resolved (popupView set) its drawable
 * state is left alone.
 */
public class DropDownList extends ListView {
    public final boolean hijackFocus;
    public boolean listSelectionHidden;
    /** The pending hover-resolving runnable, or null. */
    public Runnable popupView;

    public DropDownList(Context context, boolean hijackFocus) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        this.hijackFocus = hijackFocus;
        // A cache colour hint of 0 (transparent) turns off the solid-colour scrolling cache, so
        // the popup background shows through.
        setCacheColorHint(0);
    }

    public final void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }

    @Override
    public boolean isInTouchMode() {
        // Touch mode is forced only when hijackFocus and listSelectionHidden are both true;
        // otherwise the real touch mode is reported.
        return (hijackFocus && listSelectionHidden) || super.isInTouchMode();
    }

    @Override
    public boolean hasWindowFocus() {
        return hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return hijackFocus || super.hasFocus();
    }

    @Override
    protected void drawableStateChanged() {
        if (popupView != null) {
            return;
        }
        super.drawableStateChanged();
    }
}

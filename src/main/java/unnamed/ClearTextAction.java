/*
 * Pairs a text field with its clear icon. refreshIcon must be called after the text changes,
 * because nothing here listens to the field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

/** The clear-text icon of a text field (ClickHandler 1): a click empties editText. */
public class ClearTextAction {
    public final EditText editText;
    public final View icon;

    public ClearTextAction(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
    }

    /** The icon shows only while the field holds text. */
    public void refreshIcon() {
        // GONE rather than INVISIBLE, so the hidden icon gives up its layout space.
        icon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Keeps the password icon's activated state in step with the field. The text counts as shown when
 * the field's transformation is anything other than PasswordTransformationMethod, including when
 * there is none.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/** The show-password icon of a text field (ClickHandler 4): a click shows or hides the text. */
public class PasswordToggleAction {
    public final EditText textView;
    public final View icon;

    public PasswordToggleAction(EditText textView, View icon) {
        this.textView = textView;
        this.icon = icon;
    }

    /** The icon is activated while the text is shown. */
    public void refreshIcon() {
        icon.setActivated(!(textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}

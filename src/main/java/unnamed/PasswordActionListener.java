/*
 * Compares the dialog field's text with the password on any editor action, whatever the action id
 * or key event. A match dismisses the dialog and starts statistics_day from the drawer fragment's
 * activity; a mismatch empties the field and shows a short wrong-password toast.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics_day;

/**
 * The keyboard's done key in the drawer's statistics password dialog: the right password opens
 * the statistics; a wrong one clears the field and says so.
 */
public final class PasswordActionListener implements TextView.OnEditorActionListener {
    public final SlideMenuFragment fragment;
    public final EditText field;
    public final String password;
    public final Dialog dialog;

    public PasswordActionListener(SlideMenuFragment fragment, EditText field, String password, Dialog dialog) {
        this.fragment = fragment;
        this.field = field;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Exact, case-sensitive comparison of the whole text.
        if (field.getText().toString().equals(password)) {
            dialog.dismiss();
            fragment.startActivity(new Intent(fragment.activity, statistics_day.class));
        } else {
            field.setText("");
            Toast.makeText(fragment.activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
        }
        // Always returns true, so the action counts as handled and the keyboard's default handling
        // does not run as well.
        return true;
    }
}

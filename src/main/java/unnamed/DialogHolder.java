/*
 * TextWatcher that unlocks the statistics when the field's text exactly matches the stored
 * password, case included.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.talvotro.motorcar.statistics_day;

/**
 * Watches the drawer's statistics password field: as soon as the typed text equals the stored
 * password, the dialog closes and the statistics open.
 */
public final class DialogHolder implements TextWatcher {
    public final SlideMenuFragment fragment;
    public final String password;
    public final Dialog dialog;

    public DialogHolder(SlideMenuFragment fragment, String password, Dialog dialog) {
        this.fragment = fragment;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after every edit, so the match fires the moment the last correct character is
        // typed; an empty password matches as soon as the field is cleared.
        if (s.toString().equals(password)) {
            dialog.dismiss();
            // The dialog is dismissed first so that it does not remain open behind the new
            // activity.
            fragment.startActivity(new Intent(fragment.activity, statistics_day.class));
        }
    }
}

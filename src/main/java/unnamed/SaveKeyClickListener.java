/*
 * Click handler for the two key-save buttons of the navigation settings. field picks which save
 * method runs and which edit field then loses focus and hides the keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvotro.motorcar.settings.Setting_Navigation;

/**
 * The save button beside a key field of Setting_Navigation (0 = the OSM/GraphHopper key, 1 = the
 * Yandex MapKit key): stores the key and closes the keyboard.
 */
public final class SaveKeyClickListener implements View.OnClickListener {
    public final Setting_Navigation activity;
    public final int field;

    public SaveKeyClickListener(Setting_Navigation activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        View edit;
        // Any field value other than 0 is treated as the Yandex field.
        if (field == 0) {
            activity.saveOsmKey();
            edit = activity.osmKeyEdit;
        } else {
            activity.saveYandexKey();
            edit = activity.yandexKeyEdit;
        }
        // The key is already saved here; focus is cleared before the keyboard is hidden through
        // the edit's window token.
        edit.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input service is not available, the keyboard is left as it is.
        if (imm != null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}

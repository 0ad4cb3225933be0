/*
 * Maps the checked radio button of the map mode dialog to a stored mode number, then asks the
 * dialog to restyle its map. The value is written before updateMapMode is called, so the new mode
 * is already stored when the dialog reacts.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.talvotro.motorcar.free.R;

/**
 * The display mode choice of the map mode dialog (group 0): auto (follows day and night), day,
 * night or satellites is stored as selected_maps_mode 0 to 3 in "widget_pref", and the map the
 * dialog belongs to is restyled at once.
 */
public final class PrefsCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final MapsModeDialogFragment dialog;
    public final int group;
    public final SharedPreferences.Editor editor;

    public PrefsCheckedListener(MapsModeDialogFragment dialog, int group, SharedPreferences.Editor editor) {
        this.dialog = dialog;
        this.group = group;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int mode;
        // Any other id falls through to mode 0 (auto). That includes -1, which RadioGroup reports
        // when the group is cleared.
        if (checkedId == R.id.day) {
            mode = 1;
        } else if (checkedId == R.id.night) {
            mode = 2;
        } else if (checkedId == R.id.satellites) {
            mode = 3;
        } else {
            mode = 0;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read on the next line already sees the new mode.
        editor.putInt("selected_maps_mode", mode).apply();
        dialog.updateMapMode();
    }
}

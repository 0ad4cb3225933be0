/*
 * Handles a choice in an orientation dialog: the item index picks a value from orientationValues.
 * That value is saved to preferences, applied to the settings activity at once, and the dialog is
 * dismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talvotro.motorcar.settings.Setting_Interface;

public final class OrientationChoiceListener implements DialogInterface.OnClickListener {
    public final Setting_Interface settingsActivity;
    public final SharedPreferences preferences;
    public final int[] orientationValues;

    public OrientationChoiceListener(final Setting_Interface settingsActivity, final SharedPreferences preferences, final int[] orientationValues) {
        this.settingsActivity = settingsActivity;
        this.preferences = preferences;
        this.orientationValues = orientationValues;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final SharedPreferences.Editor edit = this.preferences.edit();
        // which must be a valid index into orientationValues; otherwise an
        // ArrayIndexOutOfBoundsException is thrown before anything is saved.
        edit.putInt("ORIENTATION_PREF_KEY", this.orientationValues[which]);
        // apply writes asynchronously; the orientation change below does not wait for it.
        edit.apply();
        this.settingsActivity.setRequestedOrientation(this.orientationValues[which]);
        dialogInterface.dismiss();
    }
}

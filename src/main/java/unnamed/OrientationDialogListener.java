/*
 * A dialog button listener that stores -1 under "ORIENTATION_PREF_KEY" and then asks the activity
 * for requested orientation 10, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talvotro.motorcar.settings.Setting_Interface;

public final class OrientationDialogListener implements DialogInterface.OnClickListener {
    public final Setting_Interface activity;
    public final SharedPreferences prefs;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("ORIENTATION_PREF_KEY", -1);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        this.activity.setRequestedOrientation(10);
    }

    public OrientationDialogListener(Setting_Interface activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }
}

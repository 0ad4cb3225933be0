/*
 * Resets the statistics lock from the About screen. It checks About.locked and, when that is set,
 * clears the stored flag and password and updates About, so later presses do nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talvotro.motorcar.About;

/**
 * Long press on the About screen's title: the way back into a statistics screen locked with a
 * forgotten password. When the statistics are locked ("IsLocked" in "lock_static"), the lock and
 * its password are removed; otherwise the press is left to the view.
 */
public final class LockLongClickListener implements View.OnLongClickListener {
    public final About about;
    public final SharedPreferences lockPrefs;

    public LockLongClickListener(About about, SharedPreferences lockPrefs) {
        this.about = about;
        this.lockPrefs = lockPrefs;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!about.locked) {
            // Returning false leaves the long press unconsumed, so the view's other long-press
            // handling still runs.
            return false;
        }
        lockPrefs.edit().putBoolean("IsLocked", false).remove("Password").apply();
        // Only this field is checked on the next press, never the stored "IsLocked", so it must be
        // cleared along with the preferences.
        about.locked = false;
        Toast.makeText(about, "Statistics unlocked", Toast.LENGTH_LONG).show();
        return true;
    }
}

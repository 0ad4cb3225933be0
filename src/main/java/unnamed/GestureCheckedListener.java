/*
 * Reacts to the gestures switch by checking the service state, the unlock and the stored consent
 * in that order, and writes "gestures_enabled" as true only when all three pass.
 */
package unnamed;

import android.widget.CompoundButton;

import com.talvotro.motorcar.settings.Setting_Gesture;

/**
 * The gestures switch of Setting_Gesture, live only while the accessibility service runs. Turning
 * it on needs the PRO unlock (otherwise the pro dialog opens and the switch goes back off) and the
 * user's consent (asked first when missing); the choice is stored as "gestures_enabled", which
 * the service follows.
 */
public final class GestureCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Setting_Gesture setting;
    public final boolean serviceEnabled;

    public GestureCheckedListener(Setting_Gesture setting, boolean serviceEnabled) {
        this.setting = setting;
        this.serviceEnabled = serviceEnabled;
    }

    /** The same unlock Setting_Gesture.updateViews shows: paid package or purchase, and the licence. */
    public static boolean isUnlocked(Setting_Gesture setting) {
        // The app counts as paid when its own package name matches either of the two paid package
        // names the screen holds.
        boolean paidPackage = setting.ownPackageName.equals(setting.basePackageName)
                || setting.ownPackageName.equals(setting.huaweiPackageName);
        // Both parts are required. A paid package with MiscUtils.enabled false is still locked,
        // and so is an unpaid package without MiscUtils.pending.
        return (paidPackage || MiscUtils.pending) && MiscUtils.enabled;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!serviceEnabled) {
            // While the service is off, changing the switch writes nothing.
            return;
        }
        if (!isChecked) {
            // Turning the switch off needs no unlock or consent and is stored at once.
            setting.prefs.edit().putBoolean("gestures_enabled", false).apply();
            return;
        }
        if (!isUnlocked(setting)) {
            // The listener is removed around setChecked(false) so the reset does not call back
            // into this method; it is put back right afterwards.
            button.setOnCheckedChangeListener(null);
            button.setChecked(false);
            button.setOnCheckedChangeListener(this);
            // Opens the pro dialog after the switch is already back off.
            new GestureClickListener(setting, 0).onClick(button);
            return;
        }
        if (!setting.prefs.getBoolean("a11y_gesture_consent", false)) {
            // Stays off until the user accepts; the accept button then stores the switch.
            button.setOnCheckedChangeListener(null);
            button.setChecked(false);
            button.setOnCheckedChangeListener(this);
            setting.showConsentDialog(() -> setting.prefs.edit().putBoolean("gestures_enabled", true).apply());
            return;
        }
        // Unlocked and consented: stored directly, with no dialog.
        setting.prefs.edit().putBoolean("gestures_enabled", true).apply();
    }
}

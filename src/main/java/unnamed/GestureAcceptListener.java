/*
 * Handles the accept button of the gesture consent dialog: it closes the dialog, checks the
 * unlock, and only then records consent, runs the waiting action and redraws the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.talvotro.motorcar.settings.Setting_Gesture;

/**
 * "Accept" of Setting_Gesture's consent dialog (kind 0). Without the PRO unlock nothing is stored
 * and the pro dialog opens instead. Otherwise the consent is stored as "a11y_gesture_consent",
 * the action that asked for it runs and the screen is refreshed.
 */
public final class GestureAcceptListener implements DialogInterface.OnClickListener {
    public final Setting_Gesture setting;
    public final int kind;
    public final Runnable onAccepted;

    public GestureAcceptListener(Setting_Gesture setting, int kind, Runnable onAccepted) {
        this.setting = setting;
        this.kind = kind;
        this.onAccepted = onAccepted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes on both paths below.
        dialog.dismiss();
        if (!GestureCheckedListener.isUnlocked(setting)) {
            // Opens the pro dialog with a null view. No consent is stored, so the consent dialog
            // will be shown again next time.
            new GestureClickListener(setting, 0).onClick(null);
            return;
        }
        setting.prefs.edit().putBoolean("a11y_gesture_consent", true).apply();
        if (onAccepted != null) {
            // onAccepted may be null; then only the consent is stored.
            onAccepted.run();
        }
        setting.updateViews();
    }
}

/*
 * Click handler for dialogs on the gesture settings screen; kind picks one of three actions. Kind
 * 0 opens the purchases screen. Kind 1 withdraws the stored accessibility-gesture consent and
 * redraws the screen. Any other kind opens the app's store listing, choosing the store by
 * comparing the running package name with the base and free package names.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Gesture;

public final class GestureDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only 0 and 1 are special; every other value takes the store-listing branch.
     */
    public final int kind;
    public final Setting_Gesture activity;

    public GestureDialogClickListener(Setting_Gesture setting_Gesture, int i) {
        this.kind = i;
        this.activity = setting_Gesture;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Setting_Gesture setting_Gesture = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = Setting_Gesture.DEFAULT_VALUE;
                setting_Gesture.startActivity(new Intent(setting_Gesture, PurchasesActivity.class));
                return;
            case 1:
                // The consent flag is saved as false with apply(), which writes in the background;
                // the dialog is dismissed and updateViews redraws the screen in its no-consent
                // state.
                setting_Gesture.prefs.edit().putBoolean("a11y_gesture_consent", false).apply();
                dialogInterface.dismiss();
                setting_Gesture.updateViews();
                return;
            default:
                int i3 = Setting_Gesture.DEFAULT_VALUE;
                try {
                    // The base and free builds use the market: scheme. Any other package name
                    // opens the appmarket: listing for a different package id.
                    if (setting_Gesture.ownPackageName.equals(setting_Gesture.basePackageName) || setting_Gesture.ownPackageName.equals(setting_Gesture.freePackageName)) {
                        setting_Gesture.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvotro.motorcar")));
                    } else {
                        setting_Gesture.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("appmarket://details?id=com.talvotro.motorcar.huawei")));
                    }
                } catch (Exception unused) {
                    // startActivity throws when no installed app handles the link, so a long toast
                    // (duration 1) reports the missing store app instead of letting the click
                    // crash.
                    if (setting_Gesture.ownPackageName.equals(setting_Gesture.basePackageName) || setting_Gesture.ownPackageName.equals(setting_Gesture.freePackageName)) {
                        Toast.makeText(setting_Gesture.getApplicationContext(), setting_Gesture.getString(R.string.google_play), 1).show();
                    } else {
                        Toast.makeText(setting_Gesture.getApplicationContext(), "App Gallery application not found", 1).show();
                    }
                }
                return;
        }
    }
}

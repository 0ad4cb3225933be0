/*
 * A dialog button handler for the settings screen. A which value of 0 opens the app's store page,
 * and any other value opens the purchases screen. The store is chosen by comparing the running
 * package name with the base and free package names.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Interface;

public final class SettingDialogListener implements DialogInterface.OnClickListener {
    public final Setting_Interface settings;
    public final int which;

    public SettingDialogListener(Setting_Interface settings, int which) {
        this.which = which;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        switch (which) {
            case 0:
                try {
                    // When the running package equals the base or free package, the market: store
                    // scheme is used. Otherwise a second store scheme is used, with a different
                    // package id.
                    if (settings.currentPackage.equals(settings.basePackage) || settings.currentPackage.equals(settings.freePackage)) {
                        settings.startActivity(new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.talvotro.motorcar")));
                    } else {
                        settings.startActivity(new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("appmarket://details?id=com.talvotro.motorcar.huawei")));
                    }
                } catch (Exception e) {
                    // startActivity throws when no app can handle the store URI. The same package
                    // test then picks the toast text: a string resource for the first store, or
                    // fixed English text for the other.
                    if (settings.currentPackage.equals(settings.basePackage) || settings.currentPackage.equals(settings.freePackage))
                        Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(settings.getApplicationContext(), "App Gallery application not found", Toast.LENGTH_LONG).show();
                }
                return;
            default:
                // Any which other than 0 lands here, and the dialog's own button argument i is
                // never read.
                settings.startActivity(new Intent(settings, PurchasesActivity.class));
        }

    }
}

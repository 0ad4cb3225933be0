/*
 * Dialog click handler that branches on the action it was built with. Action zero opens a store
 * listing: the appmarket-scheme link unless the current package name matches the main or free
 * package name, in which case the market-scheme link is used. If launching throws, the stack trace
 * is printed and a long toast chosen by the same package test is shown. Any other action opens the
 * purchases activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Logo_Logo;

public final class LogoDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Setting_Logo_Logo owner;

    public LogoDialogClickListener(Setting_Logo_Logo owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        int state = this.action;
        Setting_Logo_Logo owner = this.owner;

        switch (state) {
            case 0:
                if (Setting_Logo_Logo.unusedCode != 0) {
                }

                try {
                    // Both comparisons must fail for the appmarket link, so matching either known
                    // package name selects the market link.
                    if (!owner.currentPackageName.equals(owner.mainPackageName) && !owner.currentPackageName.equals(owner.freePackageName)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("appmarket://details?id=com.talvotro.motorcar.huawei"));
                        owner.startActivity(intent);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvotro.motorcar"));
                        owner.startActivity(intent);
                    }
                } catch (Exception e) {
                    // startActivity throws ActivityNotFoundException when no installed activity
                    // handles the URI, which lands here.
                    e.printStackTrace();
                    if (!owner.currentPackageName.equals(owner.mainPackageName) && !owner.currentPackageName.equals(owner.freePackageName)) {
                        Context ctx = owner.getApplicationContext();
                        // A duration of 1 is Toast.LENGTH_LONG.
                        int duration = 1;
                        String text = "App Gallery application not found";
                        Toast.makeText(ctx, text, duration).show();
                    } else {
                        Context ctx = owner.getApplicationContext();
                        int duration = 1;
                        // The market-case message comes from a string resource, while the other
                        // case uses a fixed English string.
                        int resId = R.string.google_play;
                        String text = owner.getString(resId);
                        Toast.makeText(ctx, text, duration).show();
                    }
                }
                return;

            default:
                if (Setting_Logo_Logo.unusedCode != 0) {
                }
                // Explicit intent that targets the purchases activity directly.
                Intent intent2 = new Intent(owner, PurchasesActivity.class);
                owner.startActivity(intent2);
                break;
        }
    }
}

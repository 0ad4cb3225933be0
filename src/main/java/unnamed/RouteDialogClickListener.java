/*
 * Handles route-map dialog buttons, chosen by kind: open the app's store page, open purchases, or
 * open navigation settings. The store page depends on which package is running.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Navigation;

public final class RouteDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RouteMapFragment owner;

    public RouteDialogClickListener(RouteMapFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        RouteMapFragment routeMapFragment = this.owner;
        switch (i2) {
            case 0: {
                try {
                    // The app and free packages open the Play Store market scheme. Any other
                    // package opens the AppGallery scheme.
                    if (routeMapFragment.currentPackage.equals(routeMapFragment.appPackage) || routeMapFragment.currentPackage.equals(routeMapFragment.freePackage)) {
                        routeMapFragment.startIntent(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvotro.motorcar")));
                        return;
                    } else {
                        routeMapFragment.startIntent(new Intent("android.intent.action.VIEW", Uri.parse("appmarket://details?id=com.talvotro.motorcar.huawei")));
                        return;
                    }
                } catch (Exception e) {
                    if (routeMapFragment.currentPackage.equals(routeMapFragment.appPackage) || routeMapFragment.currentPackage.equals(routeMapFragment.freePackage)) {
                        Toast.makeText(routeMapFragment.getContext(), routeMapFragment.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(routeMapFragment.getContext(), "App Gallery application not found", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            case 1:
                // Starts from the host activity rather than the fragment, so both activities open
                // on that activity's task.
                routeMapFragment.hostActivity.startActivity(new Intent(routeMapFragment.hostActivity, PurchasesActivity.class));
                return;
            default: {
                routeMapFragment.hostActivity.startActivity(new Intent(routeMapFragment.hostActivity, Setting_Navigation.class));
                return;
            }
        }
    }
}

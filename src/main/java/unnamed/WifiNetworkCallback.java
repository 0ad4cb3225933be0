/*
 * Treats a network becoming available, being lost or changing capabilities the same way: it asks
 * the fragment to detect the connection type again. detect calls detectNetworkTypeLegacy when
 * READ_PHONE_STATE is granted and detectNetworkType otherwise. The permission is checked against
 * the fragment's host activity on every callback, so a grant made while the app runs applies from
 * the next callback on.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.core.content.ContextCompat;

/**
 * Network changes for the connection widget (WifiConnectionFragment, kind 5): whenever a network
 * with internet comes, goes or changes, the connection type is found again, with the phone's
 * network generation when READ_PHONE_STATE is granted.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final WifiConnectionFragment fragment;

    public WifiNetworkCallback(int kind, WifiConnectionFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void detect() {
        // With no host activity there is nothing to check the permission against, so a callback
        // that arrives after the fragment has lost its activity does nothing.
        if (fragment.hostActivity == null) return;
        if (ContextCompat.checkSelfPermission(fragment.hostActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            fragment.detectNetworkTypeLegacy();
        } else {
            fragment.detectNetworkType();
        }
    }

    @Override
    public void onAvailable(Network network) {
        detect();
    }

    @Override
    public void onLost(Network network) {
        detect();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        detect();
    }
}

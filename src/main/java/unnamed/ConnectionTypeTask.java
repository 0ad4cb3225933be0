/*
 * A Runnable that applies one connection type to the fragment's five icons when it runs, setting
 * each one to visible or gone.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a connection type on the connection widget (WifiConnectionFragment, kind 3), on the main
 * thread: 0 Wi-Fi, 1 none, 2 to 5 a mobile network of that generation (2G to 5G). Only the
 * picture of that type stays visible.
 */
public final class ConnectionTypeTask implements Runnable {
    public final int type;
    public final int kind;
    public final WifiConnectionFragment fragment;

    public ConnectionTypeTask(int type, int kind, WifiConnectionFragment fragment) {
        this.type = type;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WifiConnectionFragment f = this.fragment;
        // Type 1, or any value other than 0 or 2 to 5, matches no icon, so all five are hidden;
        // GONE also gives up their layout space.
        show(f.wifiConnectingIcon, type == 0);
        show(f.icon2g, type == 2);
        show(f.icon3g, type == 3);
        show(f.icon4g, type == 4);
        show(f.icon5g, type == 5);
    }

    private static void show(AppCompatImageView icon, boolean visible) {
        // A null icon is skipped, so the task may run before the fragment's views are bound.
        if (icon != null) icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

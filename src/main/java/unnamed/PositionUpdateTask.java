/*
 * Steps the ViewPager one page back (mode 0) or forward by broadcasting a "ViewPager_Update"
 * intent with action "set_position" and a FragmentInfo holding the new position. After sending, it
 * posts the host's left or right remove task on the host's handler with a one-second delay. The
 * current position is read from the static SpeedPagerFragment.currentPosition. The local
 * broadcaster is fetched once and cached on the host.
 */
package unnamed;

import android.content.Intent;

import com.talvotro.motorcar.Speed_Activity;

import java.util.ArrayList;

/** Задача смены позиции в ViewPager. */
public final class PositionUpdateTask implements Runnable {

    public final RemovePanelFragment host;
    public final int mode;

    /**
     * @param host  фрагмент-владелец
     * @param mode  0 = назад, иначе вперёд
     */
    public PositionUpdateTask(RemovePanelFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Stepping back needs a position above 1, so the lowest position reached is 1.
                // Example: at 3 the broadcast asks for 2; at 1 nothing is sent and no remove task
                // is posted.
                if (SpeedPagerFragment.currentPosition > 1) {
                    int pos = SpeedPagerFragment.currentPosition - 1;
                    Intent intent = IntentFactory2.createIntent("ViewPager_Update", "action", "set_position");
                    FragmentInfo item = new FragmentInfo();
                    item.position = pos;
                    intent.putExtra("FragmentItemClass", item);
                    LocalBroadcaster lb = host.setmane;
                    // The broadcaster is fetched lazily and cached in host.setmane for later
                    // runs.
                    if (lb == null) {
                        lb = LocalBroadcaster.getInstance(host.hostActivity);
                        host.setmane = lb;
                    }
                    lb.sendBroadcast(intent);
                    host.handler.postDelayed(host.leftRemoveTask, 1000);
                }
                break;

            default:
                // getClass() here only throws NullPointerException if the host's listener is null.
                host.listener.getClass();
                ArrayList wallpapers = Speed_Activity.copyWallpapers();
                // Stepping forward needs a position below the wallpaper count. Example: with 4
                // wallpapers, position 3 moves to 4, and at 4 nothing happens.
                if (SpeedPagerFragment.currentPosition < wallpapers.size()) {
                    int pos = SpeedPagerFragment.currentPosition + 1;
                    Intent intent = IntentFactory2.createIntent("ViewPager_Update", "action", "set_position");
                    FragmentInfo item = new FragmentInfo();
                    item.position = pos;
                    intent.putExtra("FragmentItemClass", item);
                    LocalBroadcaster lb = host.setmane;
                    if (lb == null) {
                        lb = LocalBroadcaster.getInstance(host.hostActivity);
                        host.setmane = lb;
                    }
                    lb.sendBroadcast(intent);
                    host.handler.postDelayed(host.rightRemoveTask, 1000);
                }
                break;
        }
    }
}

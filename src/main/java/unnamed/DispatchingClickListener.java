/*
 * Click listener that dismisses a player service's song overlay immediately. It cancels the
 * pending delayed hide and runs the same hide task right away; kind chooses which service class
 * target is cast to.
 */
package unnamed;

import android.view.View;

import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.playerwidget.NotificationListenerKK;

/**
 * A tap on a player backend's song overlay hides it at once: kind 6 for NotificationListener14,
 * kind 4 for NotificationListenerKK.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 6: {
                NotificationListener14 service = (NotificationListener14) target;
                // Removing the queued callback first keeps the hide task from running a second
                // time when its delay runs out.
                service.handler.removeCallbacks(service.hideToastTask);
                service.hideToastTask.run();
                break;
            }
            case 4: {
                NotificationListenerKK service = (NotificationListenerKK) target;
                service.handler.removeCallbacks(service.hideToastRunnable);
                service.hideToastRunnable.run();
                break;
            }
        }
    }
}

/*
 * Runs one of four unrelated delayed tasks picked by kind, casting target to that kind's owner;
 * any other kind throws IllegalStateException when run.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.talvotro.motorcar.Load_App_Service;
import com.talvotro.motorcar.playerwidget.NotificationListener14;

/**
 * A delayed task of one of several owners; kind picks the task and target must be that kind's
 * owner:
 * <ul>
 * <li>4, Load_App_Service: the periodic reload of the app list (posted 5 minutes after each
 * load). A load already running is only marked to be redone.</li>
 * <li>10, NotificationListener14: hides the track toast window.</li>
 * <li>13, a Throwable from a background thread: throws it again on the thread that runs this.</li>
 * <li>15, PlayerWidgetFragment: shows the new album art (posted 500 ms after a track change, so a
 * burst of changes redraws once).</li>
 * </ul>
 */
public final class LayoutRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LayoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                Load_App_Service service = (Load_App_Service) target;
                if (service.loading) {
                    service.resetting = true;
                } else {
                    service.loadApplications();
                }
                break;
            }
            case 10: {
                NotificationListener14 listener = (NotificationListener14) target;
                View toast = listener.toastView;
                if (toast != null) {
                    WindowManager wm = (WindowManager) listener.getSystemService("window");
                    // removeView throws for a view that is not attached, so the parent check keeps
                    // a repeated hide from failing.
                    if (wm != null && toast.getParent() != null) {
                        wm.removeView(toast);
                    }
                    // Clearing the field makes LayoutListener.showOverlay return early for this
                    // service, and makes later runs of this task do nothing.
                    listener.toastView = null;
                }
                break;
            }
            case 13: {
                // Wrapping keeps the original as the cause, so the trace still shows where it was
                // first thrown.
                throw new RuntimeException((Throwable) target);
            }
            case 15: {
                ((PlayerWidgetFragment) target).refreshAlbumArt();
                break;
            }
            default:
                throw new IllegalStateException("LayoutRunnable kind " + kind + " has no task");
        }
    }
}

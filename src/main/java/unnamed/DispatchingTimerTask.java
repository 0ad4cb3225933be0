/*
 * Timer task that forwards each tick to the service's main-thread handler instead of doing the
 * work on the timer thread.
 */
package unnamed;

import com.talvotro.motorcar.playerwidget.NotificationListener14;

import java.util.TimerTask;

/**
 * Kind 0: NotificationListener14's once-a-second check. The timer thread only hands the check to
 * the service's main-thread handler (DispatchRunnable2 kind 26), which compares the audio
 * manager's music-active state with the widget's play state.
 */
public final class DispatchingTimerTask extends TimerTask {
    public final NotificationListener14 listener;
    public final int kind;

    public DispatchingTimerTask(NotificationListener14 listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A service with no handler gets nothing posted, so that tick is dropped rather than run
        // on the timer thread.
        if (listener.handler != null) {
            listener.handler.post(new DispatchRunnable2(26, this));
        }
    }
}

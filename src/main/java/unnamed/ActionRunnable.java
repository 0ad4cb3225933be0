/*
 * Runs one of five delayed jobs, chosen by kind, against target cast to that kind's service. The
 * position jobs read the player's position, store it in PlayerWidgetFragment.position and
 * broadcast "seekbar_upate"; they then repost themselves one second later on the service's handler
 * while playback goes on. The stop job removes the service's refreshRunnable from that handler.
 * The overlay jobs take the view off the screen through removeOverlay, whose null result clears
 * the service's field.
 */
package unnamed;

import android.content.Intent;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListenerKK;

/**
 * The delayed tasks of the notification-listener player backends; kind picks the task and target
 * must be that kind's service:
 * <ul>
 * <li>0, NotificationListener: sends the playback position to the player widgets ("seekbar_upate")
 * and repeats every second while the player plays (run 8 starts it).</li>
 * <li>1, NotificationListener: stops those position updates.</li>
 * <li>2, NotificationListener: hides the song overlay.</li>
 * <li>3, NotificationListenerKK: the position updates of kind 0, read from the RemoteController.</li>
 * <li>4, NotificationListenerKK: hides the song overlay.</li>
 * </ul>
 */
public final class ActionRunnable implements Runnable {
    /**
     * run casts this to NotificationListener for kinds 0 to 2 and to NotificationListenerKK for
     * kinds 3 and 4; an object of another type makes the cast throw ClassCastException.
     */
    public final Object target;
    /**
     * Any value outside 0 to 4 makes run throw IllegalStateException.
     */
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                NotificationListener service = (NotificationListener) target;
                // When another backend is active the job returns without reposting, so the loop
                // ends by itself once the widget switches services.
                if (!"NotificationListener".equals(PlayerWidgetFragment.activeService)) return;
                MediaController controller = service.mediaController;
                PlaybackState state = controller != null ? controller.getPlaybackState() : null;
                // With no controller or no playback state the job also ends without reposting.
                if (state == null) return;
                long position = state.getPosition();
                boolean playing = state.getState() == PlaybackState.STATE_PLAYING;
                // The session reports the position at its last update; while playing it has moved
                // on by the elapsed time times the playback speed.
                if (playing && state.getLastPositionUpdateTime() > 0) {
                    // For example, a position of 30000 ms, a last update 2500 ms ago and a speed
                    // of 1.0 give 32500 ms.
                    position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
                }
                // The estimate is clamped to the track length when one is known (duration > 0), so
                // 32500 with a duration of 32000 becomes 32000.
                if (PlayerWidgetFragment.duration > 0 && position > PlayerWidgetFragment.duration) {
                    position = PlayerWidgetFragment.duration;
                }
                // A negative position is stored as 0.
                PlayerWidgetFragment.position = Math.max(position, 0);
                if (service.widgetUpdater != null) {
                    service.widgetUpdater.sendBroadcast(new Intent("seekbar_upate"));
                }
                // Removing this runnable before posting it again keeps only one copy pending, so a
                // second start does not double the update rate.
                service.handler.removeCallbacks(this);
                // The job reposts only while the state is playing; when paused or stopped, the
                // loop ends after this update.
                if (playing) service.handler.postDelayed(this, 1000L);
                break;
            }
            case 1: {
                NotificationListener service = (NotificationListener) target;
                service.handler.removeCallbacks(service.refreshRunnable);
                break;
            }
            case 2: {
                NotificationListener service = (NotificationListener) target;
                // removeOverlay always returns null, so the field is cleared whether or not the
                // view was attached.
                service.overlayView = removeOverlay(service, service.overlayView);
                break;
            }
            case 3: {
                NotificationListenerKK service = (NotificationListenerKK) target;
                RemoteController controller = service.remoteController;
                // A missing RemoteController, or another active backend, ends the job without
                // reposting.
                if (controller == null || !"NotificationListenerKK".equals(PlayerWidgetFragment.activeService)) return;
                long position = controller.getEstimatedMediaPosition();
                // -1 means the player does not report a position.
                if (position >= 0) {
                    // Only a non-negative estimate is stored and broadcast; the repost below
                    // happens either way.
                    PlayerWidgetFragment.position = position;
                    if (service.playerWidget != null) {
                        service.playerWidget.sendBroadcast(new Intent("seekbar_upate"));
                    }
                }
                service.handler.removeCallbacks(this);
                // Here the repost follows PlayerWidgetFragment.isPlaying, not the controller's own
                // state.
                if (PlayerWidgetFragment.isPlaying) service.handler.postDelayed(this, 1000L);
                break;
            }
            case 4: {
                NotificationListenerKK service = (NotificationListenerKK) target;
                service.toastView = removeOverlay(service, service.toastView);
                break;
            }
            default:
                throw new IllegalStateException("ActionRunnable kind " + kind + " has no task");
        }
    }

    /** Takes the overlay window off the screen; returns null for the service's field. */
    public static View removeOverlay(android.content.Context context, View overlay) {
        // A view without a parent is not attached to a window, so removeView is skipped for it.
        if (overlay != null && overlay.getParent() != null) {
            WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
            if (wm != null) wm.removeView(overlay);
        }
        return null;
    }
}

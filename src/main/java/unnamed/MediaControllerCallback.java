/*
 * Receives a MediaController's callbacks for the session NotificationListener follows, and writes
 * into that service's fields and the static player state in PlayerWidgetFragment. New metadata is
 * stored and shown at once. A play state change is broadcast to the widgets only when it differs
 * and only while NotificationListener is the active source. A destroyed session unregisters this
 * callback and asks the service to look again.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import com.talvotro.motorcar.playerwidget.NotificationListener;

/**
 * Follows the session NotificationListener controls: new metadata and play/pause changes go to the
 * player widgets, and a session that ends is dropped so the next lookup finds another.
 */
public final class MediaControllerCallback extends MediaController.Callback {
    public final NotificationListener service;

    public MediaControllerCallback(NotificationListener service) {
        this.service = service;
    }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) {
        // Stored before updateNowPlaying runs, so the service already holds the new metadata when
        // it does.
        service.metadata = metadata;
        service.updateNowPlaying();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        // While another player service is active, its own state must stand, and a null state gives
        // nothing to compare.
        if (!"NotificationListener".equals(PlayerWidgetFragment.activeService) || state == null) return;
        // Only STATE_PLAYING counts as playing; buffering or connecting read as not playing.
        boolean playing = state.getState() == PlaybackState.STATE_PLAYING;
        // Repeated identical states send no broadcast, so the widgets redraw only on a real
        // change.
        if (playing != PlayerWidgetFragment.isPlaying) {
            PlayerWidgetFragment.isPlaying = playing;
            if (service.widgetUpdater != null) {
                service.widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
            }
        }
        // Playback that starts again also restarts the position updates.
        if (playing) {
            // Removing first leaves at most one pending refreshRunnable instead of stacking
            // another on every play event.
            service.handler.removeCallbacks(service.refreshRunnable);
            service.handler.post(service.refreshRunnable);
        }
    }

    @Override
    public void onSessionDestroyed() {
        // Unregistering stops further callbacks from the ended controller; refreshSession(false)
        // runs even when the field was already null.
        MediaController controller = service.mediaController;
        if (controller != null) {
            controller.unregisterCallback(this);
            service.mediaController = null;
        }
        service.refreshSession(false);
    }
}

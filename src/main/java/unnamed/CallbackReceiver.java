/*
 * Handles media-player metadata broadcasts for the notification listener service. It updates the
 * shared player state in PlayerWidgetFragment, may show a song overlay through the service, and
 * then triggers a widget refresh. The service's lastArtist and lastTrack hold the last song seen,
 * so the overlay appears once per song change.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.playerwidget.NotificationListenerKK;

/**
 * Kind 20: NotificationListenerKK's receiver for the players' own "metachanged" and
 * "playstatechanged" broadcasts. It takes the artist and track extras, shows the song overlay
 * when the song changed, and asks the player widgets to refresh.
 */
public final class CallbackReceiver extends BroadcastReceiver {
    public final int kind;
    public final NotificationListenerKK service;

    public CallbackReceiver(int kind, NotificationListenerKK service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored unless NotificationListenerKK is the active source, so another
        // source's state is not overwritten.
        if (!"NotificationListenerKK".equals(PlayerWidgetFragment.activeService) || intent == null) return;
        if (service.audioManager != null) {
            // The playing state comes from the audio manager, not from the broadcast extras.
            PlayerWidgetFragment.isPlaying = service.audioManager.isMusicActive();
        }
        // A missing extra keeps the previous artist or title.
        String artist = intent.getStringExtra("artist");
        String track = intent.getStringExtra("track");
        if (artist != null) PlayerWidgetFragment.artist = artist;
        if (track != null) PlayerWidgetFragment.title = track;

        SharedPreferences prefs = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        if (prefs.getBoolean("wChecked_windows_song", false)
                && (!service.lastArtist.equals(PlayerWidgetFragment.artist) || !service.lastTrack.equals(PlayerWidgetFragment.title))) {
            // The song is remembered before the overlay checks, so a song that changed while
            // Speed_Activity was resumed, or without overlay permission, is not announced later.
            service.lastArtist = PlayerWidgetFragment.artist;
            service.lastTrack = PlayerWidgetFragment.title;
            if (!Speed_Activity.isResumed
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))) {
                service.showToast(PlayerWidgetFragment.artist, PlayerWidgetFragment.title);
            }
        }
        // Sent on every accepted broadcast, even when nothing changed.
        BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", service.playerWidget);
    }
}

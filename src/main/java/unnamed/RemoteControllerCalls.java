/*
 * Thin static wrappers that pass calls through to the RemoteController API and return its results
 * unchanged. The metadata getters pass defaults, so a missing key yields null for text and 0 for
 * the duration.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.view.KeyEvent;

/**
 * The RemoteController calls of NotificationListenerKK (API 19 and 20, before media sessions).
 */
public final class RemoteControllerCalls {
    private RemoteControllerCalls() {
    }

    public static boolean sendMediaKey(RemoteController controller, KeyEvent event) {
        return controller.sendMediaKeyEvent(event);
    }

    /** Starts the player callbacks to the controller's listener. */
    public static boolean register(AudioManager audioManager, RemoteController controller) {
        // Returns false when registration fails.
        return audioManager.registerRemoteController(controller);
    }

    public static boolean seekTo(RemoteController controller, long positionMs) {
        // The position is in milliseconds; the result tells whether the controller accepted the
        // seek.
        return controller.seekTo(positionMs);
    }

    public static Bitmap getArtwork(RemoteController.MetadataEditor editor) {
        // Returns null when the player supplied no artwork.
        return editor.getBitmap(RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, null);
    }

    public static String getArtist(RemoteController.MetadataEditor editor) {
        // Returns null when the player supplied no artist.
        return editor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
    }

    public static String getTitle(RemoteController.MetadataEditor editor) {
        // Returns null when the player supplied no title.
        return editor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
    }

    /** The album artist, for players that leave the artist empty. */
    public static String getFallbackArtist(RemoteController.MetadataEditor editor) {
        return editor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, null);
    }

    /** The author, the last name tried for the artist line. */
    public static String getSecondFallbackArtist(RemoteController.MetadataEditor editor) {
        return editor.getString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, null);
    }

    /** The track length in milliseconds, 0 when the player gives none. */
    public static long getDuration(RemoteController.MetadataEditor editor) {
        return editor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, 0L);
    }
}

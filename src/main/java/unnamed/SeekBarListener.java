/*
 * One listener class serves two widget types, Android's SeekBar and the app's SeekArc; kind picks
 * which callbacks act and what target is cast to. The seek path ends in a startService call to the
 * active notification-listener service. The volume path sets the music stream volume directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.talvotro.motorcar.Window_volume_control;
import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListenerKK;
import com.talvotro.motorcar.playerwidget.SeekArc;

/**
 * Drag handling of the seek bars:
 * <ul>
 * <li>0 (SeekBar) and 2 (SeekArc), PlayerWidgetFragment: when the user lets go, the player
 * seeks to the chosen position (run 1 with "seekToSong" in milliseconds). Only the
 * notification-listener backends can seek.</li>
 * <li>1, Window_volume_control: the bar sets the music volume as it moves.</li>
 * </ul>
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener, SeekArc.OnSeekArcChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user set the volume; progress changes made in code are ignored.
        if (kind == 1 && fromUser) {
            Window_volume_control activity = (Window_volume_control) target;
            // A touch counts as activity, like the up and down buttons.
            activity.idleTicks = 0;
            if (activity.audioManager != null) {
                // progress is passed unchanged as the volume index, and flag 0 asks for no system
                // volume panel or sound.
                activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens once, on release, rather than while the thumb moves.
        if (kind == 0) seek(seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        if (kind == 2) seek(seekArc.getProgress());
    }

    public final void seek(int positionMs) {
        PlayerWidgetFragment fragment = (PlayerWidgetFragment) target;
        Context context = fragment.speedActivity;
        // Without a context or an active service name there is nowhere to send the seek, so it is
        // dropped.
        if (context == null || PlayerWidgetFragment.activeService == null) return;
        Class<?> service;
        // Any other active service name returns here, before position is touched.
        if (PlayerWidgetFragment.activeService.equals("NotificationListener")) {
            service = NotificationListener.class;
        } else if (PlayerWidgetFragment.activeService.equals("NotificationListenerKK")) {
            service = NotificationListenerKK.class;
        } else {
            return;
        }
        // The shared static position is updated before the service is asked to seek.
        PlayerWidgetFragment.position = positionMs;
        // The bar's progress is sent unchanged as milliseconds, together with run 1.
        context.startService(new Intent(context, service).putExtra("run", 1).putExtra("seekToSong", positionMs));
    }
}

/*
 * Bridges the system's active-session callback to NotificationListener. The new controller list is
 * ignored, and each change only calls refreshSession(false) on the service held from construction.
 */
package unnamed;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import com.talvotro.motorcar.playerwidget.NotificationListener;

import java.util.List;

/**
 * Told by the system when media sessions start or end; NotificationListener then looks again for
 * the session of the chosen player.
 */
public final class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final NotificationListener service;

    public SessionsChangedListener(NotificationListener service) {
        this.service = service;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        service.refreshSession(false);
    }
}

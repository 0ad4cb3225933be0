/*
 * Hides NotificationListener's song overlay on a tap. The pending delayed hide is first removed
 * from the service's handler, then the same hide runnable runs at once, so it does not run a
 * second time later.
 */
package unnamed;

import android.view.View;

import com.talvotro.motorcar.playerwidget.NotificationListener;

/**
 * Kind 5: a tap on NotificationListener's song overlay hides it at once instead of after the
 * usual 3 seconds.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationListener service;

    public OverlayClickListener(int kind, NotificationListener service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.handler.removeCallbacks(service.hideOverlayRunnable);
        service.hideOverlayRunnable.run();
    }
}

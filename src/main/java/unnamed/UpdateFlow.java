/*
 * Runs Play Core's flexible update. start registers this object as the install-state listener and
 * asks for the update info. It then either starts the flexible flow or unregisters at once.
 * Progress arrives in onStateUpdate, and on DOWNLOADED it shows an indefinite snackbar. The
 * snackbar's action is ClickHandler 8, which holds this flow and installs the update.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * The desktop's FLEXIBLE in-app update for installs from Google Play (SpeedActivityTask mode 2):
 * when Play has an update it is downloaded in the background; once downloaded, a bar on the
 * desktop offers to install it, and its button (ClickHandler 8) installs it.
 */
public final class UpdateFlow implements InstallStateUpdatedListener {

    /** Request code of Play's update screen; the desktop needs no answer from it. */
    public static final int REQUEST_CODE = 19;

    public final Speed_Activity activity;
    public final AppUpdateManager manager;

    public UpdateFlow(Speed_Activity activity) {
        this.activity = activity;
        this.manager = AppUpdateManagerFactory.create(activity);
    }

    /** Asks Play for an update and starts its download when a FLEXIBLE one is available. */
    public void start() {
        // Registered before the info request so that no install state reported after the flow
        // starts is missed; every path that starts no download unregisters it again.
        manager.registerListener(this);
        manager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        // startUpdateFlowForResult returns false when the flow could not start, so
                        // no download follows and the listener is removed.
                        if (!manager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE)) {
                            manager.unregisterListener(this);
                        }
                    } else {
                        manager.unregisterListener(this);
                    }
                })
                .addOnFailureListener(e -> manager.unregisterListener(this));
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Other statuses are ignored, and the snackbar is shown again on each DOWNLOADED report.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            View content = activity.findViewById(android.R.id.content);
            Snackbar.make(content, R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.update_install, new ClickHandler(8, this))
                    .show();
        }
    }
}

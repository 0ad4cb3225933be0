// Stand-in for Play Core (com.google.android.play:app-update), which no registry serves here.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Makes the AppUpdateManager. This host has no Google Play, so the manager it makes always
 * answers that no update is available, as Play does for an app that is up to date.
 */
public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    /**
     * The context is ignored here; Play Core uses it to bind to Google Play.
     */
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, false, false));
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
                return false;
            }

            @Override
            public Task<Void> completeUpdate() {
                return Tasks.forException(new IllegalStateException("No update has been downloaded"));
            }

            // Listeners are dropped here, so onStateUpdate never runs; Play Core calls them on
            // each install state change.
            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
            }
        };
    }
}

// Stand-in for Play Core (com.google.android.play:app-update), which no registry serves here.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/** Checks for, downloads and installs a newer version of the app from Google Play. */
public interface AppUpdateManager {

    /** Whether an update is available, and which update types it allows. */
    Task<AppUpdateInfo> getAppUpdateInfo();

    /** Starts the update's Play flow; false when the update can't be started. */
    boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode);

    /** Installs a downloaded FLEXIBLE update (the app restarts). */
    Task<Void> completeUpdate();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);
}

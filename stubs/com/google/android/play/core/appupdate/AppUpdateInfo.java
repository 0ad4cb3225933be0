// Stand-in for Play Core (com.google.android.play:app-update), which no registry serves here.
package com.google.android.play.core.appupdate;

/** What Google Play reports about an update of the app. */
public final class AppUpdateInfo {
    private final int updateAvailability;
    private final boolean flexibleAllowed;
    private final boolean immediateAllowed;

    public AppUpdateInfo(int updateAvailability, boolean flexibleAllowed, boolean immediateAllowed) {
        this.updateAvailability = updateAvailability;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    /** One of UpdateAvailability's values. */
    public int updateAvailability() {
        return updateAvailability;
    }

    /** Whether the update may be installed with this AppUpdateType. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return appUpdateType == com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
                ? flexibleAllowed : immediateAllowed;
    }
}

// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.offline_cache.internal;

/** The background job that downloads offline maps; the stand-in has none to download. */
public final class BackgroundDownloadJob {
    private BackgroundDownloadJob() {
    }

    /** Starts the job for the initializer; with nothing to download it only marks it started. */
    public static void start(BackgroundDownloadInitializer initializer) {
        initializer.jobStarted = true;
    }
}

// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.offline_cache.internal;

/**
 * Sets up background downloads of offline maps. The stand-in has no offline maps, so it only
 * records whether the download job was started for it.
 */
public class BackgroundDownloadInitializer {
    boolean jobStarted;

    public boolean isJobStarted() {
        return jobStarted;
    }
}

// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit;

import android.content.Context;

/**
 * Holds the API key and the application context given at start-up, and the single MapKit
 * instance. getInstance() before initialize(...) throws, as the real SDK does.
 */
public final class MapKitFactory {
    private static String apiKey;
    private static MapKit instance;

    private MapKitFactory() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    /** The key given to setApiKey; the stand-in sends it nowhere. */
    public static String getApiKey() {
        return apiKey;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new MapKit(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static synchronized MapKit getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MapKitFactory.initialize() must be called before getInstance()");
        }
        return instance;
    }
}

// Stand-in for Google Analytics for Firebase measurement (com.google.android.gms:play-services-measurement), which no registry serves here.
package com.google.android.gms.measurement.internal;

import android.os.Binder;

/**
 * The binder through which the measurement library talks to its host. It only holds the host
 * object the library sets up; the stand-in sends nothing anywhere.
 */
public class AppMeasurementDynamiteService extends Binder {
    /** The measurement host; null until the library sets it. */
    public volatile Object host;
}

// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.location;

/** ALLOW: updates go on while the app is in the background. */
public enum UseInBackground {
    ALLOW,
    DISALLOW
}

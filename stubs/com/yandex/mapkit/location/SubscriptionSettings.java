// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.location;

/** How a location subscription behaves: in the background or not, and for what purpose. */
public class SubscriptionSettings {
    private final UseInBackground useInBackground;
    private final Purpose purpose;

    public SubscriptionSettings(UseInBackground useInBackground, Purpose purpose) {
        this.useInBackground = useInBackground;
        this.purpose = purpose;
    }

    public UseInBackground getUseInBackground() {
        return useInBackground;
    }

    public Purpose getPurpose() {
        return purpose;
    }
}

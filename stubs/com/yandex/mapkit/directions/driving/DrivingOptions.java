// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

/** Route request settings: how many alternative routes to return (null: the router decides). */
public class DrivingOptions {
    private Integer routesCount;

    public DrivingOptions setRoutesCount(Integer routesCount) {
        this.routesCount = routesCount;
        return this;
    }

    public Integer getRoutesCount() {
        return routesCount;
    }
}

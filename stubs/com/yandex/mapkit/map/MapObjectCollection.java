// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;

import java.util.ArrayList;
import java.util.List;

/** A group of map objects, itself a map object; it may hold nested collections. */
public class MapObjectCollection extends MapObject {
    private final List<MapObject> children = new ArrayList<>();

    MapObjectCollection(MapObjectCollection parent) {
        super(parent);
    }

    public MapObjectCollection addCollection() {
        MapObjectCollection collection = new MapObjectCollection(this);
        children.add(collection);
        return collection;
    }

    public PlacemarkMapObject addPlacemark(Point point) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(this, point);
        children.add(placemark);
        return placemark;
    }

    public PolylineMapObject addPolyline(Polyline polyline) {
        PolylineMapObject line = new PolylineMapObject(this, polyline);
        children.add(line);
        return line;
    }

    /** Takes the object out of this collection; it stops being valid. */
    public void remove(MapObject mapObject) {
        if (children.remove(mapObject)) {
            mapObject.invalidate();
            if (mapObject instanceof MapObjectCollection) {
                ((MapObjectCollection) mapObject).clear();
            }
        }
    }

    /** Removes every object; all of them stop being valid. */
    public void clear() {
        for (MapObject child : new ArrayList<>(children)) {
            remove(child);
        }
    }

    /** The objects held directly by this collection, in the order they were added. */
    public List<MapObject> getChildren() {
        return new ArrayList<>(children);
    }
}

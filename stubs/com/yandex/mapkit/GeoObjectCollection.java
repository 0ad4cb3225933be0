// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit;

import java.util.ArrayList;
import java.util.List;

/** The objects a search found, in order of relevance. */
public class GeoObjectCollection {

    /** One entry of the collection; holds a single object. */
    public static class Item {
        /**
         * Here an item always holds an object, while in MapKit an item can hold a nested
         * collection instead.
         */
        private final GeoObject obj;

        public Item(GeoObject obj) {
            this.obj = obj;
        }

        public GeoObject getObj() {
            return obj;
        }
    }

    private final List<Item> children;

    public GeoObjectCollection(List<Item> children) {
        this.children = new ArrayList<>(children);
    }

    public List<Item> getChildren() {
        return children;
    }
}

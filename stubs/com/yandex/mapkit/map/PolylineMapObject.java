// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

import android.graphics.Color;

import com.yandex.mapkit.geometry.Polyline;

/** A line on the map with a stroke colour and width. */
public class PolylineMapObject extends MapObject {
    private Polyline geometry;
    private int strokeColor = Color.BLUE;
    private float strokeWidth = 5f;

    PolylineMapObject(MapObjectCollection parent, Polyline geometry) {
        super(parent);
        this.geometry = geometry;
    }

    public Polyline getGeometry() {
        return geometry;
    }

    public void setGeometry(Polyline geometry) {
        this.geometry = geometry;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    /**
     * The colour of the given palette entry. The stand-in keeps one colour per line, so every
     * entry is the stroke colour.
     */
    public int getPaletteColor(int colorIndex) {
        return strokeColor;
    }
}

// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolylineMapObject;

import java.util.List;

/**
 * A plain view holding a map window. It keeps the map's camera and objects but draws no tiles:
 * only a plain background, dark while the map is in night mode. A tap goes to the tap listeners of
 * the topmost visible placemark or line within 24 dp of it.
 */
public class MapView extends View {
    private static final float HIT_DP = 24f;
    private final MapWindow mapWindow = new MapWindow(this);
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public Map getMap() {
        return mapWindow.getMap();
    }

    /** Starts the view; the map counts as loaded from then on. */
    public void onStart() {
        getMap().onViewStarted();
        invalidate();
    }

    /**
     * The body is empty here, while MapKit's onStop stops the map view until onStart is called
     * again.
     */
    public void onStop() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getMap().isNightModeEnabled() ? Color.rgb(0x26, 0x2B, 0x33) : Color.rgb(0xEE, 0xEB, 0xE3));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    Point point = mapWindow.screenToWorld(new ScreenPoint(event.getX(), event.getY()));
                    if (point != null) {
                        tapObjects(getMap().getMapObjects(), event.getX(), event.getY(), point);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Offers the tap to the collection's objects, last added first; true once one handled it. */
    private boolean tapObjects(MapObjectCollection collection, float x, float y, Point point) {
        if (!collection.isVisible()) return false;
        List<MapObject> children = collection.getChildren();
        float hit = HIT_DP * getResources().getDisplayMetrics().density;
        for (int i = children.size() - 1; i >= 0; i--) {
            MapObject child = children.get(i);
            if (!child.isVisible()) continue;
            if (child instanceof MapObjectCollection) {
                if (tapObjects((MapObjectCollection) child, x, y, point)) return true;
            } else if (child instanceof PlacemarkMapObject) {
                ScreenPoint p = mapWindow.worldToScreen(((PlacemarkMapObject) child).getGeometry());
                if (Math.hypot(p.getX() - x, p.getY() - y) <= hit && child.tap(point)) return true;
            } else if (child instanceof PolylineMapObject) {
                if (distanceToLine(((PolylineMapObject) child).getGeometry().getPoints(), x, y) <= hit
                        && child.tap(point)) return true;
            }
        }
        return false;
    }

    /** Distance in pixels from (x, y) to the nearest segment of the line on screen. */
    private float distanceToLine(List<Point> points, float x, float y) {
        float best = Float.MAX_VALUE;
        ScreenPoint previous = null;
        for (Point p : points) {
            ScreenPoint current = mapWindow.worldToScreen(p);
            if (previous == null) {
                best = (float) Math.hypot(current.getX() - x, current.getY() - y);
            } else {
                float dx = current.getX() - previous.getX();
                float dy = current.getY() - previous.getY();
                float lengthSq = dx * dx + dy * dy;
                float t = lengthSq == 0f ? 0f
                        : Math.max(0f, Math.min(1f, ((x - previous.getX()) * dx + (y - previous.getY()) * dy) / lengthSq));
                best = Math.min(best, (float) Math.hypot(previous.getX() + t * dx - x, previous.getY() + t * dy - y));
            }
            previous = current;
        }
        return best;
    }
}

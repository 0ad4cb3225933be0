/*
 * Yandex MapKit map view that passes every touch event to a GestureDetector built with
 * MultiTapListener code 2. It stamps MiscUtils.lastTimestamp on ACTION_DOWN and stores a
 * MapEventListener through set_interface.
 */
package com.talvotro.motorcar.Navigation;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yandex.mapkit.mapview.MapView;

import unnamed.MapEventListener;
import unnamed.MiscUtils;
import unnamed.MultiTapListener;

public class custom_map_yandex extends MapView {
    public MapEventListener mapInterface;
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new MultiTapListener(2, this));

    public custom_map_yandex(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionevent) {
        int i = motionevent.getActionMasked();
        // The detector sees each event before the map does, whether or not the map then consumes
        // it.
        gestureDetector.onTouchEvent(motionevent);
        if (i == 0) MiscUtils.lastTimestamp = SystemClock.uptimeMillis();
        return super.dispatchTouchEvent(motionevent);
    }

    public void set_interface(MapEventListener ymeli) {
        mapInterface = ymeli;
    }
}

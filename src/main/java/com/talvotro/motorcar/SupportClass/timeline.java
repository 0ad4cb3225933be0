/*
 * Draws one calendar day of date as a gray strip and paints a coloured band for each map polyline
 * in items, spanning that polyline's start and end times. Items may be Google Maps, Yandex MapKit
 * or osmdroid polylines. Each must carry "start:end" epoch-millisecond values in its tag, user
 * data or title, and takes its band colour from the polyline itself. Any other object or value is
 * skipped.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mapkit.map.PolylineMapObject;

import java.util.ArrayList;
import java.util.Calendar;

import com.google.android.gms.maps.model.Polyline;

public class timeline extends View {
    public final Paint paint;
    public final Path path;

    public Calendar date;
    public ArrayList items;

    public timeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // The whole view, background included, is drawn at half opacity.
        setAlpha(0.5f);
        path = new Path();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);

        // The gray background is drawn even when there is nothing to plot.
        if (items == null || items.isEmpty() || date == null) return;

        // Clones leave date unchanged. The day runs from 00:00:00.000 to 23:59:59.999 in the
        // Calendar's own time zone.
        Calendar startTime = (Calendar) date.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        long start = startTime.getTime().getTime();

        Calendar endTime = (Calendar) date.clone();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        endTime.set(Calendar.MILLISECOND, 999);
        long end = endTime.getTime().getTime();

        long duration = end - start;

        // Each item carries "start:end" timestamps and is drawn as a band across the day
        for(int i=0; i<items.size();i++) {
            Object object = items.get(i);

            String userData;
            int color;

            // Google and osmdroid segments keep "start:end" in their tag and title.
            if (object instanceof Polyline) {
                Polyline polyline = (Polyline)object;
                userData = String.valueOf(polyline.getTag());
                color = polyline.getColor();
            } else if (object instanceof PolylineMapObject) {
                PolylineMapObject mapObject = (PolylineMapObject)object;
                userData = String.valueOf(mapObject.getUserData());
                color = mapObject.getPaletteColor(0);
            } else if (object instanceof org.osmdroid.views.overlay.Polyline){
                org.osmdroid.views.overlay.Polyline mapObject = (org.osmdroid.views.overlay.Polyline)object;
                userData = String.valueOf(mapObject.getTitle());
                color = mapObject.getOutlinePaint().getColor();
            } else continue;

            // The shared path is cleared so the previous band is not drawn again.
            path.reset();

            String[] parts = userData.split(":");
            // A value without exactly one colon, or with a non-numeric half, draws nothing.
            if (parts.length != 2) {
                continue;
            }

            long startB;
            long endB;
            try {
                startB = Long.parseLong(parts[0]);
                endB = Long.parseLong(parts[1]);
            } catch (NumberFormatException e) {
                continue;
            }

            // Fractions of the day: an item from 06:00 to 12:00 gives about 0.25 and 0.5, so its
            // band covers the second quarter of the width. Times outside the day fall beyond the
            // view's edges.
            float startX = (startB - start) / (float) duration;
            float endX = (endB - start) / (float) duration;

            path.moveTo(startX * getWidth(), 0);
            path.lineTo(endX * getWidth(), 0);
            path.lineTo(endX * getWidth(), getHeight());
            path.lineTo(startX * getWidth(), getHeight());
            path.close();

            // Each band uses its own polyline's colour, replacing the green set in the
            // constructor.
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }
}

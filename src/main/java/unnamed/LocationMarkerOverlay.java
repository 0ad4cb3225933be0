/*
 * An osmdroid overlay that draws a location marker at the centre of the map view. It draws a
 * translucent accuracy circle sized for the current zoom, then either a triangle arrow rotated by
 * bearing or a dot with a white outline. A ValueAnimator running 1 to 1.7 and back feeds an update
 * listener. onPause and onResume pause, start or resume that animator, using the paused flag to
 * choose between starting it and resuming it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

public final class LocationMarkerOverlay
extends Overlay {

    public final RouteMapFragment owner;

    public boolean showArrow;
    /**
     * Rotation in degrees, applied to the arrow only.
     */
    public float bearing;
    /**
     * Multiplier on the accuracy circle's pixel radius.
     */
    public float scale;
    /**
     * Paint flag 1 is ANTI_ALIAS_FLAG, so all four paints are antialiased.
     */
    public final Paint accuracyPaint = new Paint(1);
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint arrowPaint = new Paint(1);
    public final Path arrowPath = new Path();
    public float radius;
    public ValueAnimator animator;
    public boolean paused;

    public boolean enabled;

    public LocationMarkerOverlay(RouteMapFragment owner) {
        this.bearing = 0.0F;
        this.radius = 15.0F;
        this.showArrow = true;
        this.scale = 1.0F;
        this.paused = false;
        this.enabled = true;
        this.owner = owner;
        Paint.Style fillStyle = Paint.Style.FILL;
        this.accuracyPaint.setStyle(fillStyle);
        this.fillPaint.setStyle(fillStyle);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(4.0F);
        Path path = this.arrowPath;
        // The triangle's tip is at (0, -45) and its base corners at (-22, 12) and (22, 12), so it
        // points up before rotation. Coordinates are relative to the marker centre once the canvas
        // is translated.
        path.moveTo(0.0F, -45.0F);
        path.lineTo(-22.0F, 12.0F);
        path.lineTo(22.0F, 12.0F);
        path.close();
        // The accuracy fill uses alpha 40 of 255; stroke colour -1 is opaque white.
        this.accuracyPaint.setColor(Color.argb(40, 33, 150, 243));
        this.fillPaint.setColor(Color.rgb(33, 150, 243));
        this.arrowPaint.setColor(Color.rgb(33, 150, 243));
        this.strokePaint.setColor(-1);
        // Runs over 2.2 s and repeats forever, since -1 is INFINITE; it is only started in
        // onResume.
        this.animator = ValueAnimator.ofFloat(new float[]{1.0F, 1.7F, 1.0F});
        this.animator.setDuration(2200L);
        this.animator.setRepeatCount(-1);
        this.animator.addUpdateListener(new AnimationListener(4, this));
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (this.enabled) {
            // The marker is drawn at the centre of the view, not at a projected coordinate.
            Point center = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
            Projection projection = mapView.getProjection();
            float radius = this.radius;
            double zoomLevel = projection.getZoomLevel();
            double latitude = 0.0D;
            double tileSize = TileSystem.getTileSize();
            // Example: at zoom 10 with a tile size of 256, mapSize is 262144, so the ground
            // resolution below is about 152.87 m per pixel and a radius of 15 becomes about 0.098
            // pixels before scale.
            double mapSize = Math.pow(2.0D, zoomLevel) * tileSize;
            // Radius in metres converted to pixels via the ground resolution at this zoom level
            float pixelRadius = (float) (radius / (Math.cos(TileSystem.Clip(latitude, -90.0D, 90.0D) * 3.141592653589793D / 180.0D)
                    * 2.0D * 3.141592653589793D * 6378137.0D / mapSize)) * this.scale;
            canvas.drawCircle((float) center.x, (float) center.y, pixelRadius, this.accuracyPaint);
            // save and restore bracket the translate and rotate, so they do not affect drawing
            // done after this method.
            canvas.save();
            canvas.translate((float) center.x, (float) center.y);
            if (this.showArrow) {
                canvas.rotate(this.bearing);
                canvas.drawPath(this.arrowPath, this.arrowPaint);
            } else {
                // Without the arrow, a 20 px blue dot is drawn and then outlined in white.
                canvas.drawCircle(0.0F, 0.0F, 20.0F, this.fillPaint);
                canvas.drawCircle(0.0F, 0.0F, 20.0F, this.strokePaint);
            }

            canvas.restore();
        }
    }

    @Override
    public final void onPause() {
        // Only a running animator is paused, but paused is set either way so onResume knows to
        // resume.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.pause();
        }

        this.paused = true;
    }

    @Override
    public final void onResume() {
        // An animator never started is started; one already started is resumed only when onPause
        // set paused.
        if (this.animator != null && !this.animator.isStarted()) {
            this.animator.start();
        } else if (this.animator != null && this.paused) {
            this.animator.resume();
        }

        this.paused = false;
    }
}

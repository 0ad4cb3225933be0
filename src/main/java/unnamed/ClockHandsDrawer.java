/*
 * Draws an hour hand and a minute hand onto a canvas, each turned about the given center by an
 * angle worked out from the calendar's hour and minute. drawHands first stores both angles in
 * hourAngle and minuteAngle. It then handles each hand the same way: save the canvas, rotate it,
 * optionally re-center the drawable using its intrinsic size times the scale field, draw, and
 * restore.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import java.util.Calendar;

public final class ClockHandsDrawer {
    public final Drawable hourDrawable;
    public final Drawable minuteDrawable;
    public float hourAngle;
    public float minuteAngle;
    public float scale;

    public ClockHandsDrawer(Drawable drawable, Drawable drawable1) {
        hourDrawable = drawable;
        minuteDrawable = drawable1;
    }

    public final void drawHands(Canvas canvas, int centerX, int centerY, Calendar calendar, boolean scale) {
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY (0–23), MINUTE and SECOND.
        int hours = calendar.get(11);
        int minutes = calendar.get(12);
        int seconds = calendar.get(13);
        int clockState = CustomAnalogClock.z;
        // A full turn is 12 hours, plus the minute's share of one hour's 30 degrees. Example at
        // 15:30: (27/12)*360 = 810, and 810 % 360 = 90; then (30/60)*360/12 = 15, giving 105.
        hourAngle = ((((hours + 12) / 12.0f) * 360.0f) % 360.0f) + ((minutes / 60.0f) * 360.0f / 12.0f);
        // Example: 45 minutes gives 45/60*360 = 270 degrees.
        minuteAngle = minutes / 60.0f * 360.0f;
        // Each rotation is wrapped in save/restore so the hour rotation does not carry over into
        // the minute hand.
        canvas.save();
        canvas.rotate(hourAngle, centerX, centerY);
        Drawable drawable = hourDrawable;
        // The boolean parameter shadows the scale field. When it is false, the drawable keeps
        // whatever bounds it already had. Example: a 40x200 hand at scale 0.5 becomes 20x100, with
        // bounds centerX±10 and centerY±50.
        if (scale) {
            int width = (int) (hourDrawable.getIntrinsicWidth() * this.scale);
            int height = (int) (drawable.getIntrinsicHeight() * this.scale);
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            drawable.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }
        drawable.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.rotate(minuteAngle, centerX, centerY);
        Drawable drawable1 = minuteDrawable;
        if (scale) {
            int width = (int) (minuteDrawable.getIntrinsicWidth() * this.scale);
            int height = (int) (drawable1.getIntrinsicHeight() * this.scale);
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            drawable1.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }
        drawable1.draw(canvas);
        canvas.restore();
    }
}

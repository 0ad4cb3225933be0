/*
 * Computes, from a position and a time in epoch milliseconds, the solar transit and the times the
 * sun crosses 6 degrees below the horizon. It stores these in sunrise and sunset and sets state by
 * whether the time lies between them.
 */
package unnamed;

public final class SunriseCalculator {
    public static SunriseCalculator INSTANCE;
    public long sunset, sunrise;

    /** 0 while the sun is up at the given time, 1 otherwise. */
    public int state;

    public final void calculate(double latitude, double longitude, long time) {
        // days since 2000-01-01 12:00 UTC
        float days = (time - 946728000000L) / 8.64E7f;
        float meanAnomaly = 0.01720197f * days + 6.24006f;
        double anomaly = meanAnomaly;
        double center1 = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        double center2 = Math.sin(2.0f * meanAnomaly) * 0.00034906598739326 + center1;
        double solarLongitude = Math.sin(meanAnomaly * 3.0f) * 5.236000106378924E-6 + center2 + 1.796593063 + 3.141592653589793;
        double arcLongitude = -longitude / 360.0;
        double cycle = Math.round(days - 0.0009f - arcLongitude) + 0.0009f + arcLongitude;
        double transit = Math.sin(anomaly) * 0.0053 + cycle;
        double solarTransit = Math.sin(2.0 * solarLongitude) * -0.0069 + transit;
        double sin = Math.sin(solarLongitude);
        double declination = Math.asin(Math.sin(0.4092797040939331) * sin);
        double latitudeRad = 0.01745329238474369 * latitude;
        // sun 6 degrees below the horizon
        double sin1 = Math.sin(-0.10471975803375244);
        double sin2 = Math.sin(latitudeRad);
        double numerator = sin1 - Math.sin(declination) * sin2;
        double cos = Math.cos(latitudeRad);
        double cosHourAngle = numerator / (Math.cos(declination) * cos);
        // A cosHourAngle of 1 or more means the sun stays below the threshold all day, so both
        // times are -1 and state is 1. A value of -1 or less, in the next branch, means it stays
        // above all day, with state 0.
        if (cosHourAngle >= 1.0) {
            this.state = 1;
            this.sunset = -1;
            this.sunrise = -1;
            return;
        }
        if (cosHourAngle <= -1.0) {
            this.state = 0;
            this.sunset = -1;
            this.sunrise = -1;
            return;
        }
        // The hour angle is a fraction of a day: a cosHourAngle of 0 gives acos π/2, a quarter
        // day, so the crossings fall 6 hours either side of the transit.
        double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        // Day counts become epoch milliseconds by multiplying by 8.64E7 ms per day and adding back
        // the reference instant.
        this.sunset = Math.round((solarTransit + hourAngle) * 8.64E7) + 946728000000L;
        if ((this.sunrise = Math.round((solarTransit - hourAngle) * 8.64E7) + 946728000000L) < time && this.sunset > time) {
            this.state = 0;
            return;
        }
        this.state = 1;
    }
}

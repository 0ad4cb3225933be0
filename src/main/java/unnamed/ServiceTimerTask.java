/*
 * Runs background jobs for a service; kind chooses the job. Kind 0 broadcasts points from a fixed
 * route, kind 2 starts data syncs when the day changes, kind 3 watches for a relaunch of the home
 * screen, kind 4 restarts location tracking, and any other kind computes the sun's elevation to
 * set a brightness level. Each of these jobs reads state from MyService or shared preferences and
 * then posts a task on the service's handler again, so the loop keeps going only through these
 * reposts. Kind 1 posts nothing.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.SystemClock;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * Task whose kind selects one of six service jobs; most of them repost a task on MyService's
 * handler. Kind 1 is SaveLoad_Service's timer task and needs only the service's context.
 */
public final class ServiceTimerTask extends TimerTask {
    /**
     * Values 0 to 4 choose their own cases in run; any other value runs the solar-brightness
     * branch.
     */
    public final int kind;
    /**
     * Null when the task is built from a plain Service; every branch except kind 1 uses it.
     */
    public final MyService service;
    /** The service that made the task (the same object as service when that is MyService). */
    public final Context context;

    public ServiceTimerTask(MyService service, int kind) {
        this.kind = kind;
        this.service = service;
        this.context = service;
    }

    /**
     * Only kind 1 may be built this way, because service stays null.
     */
    public ServiceTimerTask(Service context, int kind) {
        this.kind = kind;
        this.service = null;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Sends the route point at gpsFixCount with a fixed speed of 30, then moves the
                // index on and wraps it to 0 after the last latitude. With three points, the index
                // goes 0, 1, 2, 0. The longitude array must be at least as long as the latitude
                // array.
                Intent intent = new Intent("BROADCAST_GPS_Update");
                double[] latitudes = this.service.routeLatitudes;
                intent.putExtra("Lat", latitudes[this.service.gpsFixCount]);
                intent.putExtra("Lon", this.service.routeLongitudes[this.service.gpsFixCount]);
                intent.putExtra("Speed", 30);
                this.service.broadcaster.sendBroadcast(intent);
                if(++this.service.gpsFixCount >= latitudes.length) {
                    this.service.gpsFixCount = 0;
                }
                // postAtTime uses the uptime clock, so speedBestTask1 runs about 1000 ms after
                // now, even if the wall clock changes.
                long nextTime = SystemClock.uptimeMillis() + 1000L;
                this.service.handler.postAtTime(this.service.speedBestTask1, nextTime);
                return;
            case 1:
                Context context = this.context.getApplicationContext();
                long inspectionDate = context.getSharedPreferences("subscription_prefs", 0).getLong("inspection_date", 0L);
                // Runs only if there is no stored inspection date (0) or the last one is at least
                // 604800000 ms (7 days) old. BillingManager connects to Play billing, asks for the
                // owned purchases and stores is_premium and inspection_date; purchase updates
                // are ignored here.
                if(inspectionDate == 0L || System.currentTimeMillis() - inspectionDate >= 604800000L) {
                    new BillingManager(context, (result, purchases) -> { }).connect();
                }
                return;
            case 2:
                // Calendar field 5 is the day of the month. The syncs run only when pageIndex is
                // non-zero and differs from today: pageIndex 14 on the 15th starts them, and
                // pageIndex 0 never does. Sync kind 1 is queued before sync kind 0.
                int day = Calendar.getInstance().get(5);
                int pageIndex = MyMethods.pageIndex;
                if(pageIndex != 0 && day != pageIndex) {
                    this.service.executor.execute(new DataSyncTask(this.service, 1));
                    this.service.executor.execute(new DataSyncTask(this.service, 0));
                }
                // The task reposts itself every 100,000 ms (100 s), whatever the outcome.
                this.service.handler.postDelayed(this, 100000L);
                return;
            case 3:
                // sleep_save holds the time of the last check. If the stored time is in the
                // future, nothing is done or stored, and only the repost follows. With the default
                // 0, the gap is huge, so the first run performs the relaunch check.
                long sleepSave = this.service.widgetPreferences.getLong("sleep_save", 0L);
                long now = System.currentTimeMillis();
                if(sleepSave <= now) {
                    // For example, sleep_save at 12:00 and now at 12:11 gives an 11-minute gap, so
                    // the relaunch check runs; at 12:05 it does not, but the time is still saved.
                    if(now - sleepSave > 600000L) {  // 10 minutes
                        Intent homeIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                        ResolveInfo resolveInfo = this.service.getPackageManager().resolveActivity(homeIntent, 0x10000);
                        // True only when the resolved home activity belongs to this app's own
                        // package.
                        boolean isHomeActivity = resolveInfo != null && resolveInfo.activityInfo.packageName != null && resolveInfo.activityInfo.packageName.equals(this.service.getPackageName());
                        // Double_Start defaults to true, so without a stored value the launch
                        // happens whichever app is the home screen.
                        if(this.service.widgetPreferences.getBoolean("Double_Start", true) || isHomeActivity) {
                            HomeLauncher.launch(this.service);
                        }
                    }
                    this.service.widgetPreferences.edit().putLong("sleep_save", now).apply();
                }
                this.service.handler.postDelayed(this.service.speedBestTask4, 10000L);
                return;
            case 4:
                // When the last fix is older than 15 s, tracking is restarted. The check repeats
                // every 20 s, so a stale fix is noticed within about 35 s.
                if(System.currentTimeMillis() - this.service.lastGpsTime > 15000L) {
                    this.service.startLocationTracking();
                }
                this.service.handler.postDelayed(this, 20000L);
                return;
            default:
                long currentTime = System.currentTimeMillis();
                ServiceTimerTask startupTask = this.service.startupTask;
                Handler handler = this.service.handler;
                // If date_save is in the future, the task tries again in 5 s. Otherwise it
                // computes and applies the level, runs a sync and waits 500 s.
                if(this.service.widgetPreferences.getLong("date_save", 0L) <= currentTime) {
                    int[] hourOffsets = MyService.hourOffsets;
                    // The solar step is skipped when either reference coordinate is exactly 0.0;
                    // the screen-mode step and the sync still run.
                    if(MyService.refLatitude != 0.0 && MyService.refLongitude != 0.0) {
                        SharedPreferences lightPreferences = this.service.getSharedPreferences("Light_SP", 0);
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
                        double latitude = MyService.refLatitude;
                        double longitude = MyService.refLongitude;
                        // The raw zone offset in ms is divided by 3,600,000 to get hours.
                        double rawOffsetHours = calendar.getTimeZone().getRawOffset() / 3.6E06;
                        int dstSavings = calendar.getTimeZone().getDSTSavings();
                        int hourSeconds = calendar.get(11) * 3600;
                        int daySeconds = calendar.get(12) * 60 + hourSeconds;
                        // Fraction of the UTC day from the GMT calendar: 06:00:00 UTC gives 21600
                        // / 86400 = 0.25.
                        double dayFraction = (calendar.get(13) + daySeconds) / 86400.0;
                        Date time = calendar.getTime();
                        // This calendar uses the default time zone, so the date fields below are
                        // local.
                        Calendar dateCalendar = new GregorianCalendar();
                        dateCalendar.setTime(time);
                        // Julian day number
                        int monthShift = (14 - (dateCalendar.get(2) + 1)) / 12;
                        int year = dateCalendar.get(1) + 4800 - monthShift;
                        int month = monthShift * 12 + (dateCalendar.get(2) + 1) - 3;
                        // Offset in hours, adding the raw offset and the zone's DST savings. A
                        // UTC+1 zone with a one-hour DST saving gives 2.0.
                        double tzOffset = dstSavings / 3.6E06 + rawOffsetHours;
                        double dayTerm = (month * 153.0 + 2.0) / 5.0 + dateCalendar.get(5);
                        double yearValue = year;
                        double julianHour = dateCalendar.get(11) / 24.0
                                + (yearValue / 400.0 + (yearValue / 4.0 + (365.0 * yearValue + dayTerm) - yearValue / 100.0) - 32045.0);
                        double julianMinute = dateCalendar.get(12) / 1440.0 + julianHour;
                        // Julian centuries since J2000
                        double jdut = (dateCalendar.get(13) / 86400.0 + julianMinute - tzOffset / 24.0 - 2.451545E06) / 36525.0;
                        double meanLongitudeSun = ((0.0003032 * jdut + 36000.76983) * jdut + 280.46646) % 360.0;  // Geom Mean Longitude Sun
                        double meanAnomalySun = (35999.05029 - 0.0001537 * jdut) * jdut + 357.52911;  // Geom Mean Anomaly Sun
                        double eccentricity = 0.016708634 - (1.267e-07 * jdut + 4.2037e-05) * jdut;  // Eccentricity Earth Orbit
                        double centerFirst = (1.914602 - (1.4e-05 * jdut + 0.004817) * jdut) * Math.sin(Math.toRadians(meanAnomalySun));
                        double centerSecond = (0.019993 - 0.000101 * jdut) * Math.sin(Math.toRadians(meanAnomalySun * 2.0)) + centerFirst;
                        double trueLongitudeSun = Math.sin(Math.toRadians(meanAnomalySun * 3.0)) * 0.000289 + centerSecond + meanLongitudeSun - 0.00569;
                        double omega = 125.04 - 1934.136 * jdut;
                        double sunAppLongitude = trueLongitudeSun - Math.sin(Math.toRadians(omega)) * 0.00478;  // Sun App Longitude
                        double obliquity = Math.cos(Math.toRadians(omega)) * 0.00256 + (((21.448
                                - ((0.00059 - 0.001813 * jdut) * jdut + 46.815) * jdut) / 60.0 + 26.0) / 60.0 + 23.0);  // Corrected obliquity
                        double sinObliquity = Math.sin(Math.toRadians(obliquity));
                        double declination = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(sunAppLongitude)) * sinObliquity));  // Sun Declination in Degrees
                        double halfObliquity = obliquity / 2.0;
                        double tanHalfObliquity = Math.tan(Math.toRadians(halfObliquity));
                        double obliquityFactor = Math.tan(Math.toRadians(halfObliquity)) * tanHalfObliquity;
                        // These equation-of-time terms are in radians; trueSolarTime turns them
                        // into minutes with toDegrees times 4.
                        double eotFirst = Math.sin(Math.toRadians(meanLongitudeSun) * 2.0) * obliquityFactor
                                - Math.sin(Math.toRadians(meanAnomalySun)) * (eccentricity * 2.0);
                        double eotSecond = Math.sin(Math.toRadians(meanAnomalySun)) * (eccentricity * 4.0 * obliquityFactor);
                        // True solar time, including the equation of time
                        double trueSolarTime = (longitude * 4.0 + (dayFraction * 1440.0 + Math.toDegrees(Math.cos(Math.toRadians(meanLongitudeSun) * 2.0)
                                * eotSecond + eotFirst - Math.sin(Math.toRadians(meanLongitudeSun) * 4.0) * (0.5 * obliquityFactor * obliquityFactor)
                                - Math.sin(Math.toRadians(meanAnomalySun) * 2.0) * (1.25 * eccentricity * eccentricity)) * 4.0) - tzOffset * 60.0)
                                % 1440.0 / 4.0;
                        // Moves the angle so that solar noon is 0: a trueSolarTime of 180 (720
                        // min) gives an hour angle of 0.
                        double hourAngle = trueSolarTime < 0.0 ? trueSolarTime + 180.0 : trueSolarTime - 180.0;
                        double sinLatitude = Math.sin(Math.toRadians(latitude));
                        double sinTerm = Math.sin(Math.toRadians(declination)) * sinLatitude;
                        double cosLatitude = Math.cos(Math.toRadians(latitude));
                        double cosTerm = Math.cos(Math.toRadians(declination)) * cosLatitude;
                        double sunAngle = 90.0 - Math.toDegrees(Math.acos(Math.cos(Math.toRadians(hourAngle)) * cosTerm + sinTerm));  // Sun Angle Without Atmosphere Refraction
                        double refraction;
                        // Refraction, in arcseconds, depends on the elevation band: none above
                        // 85°, a tangent series from 5° to 85°, a polynomial down to -0.575°, and
                        // a reciprocal tangent below that.
                        if(sunAngle > 85.0) {
                            refraction = 0.0;
                        }
                        else if(sunAngle > 5.0) {
                            double refractionApprox = 58.1 / Math.tan(Math.toRadians(sunAngle))
                                    - 0.07 / Math.pow(Math.tan(Math.toRadians(sunAngle)), 3.0);
                            refraction = 8.6e-05 / Math.pow(Math.tan(Math.toRadians(sunAngle)), 5.0) + refractionApprox;
                        }
                        else {
                            refraction = sunAngle > -0.575
                                    ? 1735.0 + (((0.711 * sunAngle + -12.79) * sunAngle + 103.4) * sunAngle + -518.2) * sunAngle
                                    : -20.772 / Math.tan(Math.toRadians(sunAngle));
                        }
                        // Dividing by 3600 turns arcseconds into degrees.
                        double correctedAngle = refraction / 3600.0 + sunAngle;  // Sun Angle Corrected for Atmospheric Refraction
                        int roundedAngle = (int) Math.round(correctedAngle);
                        int lowestOffset = hourOffsets[0];
                        // hourOffsets needs at least 14 entries. An exact match at index i gives i
                        // × 100 / 13, truncated: index 1 gives 7 and index 13 gives 100. A value
                        // in the range with no exact match leaves the previous sampleCount.
                        if(roundedAngle > lowestOffset && roundedAngle <= hourOffsets[13]) {
                            for(int index = 1; index < hourOffsets.length; index++) {
                                if(roundedAngle == hourOffsets[index]) {
                                    MyService.sampleCount = (int) (index * 7.6923076923076925);
                                    break;
                                }
                            }
                        }
                        else {
                            // At or below the first entry the count is 0; above entry 13 it is
                            // 100.
                            if(roundedAngle <= lowestOffset) {
                                MyService.sampleCount = 0;
                            }
                            if(roundedAngle > hourOffsets[13]) {
                                MyService.sampleCount = 100;
                            }
                        }
                        // Maps sampleCount from 0 to 100 into the selected_min to selected_max
                        // range, then to a fraction. With min 20, max 80 and a count of 50, (60 /
                        // 100 × 50 + 20) / 100 = 0.5. Results below 0.05 are raised to 0.05.
                        int min = lightPreferences.getInt("selected_min", 0);
                        float new1value = ((lightPreferences.getInt("selected_max", 100) - min) / 100.0F * MyService.sampleCount + min)
                                / 100.0F;
                        if(new1value < 0.05F) {
                            new1value = 0.05F;
                        }
                        boolean old = MyMethods.isActive;
                        // enabled is true when the corrected elevation is at or above 0°.
                        // day_night is broadcast in both cases.
                        if(correctedAngle >= 0.0) {
                            MyMethods.enabled = true;
                            Intent intent5 = new Intent("day_night");
                            this.service.broadcaster.sendBroadcast(intent5);
                        } else {
                            MyMethods.enabled = false;
                            Intent intent6 = new Intent("day_night");
                            this.service.broadcaster.sendBroadcast(intent6);
                        }
                        MyMethods.alphaLevel = new1value;
                    }
                    // Only states 3, 4 and 5 call applyScreenMode.
                    switch (MyMethods.state) {
                        case 3:
                        case 4:
                        case 5:
                            this.service.applyScreenMode();
                    }
                    this.service.executor.execute(new DataSyncTask(this.service, 1));
                    handler.postDelayed(startupTask, 500000L);
                }
                else {
                    handler.postDelayed(startupTask, 5000L);
                }
                return;
        }
    }
}

/*
 * Keeps an hourly weather forecast in the "Weather_forecast" preferences and reports through
 * LocalBroadcaster when no download is started. onStartCommand picks a position and checks the
 * stored fetch time and the distance moved. When a refresh is due, it hands the position to a
 * WeatherFetchTask on the executor. The two static fetchers download XML forecasts from api.met.no
 * and api.openweathermap.org. Each returns its first complete entry as {temperature, symbol} and
 * stores every entry as "T" and "S" keys per local hour through saveForecastEntry or
 * saveForecastHours. onCreate must run before any parsing, because it sets the time zones that
 * both date formats use.
 */
package com.talvotro.motorcar.weather_widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.talvotro.motorcar.MyService;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.LocalBroadcaster;
import unnamed.ColorResolver;
import unnamed.ColorPrefsHelper;
import unnamed.WeatherFetchTask;
import unnamed.WebHosts;

public class Weather_Service extends Service {

    /**
     * Builds hour keys in the device time zone, which onCreate sets. Entries that fall in the same
     * local hour share a key, so the one saved last overwrites the earlier one.
     */
    public final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
    /**
     * Parses forecast timestamps as UTC, which onCreate sets, using an English locale.
     * saveForecastHours also uses this instance to format shifted times, so they stay in the
     * pattern that saveForecastEntry parses.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:SSS", Locale.ENGLISH);
    public LocalBroadcaster localBroadcaster;
    /**
     * Set when a fetch is queued and checked by the refresh test, so start commands that arrive
     * while it is set queue no further fetch. Nothing in this class clears it.
     */
    public boolean fetchInProgress = false;
    public ExecutorService executor;
    /**
     * Default of the "Weather_Period" setting (DialogUpdateWeather), in minutes: 250, the
     * 15000000 ms forecast age after which onStartCommand fetches again.
     */
    public static final int b = 250;

    /**
     * Returns {temperature, symbol} from the first time, temperature, symbol triple, or both null
     * on a non-200 response, a failure before parsing, or a feed without a complete triple.
     * Attributes are read by position, not by name: the second attribute of time, the third of
     * temperature and the second of symbol.
     */
    public static String[] fetchMetForecast(Weather_Service service, double lat, double lon) {
        String[] result = new String[2];
        HttpURLConnection connection = null  ;
        try {

            URL url = new URL(WebHosts.url("https://api.met.no/weatherapi/locationforecast/2.0/classic?lat=" + lat + "&lon=" + lon));
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            HttpURLConnection openedConnection = (HttpURLConnection) url.openConnection();
            try {

                openedConnection.setRequestProperty("User-agent", "Car Launcher : app@mail.example");
                openedConnection.setRequestProperty("content-type", "application/json;  charset=utf-8");
                openedConnection.setRequestProperty("Content-Language", "en-US");
                openedConnection.setUseCaches(false);
                openedConnection.setDoInput(true);
                openedConnection.setDoOutput(false);
                // Any status other than 200 returns before parsing, so both result slots stay
                // null.
                if (openedConnection.getResponseCode() != 200) {
                    openedConnection.disconnect();
                    return result;
                }
                parser.setInput(openedConnection.getInputStream(), null);
                int eventType = parser.getEventType();
                boolean saved = false;
                String temperature = null;
                String time = null;
                // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG, so the loop looks
                // only at opening tags until the document ends.
                while (eventType != 1) {
                    if (eventType == 2 && parser.getName().equals("time")) {
                        time = parser.getAttributeValue(1);
                    }
                    if (eventType == 2 && parser.getName().equals("temperature")) {
                        temperature = parser.getAttributeValue(2);
                    }
                    // An entry is complete only when a symbol tag follows both a time and a
                    // temperature. Clearing time and temperature afterwards stores each triple
                    // once and ignores a symbol that has no fresh time.
                    if (eventType == 2 && parser.getName().equals("symbol")) {
                        String attributeValue = parser.getAttributeValue(1);
                        if (!(time == null || temperature == null || attributeValue == null)) {
                            // The first complete entry is the current weather
                            if (!saved) {
                                result[0] = temperature;
                                result[1] = attributeValue;
                                // On the first entry only, the old forecast keys are wiped and the
                                // position and download time are written. onStartCommand reads
                                // these three values to decide the next refresh.
                                SharedPreferences.Editor edit = service.getSharedPreferences("Weather_forecast", 0).edit();
                                edit.clear().apply();
                                edit.putLong("lat", Double.doubleToRawLongBits(lat));
                                edit.putLong("lon", Double.doubleToRawLongBits(lon));
                                edit.putLong("time", System.currentTimeMillis());
                                edit.apply();
                                saved = true;
                            }
                            // convertCode is false, so the symbol is stored as its raw integer. A
                            // symbol that is not an integer makes saveForecastEntry drop the whole
                            // entry.
                            service.saveForecastEntry(time, temperature, attributeValue, false);
                            temperature = null;
                            time = null;
                        }
                    }
                    eventType = parser.next();
                }
                openedConnection.disconnect();
            } catch (IOException | XmlPullParserException e) {
                connection = openedConnection;
                if (connection != null) {
                    connection.disconnect();


                }
            } catch (Throwable th) {
                connection = openedConnection;
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
        } catch (IOException | XmlPullParserException e) {
            if (connection != null) {
                connection.disconnect();


            }
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        return result;
    }

    /**
     * Follows the same flow as fetchMetForecast for the OpenWeatherMap XML feed, reading the first
     * attribute of time and symbol and the second of temperature. Here result[1] is the mapped
     * icon index as text rather than the raw code, and each entry is stored through
     * saveForecastHours.
     */
    public static String[] fetchOpenWeatherForecast(Weather_Service service, double lat, double lon) {

        String[] result = new String[2];
        HttpURLConnection connection = null;
        try {
            URL url = new URL(WebHosts.url("https://api.openweathermap.org/data/2.5/forecast?lat=" + lat + "&lon=" + lon + "&units=metric&mode=xml&appid=YOUR_OPENWEATHERMAP_APP_ID"));
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            HttpURLConnection openedConnection = (HttpURLConnection) url.openConnection();
            try {
                openedConnection.setRequestProperty("content-type", "application/json;  charset=utf-8");
                openedConnection.setRequestProperty("Content-Language", "en-US");
                openedConnection.setUseCaches(false);
                openedConnection.setDoInput(true);
                openedConnection.setDoOutput(false);
                if (openedConnection.getResponseCode() != 200) {
                    openedConnection.disconnect();
                    return result;
                }
                parser.setInput(openedConnection.getInputStream(), null);
                int eventType = parser.getEventType();
                String time = null;
                String temperature = null;
                String symbol = null;
                boolean saved = false;
                while (eventType != 1) {
                    if (eventType == 2 && parser.getName().equals("time")) {
                        time = parser.getAttributeValue(0);
                    }
                    if (eventType == 2 && parser.getName().equals("temperature")) {
                        temperature = parser.getAttributeValue(1);
                    }
                    if (eventType == 2 && parser.getName().equals("symbol")) {
                        symbol = parser.getAttributeValue(0);
                    }
                    // This is checked after every event, not only at symbol, so an entry completes
                    // at whichever of the three tags arrives last.
                    if (!(time == null || temperature == null || symbol == null)) {
                        // The first complete entry is the current weather
                        if (!saved) {
                            result[0] = temperature;
                            // An unparsable symbol leaves 1000, which mapConditionToIcon turns
                            // into 0 because 1000/100 is group 10 and matches no branch.
                            int code = 1000;
                            try {
                                code = Integer.parseInt(symbol);
                            } catch (Exception ignored) {
                            }
                            result[1] = String.valueOf(mapConditionToIcon(code));
                            SharedPreferences.Editor edit = service.getSharedPreferences("Weather_forecast", 0).edit();
                            edit.clear().apply();
                            edit.putLong("lat", Double.doubleToRawLongBits(lat));
                            edit.putLong("lon", Double.doubleToRawLongBits(lon));
                            edit.putLong("time", System.currentTimeMillis());
                            edit.apply();
                            saved = true;
                        }
                        service.saveForecastHours(time, temperature, symbol);
                        time = null;
                        temperature = null;
                        symbol = null;
                    }
                    eventType = parser.next();
                }
                openedConnection.disconnect();
                return result;
            }
            catch (IOException | XmlPullParserException e) {
                connection = openedConnection;
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable th) {
                connection = openedConnection;
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
        } catch (IOException | XmlPullParserException e) {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }

        return result;
    }

    // Maps an OpenWeatherMap condition code to the widget's icon index
    public static int mapConditionToIcon(int code) {
        // The result is chosen by the hundreds group, with 800 tested before group 8. 800 gives 1,
        // 801 gives 2, and other 8xx codes give 3. 2xx gives 6. 3xx and 5xx give 5, except 511,
        // which gives 20. 615 and 616 give 7, other 6xx codes give 8, and 7xx gives 15. Anything
        // else, including negative codes, gives 0.
        int group = code / 100;
        if (code == 800) {
            return 1;
        }
        if (group == 2) {
            return 6;
        }
        if (group == 3 || group == 5) {
            if (code == 511) {
                return 20;
            }
            return 5;
        } else if (group == 6) {
            return (code == 615 || code == 616) ? 7 : 8;
        } else {
            if (group != 7) {
                if (group != 8) {
                    return 0;
                }
                return (code == 801) ? 2 : 3;
            }
            return 15;
        }
    }

    // Rounds half away from zero; 1000 marks an unparsable value
    public static int parseRoundedTemp(String value) {
        // Rounding works on the absolute value and then restores the sign. For "-2.5", the
        // absolute value is 2.5 and the floor is 2; the remainder 0.5 is not below 0.5, so the
        // result is 3 and then -3. "2.49" gives 2. A null or non-numeric string throws and returns
        // 1000.
        int i = 1000;
        try {
            double parseDouble = Double.parseDouble(value);
            double abs = Math.abs(parseDouble);
            int floor = (int) Math.floor(abs);
            if (!(abs - ((double) floor) < 0.5d)) {
                floor++;
            }
            return parseDouble < 0.0d ? -floor : floor;
        } catch (Exception ignored) {
            return i;
        }
    }

    /**
     * Stores one forecast hour as "T"+hourKey with the rounded temperature and "S"+hourKey with
     * the code, where hourKey is the UTC time turned into a local yyyy-MM-dd-HH. Nothing is
     * written unless the time parses and both values parse to something other than 1000. With
     * convertCode, the code is passed through mapConditionToIcon after that check, so the S value
     * is an icon index.
     */
    public final void saveForecastEntry(String time, String temperature, String symbol, boolean convertCode) {
        String hourKey = null;
        try {
            Date parse = this.timestampFormat.parse(time);
            if (parse != null) {
                hourKey = this.hourFormat.format(parse);
            }
        } catch (ParseException ignored) {
        }
        int roundedTemp = parseRoundedTemp(temperature);
        int code = 1000;
        try {
            code = Integer.parseInt(symbol);
        } catch (Exception ignored) {
        }

        if (hourKey != null && roundedTemp != 1000 && code != 1000) {
            SharedPreferences.Editor edit = getSharedPreferences("Weather_forecast", 0).edit();
            edit.putInt("T" + hourKey, roundedTemp);
            if (convertCode) {
                code = mapConditionToIcon(code);
            }
            edit.putInt("S" + hourKey, code);
            edit.apply();
        }
    }

    // Stores the entry for its own hour and the two following hours
    public final void saveForecastHours(String time, String temperature, String symbol) {
        SimpleDateFormat simpleDateFormat = this.timestampFormat;
        // The original hour is saved first. If the time cannot be parsed, this call writes
        // nothing, date stays null, and the shifted hours are skipped too.
        saveForecastEntry(time, temperature, symbol, true);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException ignored) {
        }
        if (date != null) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // Each step adds one hour to the instant and formats it back into the timestamp
            // pattern so saveForecastEntry can parse it again. Whichever entry for an hour is
            // saved last keeps that hour's keys.
            instance.add(Calendar.HOUR, 1);
            saveForecastEntry(simpleDateFormat.format(instance.getTime()), temperature, symbol, true);
            instance.add(Calendar.HOUR, 1);
            saveForecastEntry(simpleDateFormat.format(instance.getTime()), temperature, symbol, true);
        }

    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start commands.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // A cached pool creates threads as needed for the WeatherFetchTask runs queued in
        // onStartCommand.
        this.executor = Executors.newCachedThreadPool();
        this.localBroadcaster = LocalBroadcaster.getInstance(this);
        // Forecast times are read as UTC while hour keys use the device zone, so the stored keys
        // follow local clock hours.
        this.timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.hourFormat.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.executor = null;
        this.localBroadcaster = null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Holds the position and time of the last download. Both coordinates read 0.0 when nothing
        // was stored, which turns off the distance test below.
        SharedPreferences sp2 = getSharedPreferences("Weather_forecast", 0);
        double savedLat = Double.longBitsToDouble(((SharedPreferences) sp2).getLong("lat",
                Double.doubleToLongBits(0.0D)));
        double savedLon = Double.longBitsToDouble(((SharedPreferences) sp2).getLong("lon",
                Double.doubleToLongBits(0.0D)));
        double[] location_double = null;
        // The position is chosen in order: the coordinates published by MyService when both are
        // nonzero, then a last known fix, then the stored forecast position. The fix is looked up
        // only when both location permissions return 0 (PERMISSION_GRANTED), trying all providers,
        // enabled or not, in list order.
        if (MyService.currentLatitude != 0.0D && MyService.currentLongitude != 0.0D) {
            location_double = new double[]{MyService.currentLatitude, MyService.currentLongitude};
        } else {
            if (ColorResolver.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 && ColorResolver.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    List<String> list = locationManager.getProviders(false);
                    Location location = null;
                    for (int i3 = 0; i3 < list.size(); ++i3) {
                        location = locationManager.getLastKnownLocation(list.get(i3));
                        if (location != null) {
                            break;
                        }
                    }
                    if (location != null) {
                        location_double = new double[]{location.getLatitude(), location.getLongitude()};
                    }
                }
            }
            // Fall back to the position of the last stored forecast
            if (location_double == null) {
                SharedPreferences sp = getSharedPreferences("Weather_forecast", 0);
                double storedLat = Double.longBitsToDouble(sp.getLong("lat",
                        Double.doubleToLongBits(0.0D)));
                double storedLon = Double.longBitsToDouble(sp.getLong("lon",
                        Double.doubleToLongBits(0.0D)));
                if (storedLat != 0 && storedLon != 0) {
                    location_double = new double[]{storedLat, storedLon};
                }
            }
        }
        float distance = 0.0F;
        // The distance is in metres from Location.distanceTo and is computed only when both
        // positions are nonzero; otherwise it stays 0 and only the age test can start a refresh.
        // For example, a 50 km move gives 50000, which is above the 40000 threshold.
        if (savedLat != 0 && savedLon != 0 && location_double != null && location_double[0] != 0 && location_double[1] != 0) {
            Location location2 = new Location("point A");
            location2.setLatitude(location_double[0]);
            location2.setLongitude(location_double[1]);
            Location location3 = new Location("point B");
            location3.setLatitude(savedLat);
            location3.setLongitude(savedLon);
            distance = location2.distanceTo(location3);
        }
        // Refresh when the forecast is stale or the position moved far enough
        if (System.currentTimeMillis() - sp2.getLong("time", 0) > 15000000 && !fetchInProgress
                || distance > 40000 && !fetchInProgress) {
            // This branch is reached, while no fetch is pending, when the stored time is more than
            // 15000000 ms old or the move exceeds 40 km. A time never stored reads 0, so the first
            // start always passes the age test.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, "error" is broadcast and no fetch is queued. A null
            // ConnectivityManager is not treated as offline and goes on to the fetch.
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null) {
                // The service stops itself only when sendBroadcast returns false.
                if (!localBroadcaster.sendBroadcast(ColorPrefsHelper.createUpdateIntent("Weather_Update", "action", "error"))) {
                    this.stopSelf();
                }
                return START_NOT_STICKY;
            }
            // Without a nonzero position nothing can be fetched, so "error" is broadcast instead.
            if (location_double != null && location_double[0] != 0.0D && location_double[1] != 0) {
                this.fetchInProgress = true;
                // The flag is set before queueing, so a start command that arrives while the task
                // is pending skips this branch.
                this.executor.execute(new WeatherFetchTask(this, this, localBroadcaster, location_double[0], location_double[1]));
            } else {

                if (!localBroadcaster.sendBroadcast(ColorPrefsHelper.createUpdateIntent("Weather_Update", "action", "error"))) {
                    this.stopSelf();
                }
            }
            return START_NOT_STICKY;
        }
        // When the forecast is still fresh and close by, "none" is broadcast. Every path returns
        // START_NOT_STICKY, so the system does not restart the service by itself after killing it.
        if (!localBroadcaster.sendBroadcast(ColorPrefsHelper.createUpdateIntent("Weather_Update", "action", "none"))) {
            this.stopSelf();
        }
        return START_NOT_STICKY;
    }
}

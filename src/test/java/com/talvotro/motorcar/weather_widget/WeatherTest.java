/*
 * Exercises Weather_Service and the weather widget against a StandInServer whose address is passed
 * through the WebHosts system property. A test sets MyService's static coordinates and starts the
 * service. runWeatherService then acts as the host: it keeps one Weather_Service, feeds it each
 * queued start command, waits on fetchInProgress and drains the main looper. After that the stored
 * forecast and the Weather_Update local broadcasts can be checked. Forecast entries are keyed T
 * plus the hour, and tearDown clears the static coordinates and the property so tests do not
 * affect each other.
 */
package com.talvotro.motorcar.weather_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.WallpaperHostShadow;
import com.talvotro.motorcar.free.R;
import com.talvotro.stubs.StandInServer;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.LocalBroadcaster;
import unnamed.WeatherWidgetFragment;
import unnamed.WebHosts;
import unnamed.WidgetElement;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class WeatherTest {
    private StandInServer server;
    private ServiceController<Weather_Service> weather;

    @After
    public void tearDown() {
        // A test may already have stopped the server and set it to null.
        if (server != null) server.stop();
        System.clearProperty(WebHosts.PROPERTY);
        MyService.currentLatitude = 0;
        MyService.currentLongitude = 0;
    }

    private static SharedPreferences forecast() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Weather_forecast", Context.MODE_PRIVATE);
    }

    private static String thisHour() {
        // Builds the key suffix in the form yyyy-MM-dd-HH for the current time in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd-HH").format(System.currentTimeMillis());
    }

    /** The host: starts the Weather_Service commands the program asked for, one instance; waits for its fetch. */
    private void runWeatherService() throws Exception {
        Intent next;
        // Drains all queued service starts and skips those for other services. The first start
        // creates the controller; later ones reuse it with the new intent, so instance state
        // carries over like a running service.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() == null || !Weather_Service.class.getName().equals(next.getComponent().getClassName())) continue;
            if (weather == null) weather = Robolectric.buildService(Weather_Service.class, next).create();
            else weather.withIntent(next);
            weather.startCommand(0, 1);
            // Polls up to 100 times at 100 ms, ten seconds at most, and stops early once the fetch
            // has finished. Idling afterwards delivers what the fetch posted to the main thread.
            for (int wait = 0; wait < 100 && weather.get().fetchInProgress; wait++) Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private List<String> weatherUpdates() {
        List<String> actions = new ArrayList<>();
        // Records the action extra of every Weather_Update broadcast. It must be registered before
        // the fetch, or early broadcasts are missed.
        LocalBroadcaster.getInstance(RuntimeEnvironment.getApplication()).register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getStringExtra("action"));
            }
        }, new IntentFilter("Weather_Update"));
        return actions;
    }

    private void fetchAt(double lat, double lon) throws Exception {
        MyService.currentLatitude = lat;
        MyService.currentLongitude = lon;
        // The service reads the position from the static fields set just above.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), Weather_Service.class));
        runWeatherService();
    }

    @Test
    public void serviceFetchesTheForecastForThePlaceAndStoresIt() throws Exception {
        server = StandInServer.start(0);
        // Port 0 lets the server pick a free port, and its base URL replaces the weather host.
        System.setProperty(WebHosts.PROPERTY, server.baseUrl());
        List<String> updates = weatherUpdates();
        fetchAt(59.91, 10.75);

        // Coordinates are stored as the long bits of the double, so they are converted back and
        // compared with a tiny tolerance.
        assertEquals(59.91, Double.longBitsToDouble(forecast().getLong("lat", 0)), 1e-9);
        assertEquals(10.75, Double.longBitsToDouble(forecast().getLong("lon", 0)), 1e-9);
        assertTrue(forecast().contains("T" + thisHour()));
        assertTrue(updates.contains("update"));
    }

    @Test
    public void failedFetchLeavesTheStoredForecast() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(WebHosts.PROPERTY, server.baseUrl());
        // Stopping the server before the fetch makes the request fail. Setting it to null keeps
        // tearDown from stopping it a second time.
        server.stop();
        server = null;
        // an old forecast (older than the refresh age) of 7 degrees this hour
        forecast().edit().putLong("time", 1).putInt("T" + thisHour(), 7).commit();
        List<String> updates = weatherUpdates();
        fetchAt(59.91, 10.75);

        // An error update must be sent, and both the hour's 7 and the time stamp of 1 must survive
        // the failed fetch.
        assertTrue(updates.contains("error"));
        assertEquals(7, forecast().getInt("T" + thisHour(), 0));
        assertEquals(1, forecast().getLong("time", 0));
    }

    @Test
    public void widgetShowsTheTemperatureInCelsiusThenFahrenheitAfterTheUnitChanges() throws Exception {
        // a fresh forecast: 20 degrees this hour
        forecast().edit().putLong("time", System.currentTimeMillis()).putInt("T" + thisHour(), 20).commit();
        ActivityController<Speed_Activity> host = Robolectric.buildActivity(Speed_Activity.class).setup();
        Speed_Activity desktop = host.get();
        // The widget gets a w_weather element through the SaveLoadModuleElement argument. It is
        // then placed in a new container inside desktopPanel through the desktop's
        // fragmentSwitcher.
        WidgetElement element = new WidgetElement();
        element.type = "w_weather";
        Bundle args = new Bundle();
        args.putParcelable("SaveLoadModuleElement", element);
        WeatherWidgetFragment widget = new WeatherWidgetFragment();
        widget.setArguments(args);
        // the desktop's widget containers are ConstraintLayouts
        androidx.constraintlayout.widget.ConstraintLayout container = new androidx.constraintlayout.widget.ConstraintLayout(desktop);
        container.setId(android.view.View.generateViewId());
        desktop.desktopPanel.addView(container);
        desktop.fragmentSwitcher.replaceFragment(container.getId(), widget, "weather");
        // Idling commits the fragment and runs its start; any Weather_Service start it asked for
        // is then run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        runWeatherService();
        assertEquals("20\u00B0", widget.temperatureView.getText().toString());

        // the user picks °F in the weather settings, then comes back to the desktop
        host.pause().stop();
        Setting_Wearher settings = Robolectric.buildActivity(Setting_Wearher.class).setup().get();
        ((RadioButton) settings.findViewById(R.id.f)).performClick();
        host.restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        runWeatherService();
        // 20 °C becomes 20 × 9 / 5 + 32 = 68, shown with one decimal as 68.0, while Celsius showed
        // 20 with no decimal.
        assertEquals("68.0\u00B0", widget.temperatureView.getText().toString());
    }

    @Test
    public void weatherSettingsStoreTheCityModeAndThePeriod() {
        Setting_Wearher settings = Robolectric.buildActivity(Setting_Wearher.class).setup().get();
        // With switch_city on, a typed city and search pressed, SEARCH_MODE must become City and
        // the typed name must be stored.
        settings.<android.widget.CompoundButton>findViewById(R.id.switch_city).setChecked(true);
        ((TextView) settings.findViewById(R.id.edittext_area)).setText("Oslo");
        settings.findViewById(R.id.search_button).performClick();
        SharedPreferences prefs = settings.getSharedPreferences("Weather_Service", Context.MODE_PRIVATE);
        assertEquals("City", prefs.getString("SEARCH_MODE", null));
        assertEquals("Oslo", prefs.getString("City", null));

        // DialogUpdateWeather writes to the same Weather_Service preferences, so setProgress(60)
        // followed by Ok must store 60 as Weather_Period.
        DialogUpdateWeather dialog = Robolectric.buildActivity(DialogUpdateWeather.class).setup().get();
        ((DiscreteSeekBar) dialog.findViewById(R.id.seekBar)).setProgress(60);
        dialog.Ok(null);
        assertEquals(60, prefs.getInt("Weather_Period", 0));
    }
}

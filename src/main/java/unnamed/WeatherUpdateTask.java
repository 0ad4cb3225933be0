/*
 * Timer task that, once the stored date_save time has passed, refreshes weather data if today's
 * day of month differs from MyMethods.pageIndex, then stops the service's timer. Context, executor
 * and handler are held weakly, and a run in which any of them was collected does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.weather_widget.Weather_Service;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public final class WeatherUpdateTask extends TimerTask {
    public final MyService service;
    public final WeakReference executorRef;
    public final WeakReference contextRef;
    public final WeakReference handlerRef;

    public WeatherUpdateTask(final MyService service, Context context, ExecutorService executorService, Handler handler) {
        this.service = service;
        this.executorRef = new WeakReference<>(executorService);
        this.contextRef = new WeakReference<>(context);
        this.handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void run() {
        Context context = (Context) this.contextRef.get();
        ExecutorService executorService = (ExecutorService) this.executorRef.get();
        Handler handler = (Handler) this.handlerRef.get();
        // The handler reference only gates the run; posting uses service.handler.
        if (context != null && executorService != null && handler != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("widget_pref", 0);
            // A missing key reads as 0, so the date check passes.
            long dateSave = sharedPreferences.getLong("date_save", 0);
            long now = System.currentTimeMillis();
            if (dateSave <= now) {
                // Refresh only when the day of month differs from the stored one
                int day = Calendar.getInstance().get(5);
                int pageIndex = MyMethods.pageIndex;
                // Day 14 with pageIndex 13 starts Weather_Service, a DataSyncTask and
                // speedBestTask3; equal values skip all three.
                if (day != pageIndex) {
                    this.service.startService(new Intent(context, Weather_Service.class));
                    executorService.execute(new DataSyncTask(context, 0));
                    this.service.handler.post(this.service.speedBestTask3);

                }
                // Runs whether or not a refresh happened, so the timer stops after the first run
                // past date_save.
                this.service.timer.cancel();
                this.service.timer = null;
            }
        }
    }
}

/*
 * Receives broadcasts for MyService, with the handling fixed by kind at construction. Kind 0
 * reacts to power-on and power-off actions. Kind 1 relays alert intents and toggles a colour
 * highlight. Any other kind relays a second alert stream with a three-way colour. State is shared
 * through MyService and MyMethods static fields and the service's own fields.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.auto_switching_service;
import com.talvotro.motorcar.playerwidget.NotificationListener;

import java.util.Timer;

public final class ServiceEventReceiver extends BroadcastReceiver {
   public final int kind;
   public final MyService service;

   /**
    * Kind 0 and kind 1 have their own branches; every other value takes the default branch.
    */
   public ServiceEventReceiver(MyService owner, int i) {
	   kind = i;
	   service = owner;
   }

   public final void onReceive(Context context, Intent intent) {
	   switch (kind) {
		   case 0:
			   if (intent != null && intent.getAction() != null) {
				   int speedKmh = MyService.speedKmh;
				   String action = intent.getAction();
				   if (action != null) {
					   switch (action) {
						   // ACC power on: reset the counters and restart the polling timer
						   case "com.my.BROADCAST_ACC_DELAY_POWER_ON":
						   case "com.glsx.boot.ACCON":
						   case "com.microntek.startApp":
						   case "com.unisound.intent.action.ACC_ON":
						   case "com.fyt.boot.ACCON":
							   // Trip counters are zeroed on each power-on, before polling
							   // restarts.
							   MyMethods.plus_dist = 0.0F;
							   MyMethods.plus_time = 0;
							   MyMethods.pauseSpare = 0;
							   // The old timer is cancelled before it is replaced, so repeated
							   // power-on broadcasts keep only one schedule running.
							   if (service.timer != null) {
								   service.timer.cancel();
							   }
							   service.timer = new Timer();
							   // The task first runs after 5000 ms and then repeats every 5000 ms.
							   service.timer.schedule(new WeatherUpdateTask(service, service, service.executor, service.handler), 5000L, 5000L);
							   AccStateHandler.onAccOn(service);
							   break;
						   // ACC power off
						   case "com.fyt.boot.ACCOFF":
						   case "com.my.BROADCAST_ACC_DELAY_POWER_OFF":
						   case "com.unisound.intent.action.ACC_OFF":
						   case "com.glsx.boot.ACCOFF":
							   // Work for power-off runs on the service executor as DataSyncTask
							   // mode 1, not on the receiver thread.
							   service.executor.execute(new DataSyncTask(service, 1));
							   String mode = PlayerWidgetFragment.activeService;
							   // The notification listener is sent run=9 only when the recorded
							   // active service is exactly "NotificationListener"; null skips it.
							   if (mode != null && mode.equals("NotificationListener")) {
								   service.startService(new Intent(service, NotificationListener.class).putExtra("run", 9));
							   }
							   AccStateHandler.onAccOff();
							   break;
						   case "com.unisound.intent.action.START_UNIDRIVE_FM":
							   Toast.makeText(service.getApplicationContext(), "START_UNIDRIVE_FM Запуск радио", Toast.LENGTH_LONG).show();
							   break;
						   default:
					   }
				   }
			   }
			   break;
		   case 1:

			   // The counter is reset on every broadcast of this kind, even when the intent is
			   // null or the activity is hidden.
			   service.smartDriverAlertCount = 0L;
			   if (intent != null && MyMethods.activityVisible) {
				   // The same intent, with all its extras, is re-sent through the broadcaster
				   // under a new action.
				   intent.setAction("ray_antiradar_brodcast");
				   this. service.broadcaster.sendBroadcast(intent);
				   boolean activeAlert = intent.getBooleanExtra("active_alert", false);
				   // auto_switching_service is started only when the active_alert flag changes.
				   // The flag is stored statically, so repeated identical alerts do not restart
				   // it.
				   if (activeAlert != MyService.antiradarAlertActive) {
					   Intent switchIntent = new Intent(this. service, auto_switching_service.class);
					   switchIntent.putExtra("auto_switching", 1);
					   this. service.startService(switchIntent);
					   MyService.antiradarAlertActive = activeAlert;
				   }

				   // A missing colour gives -1, which matches neither branch below. The only
				   // effect is then the revert above, which runs when the alert is inactive but
				   // the highlight is on.
				   int color = intent.getIntExtra("color", -1);
				   if (!MyService.antiradarAlertActive && this. service.colorApplied) {
					   MyService.animateColor(this. service, -65536, this. service.widgetPreferences.getInt("color_wallpaper", 0));
					   this. service.colorApplied = false;
				   }

				   // colorApplied makes each animation a one-time transition. For example, colour
				   // 1 with colorApplied false animates from the wallpaper colour to -65536; a
				   // second colour 1 does nothing.
				   if (color == 0) {
					   if (this. service.colorApplied) {
						   MyService.animateColor(this. service, -65536, this. service.widgetPreferences.getInt("color_wallpaper", 0));
						   this. service.colorApplied = false;
					   }
				   } else if (color == 1 && !this. service.colorApplied) {
					   MyService.animateColor(this. service, this. service.widgetPreferences.getInt("color_wallpaper", 0), -65536);
					   this. service.colorApplied = true;
				   }
			   }
			   break;


		   default:
			   // This counter is reset on every broadcast of this kind, before any filtering.
			   service.radarAlertCount = 0L;

			   if (intent != null && MyMethods.activityVisible && intent.hasExtra("active_alert")) {
				   // lightModeCounter holds the last colour code seen, so an unchanged code skips
				   // animation but is still rebroadcast.
				   int previousColor = this. service.lightModeCounter;
				   int color = intent.getIntExtra("color", 0);
				   if (previousColor != color) {
					   service.lightModeCounter = color;
					   // lightModeIndex holds the colour currently shown, with -1 meaning unset;
					   // it is loaded from preferences on first use.
					   if (service.lightModeIndex == -1) {
						   service.lightModeIndex = service.widgetPreferences.getInt("color_wallpaper", 0);
					   }

					   // Codes 0, 1 and 2 animate from the shown colour to the wallpaper colour,
					   // -65536 or -256. For example, 0 then 2 ends at -256. Any other code is
					   // recorded but leaves the colour as it is.
					   if (color == 0) {
						   MyService.animateColor(service, service.lightModeIndex, this. service.widgetPreferences.getInt("color_wallpaper", 0));
						   service.lightModeIndex = this. service.widgetPreferences.getInt("color_wallpaper", 0);
					   } else if (color == 1) {
						   MyService.animateColor(service, service.lightModeIndex, -65536);
						   service.lightModeIndex = -65536;
					   } else if (color == 2) {
						   MyService.animateColor(service, service.lightModeIndex, -256);
						   service.lightModeIndex = -256;
					   }
				   }
				   // The intent is relayed under this action whether or not the colour changed.
				   intent.setAction("Contra_Cam_brodcast");
				   service.broadcaster.sendBroadcast(intent);
			   }
	   }
   }
}

/*
 * The action value selects the job. Action 0 reverse-geocodes the reference coordinates held in
 * MyService's static fields and publishes the address by broadcast and preferences. Any other
 * value runs a one-second clock tick. Both jobs share state with the service: last address, last
 * searched coordinates, a failure counter, and distance and interval values.
 */
package unnamed;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.BaseBundle;
import android.os.Parcelable;
import android.os.SystemClock;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.free.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LocationUpdateRunnable implements Runnable {
   public final int action;
   public final MyService service;

   public LocationUpdateRunnable(MyService service, int action) {
      super();
      this.action = action;
      this.service = service;
   }

   @Override
   public final void run() {
      Object value;
      Intent intent;
      String text;
      switch(this.action) {
      case 0:
         int speedKmh = MyService.speedKmh;
         // The platform Geocoder is asked first for one result; MyService.reverseGeocode is the
         // fallback on IOException or on an empty answer.
         Geocoder geocoder = new Geocoder(this.service, Locale.getDefault());
         boolean usedFallback = false;

         List addresses;
         try {
            addresses = geocoder.getFromLocation(MyService.refLatitude, MyService.refLongitude, 1);
         } catch (IOException e) {
            addresses = MyService.reverseGeocode(MyService.refLatitude, MyService.refLongitude);
            // speedBucketCounter counts consecutive failed lookups; any successful lookup resets
            // it to zero.
            ++this.service.speedBucketCounter;
            // Only from the 11th failure in a row are distance and interval widened to 200 and
            // 20000 and a placeholder Address with the no_internet text as thoroughfare broadcast;
            // earlier failures publish nothing.
            if (this.service.speedBucketCounter > 10) {
               this.service.addressDistanceThreshold = 200;
               this.service.addressIntervalMs = 20000;
               value = new Address(Locale.getDefault());
               ((Address)value).setThoroughfare(this.service.getResources().getString(R.string.no_internet));
               intent = new Intent("talvotro_Adress_Update");
               intent.putExtra("Address", (Parcelable)value);
               MyService.addressUpdateEnabled = this.service.broadcaster.sendBroadcast(intent);
            }

            // Records that the fallback already ran, so the branch below neither retries it nor
            // counts the same failure twice.
            usedFallback = true;
         }

         if (addresses != null && !addresses.isEmpty()) {
            this.service.speedBucketCounter = 0;
            this.service.lastSearchLatitude = MyService.refLatitude;
            this.service.lastSearchLongitude = MyService.refLongitude;
            MyService.lastAddress = (Address)addresses.get(0);
            // Tuning depends on the source: fallback results set 70 and 7000, platform results the
            // tighter 30 and 5000.
            if (usedFallback) {
               this.service.addressDistanceThreshold = 70;
               this.service.addressIntervalMs = 7000;
               value = MyService.lastAddress.getExtras();
               if (value != null) {
                  // The feature name becomes the text before the first comma of the display_name
                  // extra, so "Main St, Town" yields "Main St"; without extras or that key the
                  // name stays as returned.
                  value = ((BaseBundle)value).get("display_name");
                  if (value != null) {
                     text = (String)Arrays.asList(value.toString().split(",")).get(0);
                     if (text != null) {
                        MyService.lastAddress.setFeatureName(text);
                     }
                  }
               }
            } else {
               this.service.addressDistanceThreshold = 30;
               this.service.addressIntervalMs = 5000;
            }

            intent = new Intent("talvotro_Adress_Update");
            intent.putExtra("Address", (Parcelable)MyService.lastAddress);
            // Joins locality, admin area, feature name and thoroughfare with commas in that order;
            // a missing part appears as the text null.
            text = MyService.lastAddress.getLocality() + "," + MyService.lastAddress.getAdminArea() + "," + MyService.lastAddress.getFeatureName() + "," + MyService.lastAddress.getThoroughfare();
            this.service.weatherPreferences.edit().putString("resultUpdateAdress", text).apply();
            MyService.addressUpdateEnabled = this.service.broadcaster.sendBroadcast(intent);
         } else if (!usedFallback) {
            addresses = MyService.reverseGeocode(MyService.refLatitude, MyService.refLongitude);
            if (addresses != null && !addresses.isEmpty()) {
               this.service.speedBucketCounter = 0;
               this.service.lastSearchLatitude = MyService.refLatitude;
               this.service.lastSearchLongitude = MyService.refLongitude;
               MyService.lastAddress = (Address)addresses.get(0);
               this.service.addressDistanceThreshold = 70;
               this.service.addressIntervalMs = 7000;
               value = MyService.lastAddress.getExtras();
               if (value != null) {
                  value = ((BaseBundle)value).get("display_name");
                  if (value != null) {
                     text = (String)Arrays.asList(value.toString().split(",")).get(0);
                     if (text != null) {
                        MyService.lastAddress.setFeatureName(text);
                     }
                  }
               }

               intent = new Intent("talvotro_Adress_Update");
               intent.putExtra("Address", (Parcelable)MyService.lastAddress);
               text = MyService.lastAddress.getLocality() + "," + MyService.lastAddress.getAdminArea() + "," + MyService.lastAddress.getFeatureName() + "," + MyService.lastAddress.getThoroughfare();
               this.service.weatherPreferences.edit().putString("resultUpdateAdress", text).apply();
               MyService.addressUpdateEnabled = this.service.broadcaster.sendBroadcast(intent);
            } else {
               ++this.service.speedBucketCounter;
               if (this.service.speedBucketCounter > 10) {
                  this.service.addressDistanceThreshold = 200;
                  this.service.addressIntervalMs = 20000;
                  value = new Address(Locale.getDefault());
                  ((Address)value).setThoroughfare(this.service.getResources().getString(R.string.no_internet));
                  intent = new Intent("talvotro_Adress_Update");
                  intent.putExtra("Address", (Parcelable)value);
                  MyService.addressUpdateEnabled = this.service.broadcaster.sendBroadcast(intent);
               }
            }
         }
         break;
      default:
         int currentSpeedKmh = MyService.speedKmh;
         // Uptime matches the clock postAtTime uses. Example: 12345 becomes 13000, and an exact
         // 13000 becomes 14000, because a remainder of 0 still adds 1000.
         long time = SystemClock.uptimeMillis();
         // align the next tick to the start of the next full second
         time += 1000L - time % 1000L;
         this.service.handler.postAtTime(this.service.periodicTask, time);
         // Speed above 0.5 advances the two pause counters, speed at or below 0.5 the two time
         // counters, once per tick.
         if (this.service.currentSpeed > 0.5) {
            MyMethods.pauseSpare++;
            MyMethods.extra_pauseTime++;
         }

         if (this.service.currentSpeed <= 0.5) {
            MyMethods.plus_time++;
            MyMethods.extra_time++;
         }

         // Each tick ends with a ClockSec broadcast.
         Intent clockIntent = new Intent("ClockSec");
         this.service.broadcaster.sendBroadcast(clockIntent);
      }

   }
}

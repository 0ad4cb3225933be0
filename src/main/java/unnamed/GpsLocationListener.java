/*
 * Forwards GPS fixes to the owning source's MyService, filtered by the source's state fields; the
 * three provider callbacks are empty.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.talvotro.motorcar.MyService;

public final class GpsLocationListener implements LocationListener {

   public final AndroidLocationSource owner;

   public GpsLocationListener(AndroidLocationSource owner) {

      this.owner = owner;

   }

   public final void onLocationChanged(Location location) {
	   AndroidLocationSource source = owner;
	    MyService service = (MyService) source.service;
		   if (location != null) {
			   int state = source.sourceState;
			   // A fix is passed on when sourceState and sourceFlag are both -1, or when
			   // sourceState is 3 or more. For example, state 2 drops the fix.
			   if (state == -1 && source.sourceFlag == -1) {
				   service.onGpsLocation(location);
		   } else if (state >= 3) {
			   service.onGpsLocation(location);
		   }
	   }
   }

   public void onProviderDisabled(String provider) {
   }

   public void onProviderEnabled(String provider) {
   }

   public void onStatusChanged(String provider, int status, Bundle extras) {
   }
}

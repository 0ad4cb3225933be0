/*
 * Binder stub that receives location callbacks and turns each incoming transaction into a message
 * object queued on the shared MessageContext, so the work is not done inside dispatchTransaction
 * itself. Code 1 carries an optional LocationResult, code 2 an optional LocationAvailability and
 * code 3 signals that a flush finished. setRequest swaps the active request holder under the
 * MessageContext lock.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationCallbackStub extends BinderBase implements LocationCallbackApi {
    public final MessageContext callback;

    public LocationCallbackStub(MessageContext callback) {
        super("com.google.android.gms.location.ILocationCallback", 6);
        this.callback = callback;
    }

    @Override
    public final boolean dispatchTransaction(Parcel data, int code) {
        MessageContext receiver = callback;
        switch (code) {
            case 1:
                Parcelable.Creator<LocationResult> resultCreator = LocationResult.CREATOR;
                // A leading int of 0 marks an absent parcelable, so result may be null; otherwise
                // the creator reads it from the rest of the parcel.
                LocationResult result = data.readInt() == 0 ? null : resultCreator.createFromParcel(data);
                ParcelUtils.enforceNoDataAvail(data);
                receiver.getQueue().enqueue(new PageCallback(22, result));
                return true;
            case 2:
                Parcelable.Creator<LocationAvailability> availabilityCreator = LocationAvailability.CREATOR;
                LocationAvailability availability = data.readInt() == 0 ? null : availabilityCreator.createFromParcel(data);
                ParcelUtils.enforceNoDataAvail(data);
                receiver.getQueue().enqueue(new ActivityHolder(availability));
                return true;
            case 3:
                notifyFlushComplete();
                return true;
        }
        // Returning false reports the transaction code as not handled.
        return false;
    }

    public final void setRequest(LocationRequestHolder listenerHolder) {
        MessageContext locationCallback = callback;
        // The lock is the MessageContext object itself, so it also excludes any other code
        // synchronizing on it.
        synchronized (locationCallback) {
            LocationRequestHolder existingListener = (LocationRequestHolder) locationCallback.activeRequest;
            LocationRequestHolder locationCallback2 = listenerHolder;
            // Passing the current holder again changes nothing.
            if (existingListener == locationCallback2) {
                return;
            }
            LocationRequestHolder mShellPersistentPageManager = (LocationRequestHolder) locationCallback.activeRequest;
            // The old holder's listener and pending callback are cleared before it is replaced, so
            // it no longer references them.
            mShellPersistentPageManager.listener = null;
            mShellPersistentPageManager.pendingCallback = null;
            locationCallback.activeRequest = locationCallback2;
        }
    }

    public final void notifyFlushComplete() {
        callback.getQueue().enqueue(new PageCallback(23, this));
    }
}

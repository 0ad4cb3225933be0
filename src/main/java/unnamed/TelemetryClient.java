/*
 * A kx0-based client built with 270 and the caller's settings and callbacks, keeping args for q. t
 * returns the IClientTelemetryService descriptor and u the telemetry START action string.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryClient extends kx0 {

    public final qw2 args;

    public TelemetryClient(Context context, Looper looper, pz2 clientSettings, qw2 args, qx0 connectionCallbacks, rx0 onConnectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.args = args;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    public final IInterface n(IBinder b) {
        // A null binder gives null. Otherwise the local interface is used when it is already a
        // tn3, and in any other case the binder is wrapped in a new tn3 with the same descriptor.
        if (b == null) {
            return null;
        } else {
            IInterface local = b.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            return local instanceof tn3 ? (tn3) local : new tn3(b, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
        }
    }

    @Override
    public final boolean v() {
        return true;
    }


    @Override
    public final jk0[] p() {
        return f61.f;
    }

    @Override
    public final Bundle q() {
        qw2 settings = this.args;
        // getClass() throws NullPointerException for a null args. The returned Bundle is always
        // empty, whatever args holds.
        settings.getClass();
        return new Bundle();
    }

    @Override
    public final String t() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String u() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

}

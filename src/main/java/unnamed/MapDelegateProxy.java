/*
 * Wraps a remote binder, passing BinderProxyBase the delegate's interface descriptor and a 0 that
 * BinderProxyBase interprets.
 */
package unnamed;

import android.os.IBinder;

/** Binder proxy for the maps service's map delegate (IGoogleMapDelegate). */
public final class MapDelegateProxy extends BinderProxyBase {
    public MapDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 0);
    }
}

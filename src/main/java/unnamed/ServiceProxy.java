/*
 * Ties BinderProxyBase to the RemoteService type; the constructor only forwards the binder,
 * descriptor and code.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends BinderProxyBase implements RemoteService {
    public ServiceProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}

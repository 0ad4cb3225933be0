/*
 * Binds ServiceInterface to a binder, passing the binder, the string and the int unchanged to
 * BinderBase2.
 */
package unnamed;

import android.os.IBinder;

public final class BinderServiceProxy extends BinderBase2 implements ServiceInterface {
    public BinderServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}

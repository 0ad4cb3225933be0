/*
 * Passes binder, descriptor and code unchanged to BinderBase2.
 */
package unnamed;

import android.os.IBinder;

public final class IpcServiceProxy extends BinderBase2 {
   public IpcServiceProxy(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}

/*
 * Passes a remote IBinder, interface name and method constant to BinderBase2, exposing them as a
 * RemoteInterface.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy  extends  BinderBase2 implements RemoteInterface {
   public RemoteServiceProxy(IBinder remote, String interfaceName, int methodConstant) {
      super( remote, interfaceName, methodConstant);
   }
}

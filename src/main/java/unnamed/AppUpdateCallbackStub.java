/*
 * Base Binder callback for the app update service protocol. The constructor attaches the callback
 * interface descriptor so incoming calls reach this object. Each callback first releases its task
 * from the host's task tracker, then logs the callback name through the transport logger.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public abstract class AppUpdateCallbackStub extends BinderBase implements IInterface {
	
    public final UpdateHost callbackHost;
    public final AppLogger transport;
    public final TaskSource task;

    public AppUpdateCallbackStub(UpdateHost callbackHost, AppLogger transport, TaskSource task) {
        super(3);
        attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
        this.callbackHost = callbackHost;
        this.transport = transport;
        this.task = task;
    }

    public void onRequestInfo(Bundle bundle) {
        this.callbackHost.taskTracker.release(this.task);
        this.transport.log("onRequestInfo", new Object[0]);
    }

    public void onCompleteUpdate(Bundle bundle) {
        this.callbackHost.taskTracker.release(this.task);
        this.transport.log("onCompleteUpdate", new Object[0]);
    }
}

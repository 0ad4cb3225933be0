package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/**
 * The measurement service across its binder (Google Play services).
 */
public interface RemoteService {
    /** Trigger URIs registered for the app. */
    List getTriggerUris(Bundle arguments, ConditionalFilter app) throws RemoteException;

    /** The event packed as the service would upload it. */
    byte[] bundleEvent(EventParcel event, String appId) throws RemoteException;

    /** Conditional user properties of the app matching origin and expression. */
    List getConditionalUserProperties(String origin, String expression, ConditionalFilter app) throws RemoteException;
}

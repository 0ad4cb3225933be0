/*
 * Gathers logging and throwing helpers under one log tag. The host helpers all end in onWrongHost
 * and the remote helpers in onRemoteException. The iterator helpers throw NoSuchElementException
 * themselves, so they never return the value their signature declares. As an OnFailureListener, an
 * instance logs a failed update check.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.NoSuchElementException;

/**
 * Reports for the screens and iterators. A fragment attached to a host that is not the launcher's
 * activity, or a map call whose remote service failed, is written to the log and the caller
 * carries on with its fallback. Iterators that run past their end throw NoSuchElementException.
 * An instance is the failure listener of the in-app update check, which only logs the failure.
 */
public class ActivityUtils implements OnFailureListener {
    public static final String TAG = "ActivityUtils";

    @Override
    public void onFailure(Exception e) {
        Log.w(TAG, "App update check failed", e);
    }

    /** The fragment's host does not implement what the fragment needs. */
    public static void onWrongHost(Context context) {
        // The log line names the host by its toString.
        Log.e(TAG, context + " must implement MyListFragment.OnItemSelectedListener");
    }

    /**
     * This method and the three after it only forward to onWrongHost, so each one logs the same
     * line.
     */
    public static void reportWrongHost(Context context) {
        onWrongHost(context);
    }

    public static void reportInvalidContext(Context context) {
        onWrongHost(context);
    }

    public static void onUnsupportedHost(Context context) {
        onWrongHost(context);
    }

    public static void checkContext(Context context) {
        onWrongHost(context);
    }

    /** A call to the remote map service failed. */
    public static void onRemoteException(RemoteException e) {
        Log.e(TAG, "Remote map service call failed", e);
    }

    /**
     * Only forwards to onRemoteException.
     */
    public static void handleRemoteException(RemoteException e) {
        onRemoteException(e);
    }

    /** Always throws: the iterator has no further element. */
    public static NoSuchElementException noSuchElement() {
        // The return type lets the call stand inside a throw statement, but the method throws
        // first and never returns.
        throw new NoSuchElementException();
    }

    public static NoSuchElementException throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static NoSuchElementException b() {
        throw new NoSuchElementException();
    }
}

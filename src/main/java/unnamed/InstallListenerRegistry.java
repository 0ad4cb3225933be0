/*
 * Holds the listener set and a logger tagged AppUpdateListenerRegistry; because it is a HashSet, a
 * listener added twice is kept once and told about each update once.
 */
package unnamed;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.HashSet;

/**
 * The listeners told about an in-app update's progress. DispatchingBroadcastReceiver (kind 5)
 * reads each update broadcast for this app into an InstallState and hands it to every listener;
 * changes to listeners are made while holding this registry's lock.
 */
public final class InstallListenerRegistry {
    public final PlayCoreLogger logger = new PlayCoreLogger("AppUpdateListenerRegistry");
    public final HashSet<InstallStateUpdatedListener> listeners = new HashSet<>();
}

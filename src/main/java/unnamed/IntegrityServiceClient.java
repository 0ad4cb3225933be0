/*
 * Holds the state of a client for a service named "IntegrityService": the context, the service
 * intent, a pending list, an id counter and a set of outstanding callbacks guarded by lock.
 * getHandler lazily creates one HandlerThread per client name and keeps its Handler in a static
 * map, so all clients with the same name share one background thread. notifyBinderDied fails every
 * outstanding callback with a RemoteException while holding lock, then empties the set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class IntegrityServiceClient
{
	public final Context context;
	public final String name;
	public final Intent serviceIntent;
	public IntegrityListener listener;
	public final ArrayList pending;
	public final HashSet<IntegrityCallback> callbacks;
	public final Object lock;
	public final ConnectionCallback connectionCallback;
	public final DeathRecipient deathRecipient;
	public final WeakReference ownerRef;
	/**
	 * Shared by all instances and keyed by client name; entries are never removed here, so each
	 * thread lives as long as the process.
	 */
	public static final HashMap<String, Handler> handlers = new HashMap<>();
	public final AtomicInteger nextId;
	public IntegrityConnection connection;
	public boolean bound;

	public final Handler getHandler()
	{
		HashMap<String, Handler> map = handlers;
		String key = this.name;
		// The check and the insert run under one lock on the map, so two callers with the same
		// name cannot both start a thread.
		synchronized (map)
		{
			boolean absent = !map.containsKey(key);
			if (absent)
			{
				// The second argument is the thread priority.
				HandlerThread thread = new HandlerThread(key, 10);
				thread.start();
				Handler handler = new Handler(thread.getLooper());
				map.put(key, handler);
			}
			return (Handler) handlers.get(key);
		}
	}

	public final void notifyBinderDied()
	{
		synchronized (lock)
		{
			HashSet<IntegrityCallback> callbacks = this.callbacks;
			for (IntegrityCallback task : callbacks)
			{
				// Each callback gets its own exception instance whose message carries the client
				// name.
				RemoteException exception = new RemoteException(name + " : Binder has died.");
				task.trySetException(exception);
			}
			// Clearing inside the same lock ensures no callback is failed twice.
			callbacks.clear();
		}
	}


	public IntegrityServiceClient(Context context, ConnectionCallback connectionCallback, Intent integrityServiceIntent)
	{
		this.context = context;
		this.connectionCallback = connectionCallback;
		name = "IntegrityService";
		serviceIntent = integrityServiceIntent;
		this.pending = new ArrayList<>();
		this.callbacks = new HashSet<IntegrityCallback>();
		lock = new Object();
		deathRecipient = new DeathRecipient(0, this);
		// Starts empty; get() on this reference returns null.
		ownerRef = new WeakReference<>(null);
		nextId = new AtomicInteger(0);
	}
}

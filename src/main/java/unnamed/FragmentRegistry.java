/*
 * Acts in several roles, chosen by the constructor, through four untyped fields that each method
 * casts as its role needs: fragment bookkeeping (active map by id, added list), a weak-reference
 * resource cache, a chain of script scopes, wrappers for action-mode callbacks, player-widget
 * registration, and an animation cancel listener. Calling a method meant for one role on an
 * instance built for another throws ClassCastException. getInstance lazily makes a single default
 * instance in the widget role, whose widget map, broadcast receiver and Handler are shared by
 * registerWidget, unregisterWidget and releaseVisualizer.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.os.CancellationSignal;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FragmentRegistry implements CancellationSignal.OnCancelListener {

	public final Object activeMap;

	public Object callbacks;

	public Object list;

	public final Object refQueue;

	public static FragmentRegistry sInstance;
	public static boolean sReleaseSupported = true;

	/**
	 * Synchronized so that concurrent first calls create only one instance. The default branch
	 * creates a Handler on the calling thread, so that thread needs a Looper.
	 */
	public static synchronized FragmentRegistry getInstance() {
		if (sInstance == null) {
			sInstance = new FragmentRegistry(0);
		}
		return sInstance;
	}

	/**
	 * put returns the reference that was stored before under the key. Its resource is nulled and
	 * the reference cleared so it no longer holds the old value.
	 */
	public synchronized void activate(final CacheKey2 key, CacheValue value) {
		ResourceWeakReference removed =
				(ResourceWeakReference) ((HashMap) activeMap).put(key, new ResourceWeakReference(key, value, (ReferenceQueue) this.refQueue));
		if (removed != null) {
			removed.resource = null;
			removed.clear();
		}
	}

	public FragmentRegistry(int kind) {
		switch (kind) {
			case 1:
				// In this mode `list` holds the single-thread executor, not a list, and the
				// runnable is started at construction.
				Executor executor =
						Executors.newSingleThreadExecutor(
								new PoolThreadFactory(
										0
								));
				this.activeMap = new HashMap();
				this.refQueue = new ReferenceQueue();
				list = executor;
				executor.execute(new DispatchRunnable3(1, this));
				break;
			case 3:
				// Fragment mode: `list` holds the added fragments, and `activeMap` maps each
				// fragment's who to its state manager.
				this.list = new ArrayList();
				this.activeMap = new HashMap();
				this.refQueue = new HashMap();
				break;
			default:
				// Widget mode, also used by getInstance: widget ids map to bindings, `refQueue` is
				// the receiver and `callbacks` the update Handler.
				this.activeMap = new HashMap();
				this.refQueue = new DispatchingReceiver(23, this);
				callbacks = new Handler();
				break;
		}
	}

	/**
	 * Adds a fragment to the list of fragments we know about.
	 */
	public void addFragment(BaseFragment fragment) {
		// The duplicate check runs outside the lock. A duplicate is only reported, and its added
		// flag is left as it is.
		if (((ArrayList) this.list).contains(fragment)) {
			ErrorReporter3.report("Fragment already added: " + fragment);
		} else {
			synchronized (((ArrayList) this.list)) {
				((ArrayList) this.list).add(fragment);
			}
			fragment.added = true;
		}
	}

	public void removeEntry(ResourceWeakReference entry) {
		Poolable resource;
		// The map is updated and the resource read under this lock. Storing into the cache happens
		// after the lock is released.
		synchronized (this) {
			((HashMap) activeMap).remove(entry.key);

			if (!entry.isCacheable) {
				return;
			}
			resource = entry.resource;
			// A reference replaced in activate has a null resource, so it ends here and is not
			// stored.
			if (resource == null) {
				return;
			}
		}

		CacheValue value =
				new CacheValue(resource, true, false, entry.key, (CacheHolder) this.callbacks);
		((CacheHolder) this.callbacks).store(entry.key, value);
	}

	/**
	 * Returns the fragment for the given identifier if it is active, otherwise null.
	 */
	public BaseFragment findActiveFragment(String who) {
		// makeInactive leaves a null under the who, so an inactive fragment also yields null here.
		FragmentStateManager result = (FragmentStateManager) ((HashMap) activeMap).get(who);
		if (result != null) {
			return result.fragment;
		}
		return null;
	}

	/**
	 * Returns the first match in map iteration order. For each active fragment whose who differs,
	 * the search goes down into its child manager.
	 */
	public BaseFragment findFragment(String who) {
		for (Iterator<FragmentStateManager> it = ((HashMap) activeMap).values().iterator();
				 it.hasNext(); ) {
			FragmentStateManager f = it.next();
			if (f != null) {
				BaseFragment fragment = f.fragment;
				if (!who.equals(fragment.who)) {
					fragment = findFragmentByWho(fragment.childFragmentManager, who);
				}
				if (fragment != null) {
					return fragment;
				}
			}
		}
		return null;
	}

	/**
	 * The fragment with the given who among the manager's fragments or, in turn, their children.
	 */
	public static BaseFragment findFragmentByWho(FragmentManager manager, String who) {
		// Depth-first search; the recursion is as deep as the fragments are nested.
		for (Object value : manager.active.values()) {
			BaseFragment fragment = (BaseFragment) value;
			if (!who.equals(fragment.who)) {
				fragment = findFragmentByWho(fragment.childFragmentManager, who);
			}
			if (fragment != null) {
				return fragment;
			}
		}
		return null;
	}

	/**
	 * Wrappers are matched by identity with a linear scan. A new wrapper is appended, so later
	 * dispatches for the same callback reuse it.
	 */
	public ActionModeWrapper getOrCreateWrapper(androidx.appcompat.view.ActionMode callback) {
		ArrayList<ActionModeWrapper> wrappers = ((ArrayList) this.refQueue);
		int count = wrappers.size();
		for (int i = 0; i < count; i++) {
			ActionModeWrapper wrapper = wrappers.get(i);
			if (wrapper != null && wrapper.callback == callback) {
				return wrapper;
			}
		}
		ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.activeMap, callback);
		wrappers.add(wrapper);
		return wrapper;
	}

	/**
	 * Returns the state managers and skips the null slots left by makeInactive.
	 */
	public ArrayList getActiveFragments() {
		ArrayList ret = new ArrayList<>();
		for (FragmentStateManager fragment : (Collection<FragmentStateManager>) ((HashMap) activeMap).values()) {
			if (fragment != null) {
				ret.add(fragment);
			}
		}
		return ret;
	}

	/**
	 * Returns the fragments themselves and puts a null for each inactive slot, so the result is as
	 * long as the map.
	 */
	public ArrayList getActiveFragmentsWithNull() {
		ArrayList ret = new ArrayList<>();
		for (FragmentStateManager fragment : (Collection<FragmentStateManager>) ((HashMap) activeMap).values()) {
			if (fragment != null) {
				ret.add(fragment.fragment);
			} else {
				ret.add(null);
			}
		}
		return ret;
	}

	public List getAddedFragments() {
		// An empty list returns the shared immutable empty list. Otherwise a copy is taken under
		// the lock, so callers can iterate without holding it.
		if (((ArrayList) this.list).isEmpty()) {
			return Collections.EMPTY_LIST;
		}
		synchronized (((ArrayList) this.list)) {
			return new ArrayList<>(((ArrayList) this.list));
		}
	}

	/**
	 * Adds a fragment to the active set.
	 *
	 * <p>If the fragment is already present in the active set, this method does nothing.
	 */
	public void makeActive(FragmentStateManager fragment) {
		BaseFragment f = fragment.fragment;

		String who = f.who;
		HashMap map = (HashMap) activeMap;
		// Only a non-null entry counts as active, so a slot nulled by makeInactive can be made
		// active again.
		if (map.get(who) != null) {
			return;
		}

		map.put(f.who, fragment);

		if (androidx.fragment.app.FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
			Log.v("FragmentManager", "Added fragment to active set " + f);
		}
	}

	/**
	 * Removes a fragment from the fragment manager's list of active fragments.
	 */
	public void makeInactive(FragmentStateManager fragment) {
		BaseFragment f = fragment.fragment;
		// The removal callback fires before the slot is nulled, even if the fragment was not
		// active.
		if (f.removing) {
			((FragmentCallbacks) this.callbacks).onFragmentRemoved(f);
		}
		// put returns the previous value, so the log line is written only if the fragment was
		// active.
		if (((HashMap) activeMap).put(f.who, null) != null) {

			if (androidx.fragment.app.FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
				Log.v("FragmentManager", "Removed fragment from active set " + f);
			}
		}
	}

	public FragmentRegistry createChild() {
		// The child scope's parent is this scope, and it shares the same engine.
		return new FragmentRegistry(this, (ScriptEngine) this.refQueue);
	}

	/**
	 * Walks from this scope up through the parents held in `list`; the nearest scope that defines
	 * the name wins, so inner names shadow outer ones. An undefined name throws
	 * IllegalArgumentException.
	 */
	public SourceMessage lookupVariable(String name) {
		FragmentRegistry current = this;
		do {
			HashMap map = (HashMap) current.activeMap;
			if (map.containsKey(name)) {
				return (SourceMessage) map.get(name);
			}
			current = (FragmentRegistry) current.list;
		} while (current != null);
		throw new IllegalArgumentException(name + " is not defined");
	}

	/**
	 * Evaluates the nodes in index order in this scope. It stops at the first ControlSignal and
	 * returns it; an empty sequence returns SourceMessage.EMPTY.
	 */
	public SourceMessage evaluateChain(ArrayValue sequence) {
		SourceMessage result = SourceMessage.EMPTY;
		Iterator iterator = sequence.indices();
		while (iterator.hasNext()) {
			int index = ((Integer) iterator.next()).intValue();
			result = ((ScriptEngine) this.refQueue).evaluate(this, sequence.nodeAt(index));
			if (result instanceof ControlSignal) {
				break;
			}
		}
		return result;
	}

	public SourceMessage evaluate(SourceMessage expression) {
		return ((ScriptEngine) this.refQueue).evaluate(this, expression);
	}

	public void setLocal(String name, SourceMessage object) {
		// Names held in `callbacks` cannot be assigned, and an attempt is silently ignored. A null
		// value removes the local.
		if (!((HashMap) this.callbacks).containsKey(name)) {
			HashMap map = (HashMap) this.activeMap;
			if (object == null) {
				map.remove(name);
			} else {
				map.put(name, object);
			}
		}
	}

	public boolean hasVariable(String name) {
		FragmentRegistry current = this;
		do {
			HashMap map = (HashMap) current.activeMap;
			if (map.containsKey(name)) {
				return true;
			}
			current = (FragmentRegistry) current.list;
		} while (current != null);
		return false;
	}

	/**
	 * Assigns in the nearest scope that already defines the name; if no scope does, in this one.
	 * Example with A→B→C and the name defined only in C: A passes to B because B's chain has it, B
	 * passes to C, and C holds it, so C is assigned. hasVariable rescans the chain at each step.
	 */
	public void setVariable(String name, SourceMessage object) {
		FragmentRegistry current = this;
		HashMap map;
		FragmentRegistry other;
		while (true) {
			map = (HashMap) current.activeMap;
			other = (FragmentRegistry) current.list;
			if (!map.containsKey(name)) {
				if (other == null || !other.hasVariable(name)) {
					break;
				}
			} else {
				break;
			}
			current = other;
		}
		// The protected-name check uses the chosen scope's set, not this scope's.
		if (!((HashMap) current.callbacks).containsKey(name)) {
			if (object == null) {
				map.remove(name);
			} else {
				map.put(name, object);
			}
		}
	}

	public FragmentRegistry(FragmentRegistry parent, ScriptEngine engine) {
		// Scope constructor: locals in `activeMap`, protected names in `callbacks`, parent in
		// `list`, engine in `refQueue`.
		this.activeMap = new HashMap();
		callbacks = new HashMap();
		this.list = parent;
		this.refQueue = engine;
	}

	public FragmentRegistry(Object list, Object activeMap, Object refQueue, Object callbacks) {
		this.list = list;
		this.activeMap = activeMap;
		this.refQueue = refQueue;
		this.callbacks = callbacks;
	}

	public FragmentRegistry(Context ctx, ActionMode.Callback callback) {
		// Action-mode role: a Context, the wrapped callback, the list of wrappers, and a map from
		// each menu to its wrapper.
		this.activeMap = ctx;
		this.list = callback;
		this.refQueue = new ArrayList();
		callbacks = new SimpleArrayMap(0);
	}

	public boolean dispatchActionItemClicked(androidx.appcompat.view.ActionMode callback, MenuItem item) {
		// A new item wrapper is made on every click, whereas menu wrappers are cached.
		return ((ActionMode.Callback) this.list).onActionItemClicked(getOrCreateWrapper(callback), new MenuItemWrapperICS((Context) this.activeMap, (SupportMenuItem) item));
	}

	public boolean dispatchCreateActionMode(androidx.appcompat.view.ActionMode callback, Menu menu) {
		ActionMode.Callback wrapped = (ActionMode.Callback) this.list;
		ActionModeWrapper wrapper = getOrCreateWrapper(callback);
		SimpleArrayMap menus = (SimpleArrayMap) this.callbacks;
		// Reuse the wrapper already created for this menu, if any
		Menu menuWrapper = (Menu) menus.get(menu);
		if (menuWrapper == null) {
			menuWrapper = new MenuWrapperICS((Context) this.activeMap, (SupportMenu) menu);
			menus.put(menu, menuWrapper);
		}
		return wrapped.onCreateActionMode(wrapper, menuWrapper);
	}

	public void registerWidget(int widgetId, WidgetBinding alarmManager, LocalBroadcaster broadcaster) {
		Handler updateHandler = (Handler) callbacks;
		HashMap mWidgets = (HashMap) this.activeMap;
		// Only the first registration starts the work. If playback is on and there is no
		// visualizer, pending messages are dropped and an update is posted after 1000 ms; the
		// receiver is registered for the player-update broadcast.
		if (mWidgets.isEmpty()) {
			if (PlayerWidgetFragment.isPlaying && (Visualizer) this.list == null) {
				updateHandler.removeCallbacksAndMessages(null);
				updateHandler.postDelayed(new RunnableDispatcher(9, this), 1000L);
			}
			broadcaster.register((DispatchingReceiver) this.refQueue, new IntentFilter(
					"com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
		}

		// The id is boxed to Integer, the same key type that unregisterWidget removes. An id that
		// is already present keeps its first binding.
		if (!mWidgets.containsKey(widgetId)) {
			mWidgets.put(widgetId, alarmManager);
		}
	}

	@Override
	public void onCancel() {
		// The view comes from `list`, its container from `activeMap` and the controller from
		// `refQueue`; `callbacks` appears only in the log text.
		final View view = (View) this.list;
		view.clearAnimation();
		((ViewGroup) this.activeMap).endViewTransition(view);
		((AnimationController) this.refQueue).finish();
		if (androidx.fragment.app.FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
			Log.v("FragmentManager",
					"Animation from operation "
							+ ((FragmentOperation) this.callbacks)
							+ " has been cancelled.");
		}
	}

	public void unregisterWidget(int widgetId, LocalBroadcaster broadcaster) {
		HashMap mWidgets = (HashMap) this.activeMap;

		mWidgets.remove(Integer.valueOf(widgetId));

		Handler updateHandler = ((Handler) callbacks);

		// When the last widget is gone, the receiver is unregistered, pending updates are dropped
		// and the visualizer is released.
		if (mWidgets.isEmpty()) {
			broadcaster.unregister((DispatchingReceiver) this.refQueue);
			updateHandler.removeCallbacksAndMessages(null);
			releaseVisualizer();
		}

	}

	public void releaseVisualizer() {
		// One failed release clears the static flag for every instance, and later calls then leave
		// `list` untouched.
		if (sReleaseSupported && (Visualizer) this.list != null) {
			try {
				((Visualizer) list).release();
			} catch (Exception e) {
				sReleaseSupported = false;
			}
			this.list = null;
		}
	}
}

/*
 * Task entry for a time-ordered queue. scheduleTask inserts it into a TimedEntry while holding
 * both locks, compareTo orders entries by nanoTime, and dispose removes it from its queue. dispose
 * then leaves a marker in _heap, so the task cannot be queued again. _heap holds either the owning
 * queue or that marker.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class DelayedTask implements Runnable, Comparable, DisposableHandle {
	private volatile Object _heap;
	public long nanoTime;
	public int index;

	/**
	 * Returns null when _heap holds the disposed marker or nothing at all.
	 */
	public final BaseEntry2 getHeap() {
		Object obj = this._heap;
		return obj instanceof BaseEntry2 ? (BaseEntry2) obj : null;
	}

	/**
	 * Returns 0 when the task was inserted, 1 when isCompletedUpdater reads non-zero for the loop,
	 * and 2 when this task was already disposed. The queue timestamp only moves forward and never
	 * past the earliest queued task, and the task's time is raised to at least that timestamp. For
	 * example, with timestamp 100, first task 80 and now 120: now becomes 80, the timestamp stays
	 * 100, and a task at 90 is raised to 100.
	 */
	public final int scheduleTask(long now, TimedEntry delayed, Request eventLoop) {
		synchronized (this) {
			if (_heap == CoroutineUtils.DISPOSED) {
				return 2;
			} else {
				int result;
				synchronized (delayed) {
					DelayedTask[] tasks = delayed.tasks;
					DelayedTask firstTask = tasks != null ? tasks[0] : null;
					if (Request.isCompletedUpdater.get(eventLoop) == 0) {
						if (firstTask == null) {
							delayed.timestamp = now;
						} else {
							long min;
							min = firstTask.nanoTime;
							// Signed differences are compared instead of raw values so the
							// ordering still holds if nano times wrap around.
							if (min - now < 0L) {
								now = min;
							}
							if (now - delayed.timestamp > 0L) {
								delayed.timestamp = now;
							}
						}
						if (nanoTime - delayed.timestamp < 0L) {
							nanoTime = delayed.timestamp;
						}
						delayed.insert(this);
						result = 0;
					} else {
						result = 1;
					}
					return result;
				}
			}
		}
	}

	@Override
	public final void dispose() {
		synchronized (this) {
			Object obj = this._heap;
			Marker disposed = CoroutineUtils.DISPOSED;
			if (obj != disposed) {
				BaseEntry2 delayed;
				if (obj instanceof TimedEntry) {
					delayed = (TimedEntry) obj;
				} else {
					delayed = null;
				}
				if (delayed != null) {
					delayed.remove(this);
				}

				this._heap = disposed;
			}
		}
	}

	/**
	 * Only the sign of the long difference is returned, so a large gap cannot overflow an int
	 * result.
	 */
	@Override
	public final int compareTo(@NonNull Object obj) {
		DelayedTask delayedTaskSchedulerRunnable = (DelayedTask) obj;
		long nowNanos = nanoTime;
		long difference = nowNanos - delayedTaskSchedulerRunnable.nanoTime;
		if (difference > 0L) {
			return 1;
		}
		if (difference < 0L) {
			return -1;
		}
		return 0;
	}

	public final void setHeap(TimedEntry heap) {
		if (_heap != CoroutineUtils.DISPOSED) {
			_heap = heap;
			return;
		}
		Logger3.require("Failed requirement.");
	}

	@Override
	public String toString() {
		return "Delayed[nanos=" + nanoTime + "]";
	}
}

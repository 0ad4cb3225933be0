/*
 * Executor base: execute hands each task to the subclass's schedule with a nanosecond unit.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduledExecutor implements Disposable {
	public void execute(Runnable runnable) {
		schedule(runnable, TimeUnit.NANOSECONDS);
	}

	public abstract Disposable schedule(Runnable runnable, TimeUnit unit);
}

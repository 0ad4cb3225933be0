/*
 * Base for constraint matchers tied to a StateTracker. matches succeeds only when hasConstraint
 * holds for the work spec and the subclass accepts the tracker's current state. asFlow wraps a
 * FilterCollector for this object in a BufferedFlow.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FilterFlow implements Matcher3 {
	@NonNull
	public final StateTracker source;

	public FilterFlow(@NonNull StateTracker tracker) {
		this.source = tracker;
	}

	public abstract int getBufferSize();

	@Override
	public final boolean matches(@NonNull WorkSpec workSpec) {
		return hasConstraint(workSpec) && accepts(source.getState());
	}

	public abstract boolean accepts(@Nullable Object value);

	@NonNull
	@Override
	public final BufferedFlow asFlow(@NonNull FlowSource tracer) {
		FilterCollector function = new FilterCollector(this, null, 0);
		return new BufferedFlow(function, EmptyCoroutineContext.INSTANCE, -2, 1);
	}
}

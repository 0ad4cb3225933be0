/*
 * Passes an item downstream only when its selected key differs from the key of the item just
 * before it. Unfused items arrive through onNext and tryOnNext. With fusion, downstream pulls
 * through poll, which applies the same filter to queued items. Both paths share lastValue and
 * hasValue.
 */
package unnamed;

/**
 * Filters out multiple equal consecutive items, comparing the keys selected from them.
 */
public final class DistinctUntilChangedObserver extends BaseObserver {

	public final Mapper keySelector;

	public final ComponentHelper comparer;

	public Object lastValue;

	public boolean hasValue;

	public DistinctUntilChangedObserver(Observer actual, KeySelector keySelector, ComponentHelper comparer) {
		super(actual);
		this.keySelector = keySelector;
		this.comparer = comparer;
	}

	@Override
	public void onNext(Object t) {
		if (!tryOnNext(t)) {
			// A dropped item consumed one unit of demand, so one more item is requested from
			// upstream to make up for it.
			upstream.request(1);
		}
	}

	@Override
	public boolean tryOnNext(Object t) {
		if (done) {
			return false;
		}

		// With fusion active, items are passed through unfiltered here, because filtering happens
		// in poll instead.
		if (fusionMode != 0) {
			return downstream.tryOnNext(t);
		}

		Object key;
		try {
			key = keySelector.apply(t);

			if (hasValue) {
				boolean equal = ValueComparison.areEqual(lastValue, key);
				// lastValue is updated even when the keys are equal, so each key is compared with
				// the one just before it: keys A, A, B, A emit the first, third and fourth items.
				lastValue = key;
				if (equal) {
					return false;
				}
			} else {
				hasValue = true;
				lastValue = key;
			}
		} catch (Throwable ex) {
			// An exception from the key selector or the comparison ends the stream through
			// onError; returning true stops onNext from requesting a replacement.
			onError(ex);
			return true;
		}

		downstream.onNext(t);
		return true;
	}

	@Override
	public Object poll() {
		for (;;) {
			Object v = queue.poll();
			if (v == null) {
				return null;
			}

			// Exceptions from the key selector are not caught here and propagate to the caller of
			// poll.
			Object key = keySelector.apply(v);
			if (!hasValue) {
				hasValue = true;
				lastValue = key;
				return v;
			}

			if (!ValueComparison.areEqual(lastValue, key)) {
				lastValue = key;
				return v;
			}
			lastValue = key;
			// In any fusion mode other than 1, each skipped queued item is paid back with a
			// request for one more.
			if (fusionMode != 1) {
				upstream.request(1);
			}
		}
	}

}

/*
 * On clearing, a non-empty disposables map makes onCleared throw the throwable
 * StringFormat.toThrowable builds from its first value; an empty map just has its size reset to
 * zero.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public class DisposableViewModel extends ViewModel {
	public final SparseObjectMap disposables = new SparseObjectMap();

	@Override
	public final void onCleared() {
		SparseObjectMap iterator = this.disposables;
		int i = iterator.size;
		Object[] array = iterator.values;
		if (i > 0) {
			throw StringFormat.toThrowable(array[0]);
		} else {
			for (int j = 0; j < i; ++j) {
				array[j] = null;
			}
			iterator.size = 0;
		}
	}
}

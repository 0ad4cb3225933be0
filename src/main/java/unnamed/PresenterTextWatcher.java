/*
 * Text watcher that forwards the before-change and after-change callbacks to the presenter's
 * delegate, looking the delegate up again on every call.
 */
package unnamed;

import android.text.Editable;

public final class PresenterTextWatcher extends SimpleTextWatcher {
    public final Presenter presenter;

    public PresenterTextWatcher(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        presenter.getDelegate().onBeforeTextChanged();
    }

    @Override
    public final void afterTextChanged(Editable e) {
        presenter.getDelegate().onAfterTextChanged();
    }
}

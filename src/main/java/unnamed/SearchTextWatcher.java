/*
 * Debounces typing in the owner's search field: every text change cancels the pending
 * SuggestListener and posts a new one to run 300 ms later.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {

    public final NaviMapFragment owner;


    public SearchTextWatcher(NaviMapFragment naviMapFragment) {

        this.owner = naviMapFragment;

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        NaviMapFragment fragment = owner;
        Handler handler = fragment.mainHandler;
        SuggestListener suggestListener = fragment.suggestListener;
        if (suggestListener != null) {
            // Cancelling the previous runnable means, for example, that three keystrokes 100 ms
            // apart trigger one suggestion run, 300 ms after the last.
            handler.removeCallbacks(suggestListener);
        }
        SuggestListener newSuggestListener = new SuggestListener(this, 1, s);
        // Stored on the fragment so the next change can cancel it.
        fragment.suggestListener = newSuggestListener;
        handler.postDelayed(newSuggestListener, 300);
    }
}

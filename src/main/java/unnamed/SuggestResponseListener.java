/*
 * Receives search suggestion results for a NaviMapFragment. Errors are only logged under the
 * SUGGEST tag. Each response's item list is handed to a SuggestUiTask that runs on the host
 * activity's UI thread.
 */
package unnamed;

import android.util.Log;

import com.yandex.mapkit.search.SuggestItem;
import com.yandex.mapkit.search.SuggestResponse;
import com.yandex.mapkit.search.SuggestSession;

import java.util.List;

public final class SuggestResponseListener implements SuggestSession.SuggestListener {
    public final NaviMapFragment owner;

    public SuggestResponseListener(NaviMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(com.yandex.runtime.Error error) {
        Log.e("SUGGEST", "error: " + error);
    }

    @Override
    public final void onResponse(SuggestResponse suggestResponse) {
        final List<SuggestItem> items = suggestResponse.getItems();
        // The list is passed on as it came, with no copy or filtering here.
        owner.hostActivity.runOnUiThread(new SuggestUiTask(this, 2, items));
    }
}

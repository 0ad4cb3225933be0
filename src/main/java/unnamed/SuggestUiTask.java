/*
 * Replaces the suggestion adapter's contents with one answer's items, refreshes the list and sets
 * its visibility.
 */
package unnamed;

import android.view.View;

import com.yandex.mapkit.search.SuggestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the suggestions of one answer of the suggest session in the Yandex map widget's list
 * (kind 2, run on the UI thread). An empty answer hides the list.
 */
public final class SuggestUiTask implements Runnable {
    public final SuggestResponseListener listener;
    public final int kind;
    public final List<SuggestItem> items;

    public SuggestUiTask(SuggestResponseListener listener, int kind, List<SuggestItem> items) {
        this.listener = listener;
        this.kind = kind;
        this.items = items;
    }

    @Override
    public void run() {
        NaviMapFragment fragment = listener.owner;
        // Either view object may be null when this runs; the answer is then ignored.
        if (fragment.suggestAdapter == null || fragment.suggestList == null) return;
        // The adapter's own list is modified in place, so this cast expects it to be an ArrayList,
        // and the adapter keeps the same list object.
        ArrayList<SuggestItem> shown = (ArrayList<SuggestItem>) fragment.suggestAdapter.items;
        shown.clear();
        shown.addAll(items);
        fragment.suggestAdapter.notifyDataSetChanged();
        fragment.suggestList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

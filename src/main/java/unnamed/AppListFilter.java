/*
 * Plugs into Android's Filter. performFiltering runs on Filter's worker thread and builds a fresh
 * list; publishResults then runs on the UI thread and swaps that list into the adapter. This class
 * replaces the adapter's list rather than editing it.
 */
package unnamed;

import android.widget.Filter;

import com.talvotro.motorcar.applications_menu;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the app menu grid by a search text: the apps whose label contains it (ignoring case)
 * stay; an empty text keeps all. The list searched is every cached app while hidden apps are
 * shown, else only the visible ones. kind 0 is the only filter.
 */
public final class AppListFilter extends Filter {
    public final AppsMenuAdapter adapter;
    public final int kind;

    public AppListFilter(AppsMenuAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // cachedApps is copied, so the loop reads a snapshot while it runs on the worker thread.
        ArrayList source = adapter.menu.appsHidden
                ? new ArrayList(applications_menu.cachedApps)
                : AppsMenuAdapter.collectVisibleItems();
        ArrayList<AppInfo> found = new ArrayList<>();
        // The text is trimmed and lowered with the default locale, so " Map " finds "Maps" and
        // "Google Maps". A null or blank text matches every app, including one whose label is
        // null.
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
        for (Object item : source) {
            AppInfo app = (AppInfo) item;
            if (query.isEmpty() || (app.label != null && app.label.toString().toLowerCase(Locale.getDefault()).contains(query))) {
                found.add(app);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}

/*
 * Filters the application menu's grid adapter by the search text: each text change or submit
 * builds a new AppListFilter over menu.gridAdapter, with argument 0, and runs it.
 */
package unnamed;

import android.widget.SearchView;

import com.talvotro.motorcar.applications_menu;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final applications_menu menu;

    public SearchQueryListener(applications_menu am) {
        this.menu = am;
    }

    @Override
    public final boolean onQueryTextChange(String queryText) {
        AppsMenuAdapter adapter = this.menu.gridAdapter;
        AppListFilter filter = new AppListFilter(adapter, 0);
        filter.filter(queryText);
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String queryText) {
        AppsMenuAdapter adapter = this.menu.gridAdapter;
        AppListFilter filter = new AppListFilter(adapter, 0);
        filter.filter(queryText);
        // Returning false lets the SearchView carry out its default submit action.
        return false;
    }
}

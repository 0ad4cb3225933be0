/*
 * Merges the result of a finished Firestore query for themes into the fragment's list of themes,
 * then tells the adapter to redraw. It reads fragment.themes and appends to it, and the adapter
 * shows that same list. For each document, isListed scans the list one entry at a time before
 * anything is added, so a package name already listed is never added twice, even when the query
 * runs again.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Adds the themes of the Firestore collection "Theme" to the download tab's list. Each document
 * gives a theme's "name", "package" and "image" (the preview URL). A document without a package,
 * a theme already installed and a theme already listed are left out. A failed query adds nothing.
 */
public final class ThemeListCallback implements OnCompleteListener<QuerySnapshot> {
    public final ThemeDownloadFragment fragment;

    public ThemeListCallback(ThemeDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // The fragment may have left its activity before the answer came.
        if (!task.isSuccessful() || fragment.themeHostActivity == null || fragment.themeAdapter == null) {
            return;
        }
        // Each entry is appended at once, so isListed also catches a package that appears twice
        // within this same result.
        for (QueryDocumentSnapshot document : task.getResult()) {
            String packageName = document.getString("package");
            if (packageName == null || fragment.themeHostActivity.containsTheme(packageName) || isListed(packageName)) {
                continue;
            }
            TripleHolder theme = new TripleHolder();
            theme.first = document.getString("name");
            theme.second = packageName;
            theme.third = document.getString("image");
            fragment.themes.add(theme);
        }
        // One notify after the loop redraws the whole list, even when nothing was added.
        fragment.themeAdapter.notifyDataSetChanged();
    }

    private boolean isListed(String packageName) {
        for (Object theme : fragment.themes) {
            if (packageName.equals(((TripleHolder) theme).second)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Rebuilds the list of theme choices each time the fragment is attached or its view is created,
 * then shows them in a plain ListView. labels and packages are filled side by side, so one row
 * index picks both the text shown and the theme it stands for. askToApply stores the chosen theme
 * in packageName before the dialog appears, because the confirm handler reads it from this
 * fragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;

import java.util.ArrayList;

/**
 * The "my themes" tab of the theme catalogue: the three built-in themes ("one", "two", "free") and
 * the theme packages installed on the device (com.carlauncher.theme.*). Tapping one asks whether
 * to apply it; yes runs DialogClickHandler kind 0 with this entry, whose packageName is then the
 * tapped theme. The installed packages also go to the activity's themeList, so the download tab
 * leaves them out.
 */
public final class ThemeEntry extends BaseFragment {
    /** The names of the built-in themes, as DialogClickHandler kind 0 knows them. */
    public static final String[] BUILT_IN = {"one", "two", "free"};
    /**
     * Matched as a plain string prefix, so any package whose name begins with these characters
     * counts, even one with no dot after them.
     */
    public static final String THEME_PACKAGE_PREFIX = "com.carlauncher.theme";

    /** The theme last tapped: a built-in name or an installed package. */
    public String packageName;
    /** Parallel lists: what each row shows and the theme it stands for. */
    public final ArrayList<String> labels = new ArrayList<>();
    public final ArrayList<String> packages = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadThemes(context);
    }

    /** Lists the built-in themes and the installed theme packages; run again when the pager re-attaches the tab. */
    private void loadThemes(Context context) {
        // Clearing first keeps rows from doubling when both onAttach and onCreateView run, or when
        // the tab is attached again.
        labels.clear();
        packages.clear();
        for (int i = 0; i < BUILT_IN.length; i++) {
            // The label is the built_in_theme string with a 1-based index, so "one" is shown with
            // 1 and "free" with 3.
            labels.add(context.getString(R.string.built_in_theme, i + 1));
            packages.add(BUILT_IN[i]);
        }
        PackageManager pm = context.getPackageManager();
        ArrayList<String> installed = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Each match is added to installed, labels and packages together, which keeps the two
            // parallel lists aligned.
            if (app.packageName.startsWith(THEME_PACKAGE_PREFIX)) {
                installed.add(app.packageName);
                labels.add(String.valueOf(pm.getApplicationLabel(app)));
                packages.add(app.packageName);
            }
        }
        // Only the hosting download activity receives the list, and it replaces the previous one;
        // under any other host the installed list is dropped.
        if (context instanceof MainActivity_Theme_Download) {
            ((MainActivity_Theme_Download) context).themeList = installed;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadThemes(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        // The adapter wraps the labels list itself rather than a copy.
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        // The row position indexes both parallel lists.
        list.setOnItemClickListener((parent, view, position, id) -> askToApply(position));
        return list;
    }

    /** Asks whether to apply the theme of the row; yes applies it through DialogClickHandler. */
    public void askToApply(int position) {
        // When OK is pressed, the DialogClickHandler given this fragment applies whatever
        // packageName holds at that moment. Cancel has no listener, so it only closes the dialog.
        packageName = packages.get(position);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.apply_theme)
                .setMessage(labels.get(position))
                .setPositiveButton(android.R.string.ok, new DialogClickHandler(0, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

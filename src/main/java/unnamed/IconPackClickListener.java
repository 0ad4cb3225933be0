/*
 * Handles clicks for the DesignPanelFragment held in the adapter's data, choosing the action by
 * the type fixed at construction. Type 0 opens a system image chooser through the fragment's
 * result launcher. Type 1 deletes the files listed in extraItems along with their preference keys
 * and matching items, then nulls extraItems and clears designsLoaded. Any other type starts an
 * empty extraItems list and sets designsLoaded. Types 1 and the default both refresh the
 * fragment's adapter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.talvotro.motorcar.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class IconPackClickListener implements View.OnClickListener {
    public final int type;
    public final ItemAdapter host;

    public IconPackClickListener(ItemAdapter adapter, int type) {
        this.type = type;
        host = adapter;
    }

    @Override
    public final void onClick(View view) {
        DesignPanelFragment fragment;
        switch (type) {
            case 0:
                // host.data must hold a DesignPanelFragment, or this cast throws
                // ClassCastException.
                fragment = (DesignPanelFragment) host.data;
                try {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent = Intent.createChooser(intent, fragment.getString(R.string.choose_image));
                    fragment.resultLauncher.launch(intent, null);
                } catch (Exception e) {
                    // No gallery app could handle the request: offer the download dialog instead
                    DialogBuilderWrapper dialogBuilder = new DialogBuilderWrapper(fragment.activity);
                    dialogBuilder.setPositiveButton(R.string.download_icon_pack, new DialogClickHandler(6, fragment));
                    dialogBuilder.setNegativeButton(R.string.close, new ButtonClickListener(20));
                    AlertDialog2 dialog = dialogBuilder.buildDialog();
                    dialog.setTitle(fragment.getString(R.string.galary_title));
                    dialog.setMessage(fragment.getString(R.string.galary));
                    dialog.show();
                }
                return;
            case 1:
                fragment = (DesignPanelFragment) host.data;
                Iterator<String> paths = fragment.extraItems.iterator();
                while (paths.hasNext()) {
                    String path = paths.next();
                    File file = new File(path);
                    // Only existing regular files are handled; missing paths and directories are
                    // skipped, and their preferences and items are left in place.
                    if (file.exists() && file.isFile()) {
                        // The preference key is removed only when deletion succeeds, but the
                        // matching item below is removed whenever the file existed, even if delete
                        // failed.
                        if (file.delete()) {
                            SharedPreferences prefs = fragment.activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove(path);
                            editor.apply();
                        }

                        for (VersionKey entry : fragment.items) {
                            if (entry.name != null && entry.name.equals(path)) {
                                // The break right after removal ends the loop before its iterator
                                // is used on the changed collection; only the first item whose
                                // name equals the path is removed.
                                fragment.items.remove(entry);
                                break;
                            }
                        }
                    }
                }
                fragment.extraItems.clear();
                // With extraItems null, another type 1 click before a default click would throw
                // NullPointerException at iterator().
                fragment.extraItems = null;
                fragment.designsLoaded = false;
                fragment.adapter.notifyDataSetChanged();
                break;
            default:

                fragment = (DesignPanelFragment) host.data;
                fragment.extraItems = new ArrayList<>();
                fragment.designsLoaded = true;
                fragment.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a dialog of folder rows built from the distinct non-null folder names of the favourites in
 * SaveLoad_Service.pendingModules, marking the row that matches the "choesName" argument. onCreate
 * fills items before onCreateView hands the fragment to a MultiTypeAdapter in the styled recycler.
 * The new-folder button inserts a selected "folderN" row at the top, where N is one past the
 * highest number found in module folders, favourite docks and the rows already shown. The help
 * button tries to start a view intent and shows a toast if that throws.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FolderChoiceFragment extends BaseDialogFragment implements View.OnClickListener {
    public ArrayList items;
    public RecyclerView recycler;
    public MultiTypeAdapter adapter;
    public String selectedName;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments selectedName stays null; equals(null) is then false for every row, so
        // no row starts selected.
        if (this.arguments != null) {
            this.selectedName = this.arguments.getString("choesName", "");
        }
        // tempNames only removes duplicates. Row order follows the HashMap's iteration order,
        // which is not insertion order.
        ArrayList tempGroups = new ArrayList();
        ArrayList tempNames = new ArrayList();
        HashMap map = SaveLoad_Service.pendingModules;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                FavoriteElement fe = (FavoriteElement) entry.getValue();
                String name = fe.folderName;
                // Favourites with no folder are skipped, and several favourites sharing a folder
                // give a single row.
                if (name != null && !tempNames.contains(name)) {
                    tempNames.add(fe.folderName);
                    PreferenceState state = new PreferenceState();
                    state.value = fe.folderName;
                    state.flag = state.value.equals(this.selectedName);
                    tempGroups.add(state);
                }
            }
        }
        this.items = tempGroups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.choes_folder_name, container, false);
        this.recycler = (RecyclerView) root.findViewById(R.id.folder_recycler);
        // Mode 0 is Context.MODE_PRIVATE; these preferences supply the background and button
        // styling.
        SharedPreferences prefs = this.requireContext().getSharedPreferences("widget_pref", 0);
        ((ConstraintLayout) root.findViewById(R.id.main)).setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this.requireContext()));
        Button newBtn = (Button) root.findViewById(R.id.folder_new);
        ButtonStyler.styleButton(newBtn, prefs, this.requireContext());
        ImageButton helpBtn = (ImageButton) root.findViewById(R.id.add_apps_help);
        newBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        // dialog is null when the fragment is shown embedded rather than as a dialog, so the title
        // is only set when it exists.
        if (this.dialog != null) {
            this.dialog.setTitle(this.getString(R.string.choes_folder));
        }
        LinearLayoutManager lm = new LinearLayoutManager(inflater.getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        this.recycler.setLayoutManager(lm);
        this.adapter = new MultiTypeAdapter(2, this);
        this.recycler.setAdapter(this.adapter);
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.folder_new) {
            PreferenceState item = new PreferenceState();
            // Starting at 0 means the first folder created, with nothing numbered yet, is
            // "folder1".
            int maxNum = 0;
            // matches() needs the whole name to fit: "folder12" gives 12, while "myfolder3",
            // "folder" and "folder3a" are ignored.
            Pattern pattern = Pattern.compile("folder(\\d+)");
            HashMap map = SaveLoad_Service.pendingModules;
            if (map != null && !map.isEmpty()) {
                for (FavoriteElement fe : (Collection<FavoriteElement>) map.values()) {
                    String group = fe.folderName;
                    if (group != null) {
                        Matcher matcher = pattern.matcher(group);
                        if (matcher.matches()) {
                            String numStr = matcher.group(1);
                            if (numStr != null) {
                                try {
                                    // Digits beyond the int range, such as "folder99999999999",
                                    // throw NumberFormatException and are ignored.
                                    int num = Integer.parseInt(numStr);
                                    if (num > maxNum) {
                                        maxNum = num;
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                }
            }
            // A dock's folder counts even while it holds no favourites, so a new folder is not one a dock has claimed.
            HashMap docks = SaveLoad_Service.pendingFavorites;
            if (docks != null) {
                for (Object o : docks.values()) {
                    WidgetElement dock = (WidgetElement) o;
                    // Only docks of type "o_favorite" or "o_favorite_h" with a non-null string1
                    // are checked; other widgets never raise the number.
                    Matcher matcher = dock.string1 != null && ("o_favorite".equals(dock.type) || "o_favorite_h".equals(dock.type)) ? pattern.matcher(dock.string1) : null;
                    if (matcher != null && matcher.matches()) {
                        try {
                            maxNum = Math.max(maxNum, Integer.parseInt(matcher.group(1)));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            // Rows already in the dialog count too, so a second new folder gets the next number.
            for (Object o : this.items) {
                // Every row value comes from a non-null folder name or a generated name, so
                // matcher never receives null here.
                Matcher matcher = pattern.matcher(((PreferenceState) o).value);
                if (matcher.matches()) {
                    try {
                        maxNum = Math.max(maxNum, Integer.parseInt(matcher.group(1)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // Example: modules use folder2 and folder7, a dock holds folder9, and the rows hold
            // folder10. maxNum ends at 10, so the new row is "folder11".
            item.value = "folder" + (maxNum + 1);
            item.flag = true;
            // dirty marks a row that exists only in this dialog, not yet among the saved folders.
            item.dirty = true;
            // Inserting at index 0 shifts every earlier row down by one, which is why the loop
            // below starts at 1.
            this.items.add(0, item);
            this.adapter.notifyItemInserted(0);
            this.recycler.scrollToPosition(0);
            // Only the new folder stays selected
            for (int i = 1; i < this.items.size(); i++) {
                ((PreferenceState) this.items.get(i)).flag = false;
                // Each shifted row is rebound so its cleared flag shows on screen.
                this.adapter.notifyItemChanged(i);
            }
        } else if (id == R.id.add_apps_help) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(""));
                this.startActivity(intent);
            } catch (Exception ex) {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.getContext(), "YouTube is not installed", 1).show();
            }
        }
    }

    @Override
    public final void onPause() {
    }
}

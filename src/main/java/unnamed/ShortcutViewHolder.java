/*
 * A list row in the shortcut dialog, holding an icon, a label and a selection mark. What a tap
 * does depends on the dialog's addMenuType: some modes return the chosen item to the caller, one
 * mode only records its label, and the rest ignore the tap.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.app_menu.dialog_shortcut;
import com.talvotro.motorcar.free.R;

public final class ShortcutViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final AppCompatImageView icon;
    public final AppCompatTextView label;
    public final AppCompatImageView selectedMark;

    public ShortcutViewHolder(final MultiTypeAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        // Only the frame found by shortcut_item_linear receives the click listener.
        final View view2 = (FrameLayout) view.findViewById(R.id.shortcut_item_linear);
        this.icon = (AppCompatImageView) view.findViewById(R.id.shortcut_item_image);
        this.label = (AppCompatTextView) view.findViewById(R.id.shortcut_item_text);
        this.selectedMark = (AppCompatImageView) view.findViewById(R.id.selected_ok);
        view2.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        final dialog_shortcut dialogShortcut = (dialog_shortcut) this.adapter.data;
        final int mode = dialogShortcut.addMenuType;
        // Modes 3 and 6 return the chosen shortcut, mode 5 records its label, and every other mode
        // ignores the click.
        if (mode != 3 && mode != 6) {
            if (mode == 5) {
                // A null shortLabel leaves shortcutName unchanged, but the list is refreshed
                // either way.
                if (((AppInfo) dialogShortcut.items.get(this.getItemPosition())).shortLabel != null) {
                    dialogShortcut.shortcutName = ((AppInfo) dialogShortcut.items.get(this.getItemPosition())).shortLabel;
                }
                dialogShortcut.shortcutAdapter.notifyDataSetChanged();
            }
            return;
        }
        final Intent data = new Intent();
        data.putExtra("packageapp", dialogShortcut.packageName);
        data.putExtra("classapp", dialogShortcut.className);
        data.putExtra("position", dialogShortcut.position);
        data.putExtra("Shortcut", ((AppInfo) dialogShortcut.items.get(this.getItemPosition())).shortLabel);
        // -1 is RESULT_OK. The Intent carries the package, class, position and the clicked item's
        // shortLabel, and the activity then finishes.
        dialogShortcut.setResult(-1, data);
        dialogShortcut.finish();
    }
}

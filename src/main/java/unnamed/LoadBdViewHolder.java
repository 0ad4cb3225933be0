/*
 * List row for one backup entry. Tapping it asks a panel listener to clear, starts
 * SaveLoad_Service with that row's directory and action code 12, then closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

public final class LoadBdViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final TextView loadBdText;
    public final MultiTypeAdapter adapter;

    public LoadBdViewHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        this.adapter = multiTypeAdapter;
        this.loadBdText = (TextView) view.findViewById(R.id.load_bd_text);
        ((ConstraintLayout) view.findViewById(R.id.constraint_load_bd)).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The adapter's data must be the owning BackupListFragment, or this cast throws
        // ClassCastException.
        BackupListFragment backupListFragment = (BackupListFragment) this.adapter.data;
        backupListFragment.listener.applyPanelActions(null, null, null, null, "clear", null, null);
        Intent intent = new Intent(backupListFragment.speedActivity, SaveLoad_Service.class);
        // The row's adapter position selects its path from backupPaths, so the list order and the
        // backupPaths order must match.
        intent.putExtra("directory", (String) backupListFragment.backupPaths.get(getItemPosition()));
        intent.putExtra("actionBD", 12);
        backupListFragment.speedActivity.startService(intent);
        backupListFragment.dismissDialog(false, false);
    }
}

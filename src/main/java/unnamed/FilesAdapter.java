/*
 * Feeds the file browser's RecyclerView from a private list of folder entries. setEntries swaps
 * the whole list and redraws. onCreateViewHolder inflates one row layout per holder and passes the
 * adapter in, which lets the holder reach the activity. onBindViewHolder fills a holder from the
 * entry at its position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.talvotro.motorcar.Drop_Box.FilesActivity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the Dropbox file browser: one row (FileViewHolder) per entry of the shown folder,
 * with a folder or a file icon and the entry's name. A tap on a row is handled by FileViewHolder
 * through activity.
 */
public final class FilesAdapter extends RecyclerView.Adapter<FileViewHolder> {
    public final FilesActivity activity;
    private final List<Metadata> entries = new ArrayList<>();

    public FilesAdapter(FilesActivity activity) {
        this.activity = activity;
    }

    /** Shows these entries in place of the ones shown before. */
    public void setEntries(List<Metadata> newEntries) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not show until setEntries runs again; notifyDataSetChanged redraws every row because no
        // finer change is known.
        entries.clear();
        entries.addAll(newEntries);
        notifyDataSetChanged();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.files_item, parent, false);
        return new FileViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        Metadata entry = entries.get(position);
        // The holder keeps the entry it is bound to, so a tap acts on the entry now shown in that
        // row, not the one first bound to the holder.
        holder.item = entry;
        holder.titleView.setText(entry.getName());
        holder.iconView.setImageResource(entry instanceof FolderMetadata ? R.drawable.ic_files_folder : R.drawable.ic_files_file);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}

/*
 * Binds a list of theme triples to RecyclerView cards. onCreateViewHolder inflates
 * theme_google_item and gives the holder this adapter. onBindViewHolder fills in the name and
 * preview for one position. getItemCount follows the list's size, so the list must not change
 * without the adapter being told.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;

import java.util.ArrayList;

/**
 * The download tab's grid: one card per theme of the list (TripleHolder: first name, second
 * package, third preview image URL). The preview is loaded with Glide; a tap opens the theme's
 * store page (ThemeViewHolder).
 */
public final class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
    /**
     * A raw list: every element must be a TripleHolder, or binding fails with a
     * ClassCastException.
     */
    public final ArrayList themes;
    public final MainActivity_Theme_Download activity;
    /** The fragment that shows the grid; ThemeViewHolder starts the store from it. */
    public final BaseFragment fragment;

    public ThemeAdapter(ArrayList themes, MainActivity_Theme_Download activity, BaseFragment fragment) {
        this.themes = themes;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_google_item, parent, false);
        return new ThemeViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        TripleHolder theme = (TripleHolder) themes.get(position);
        holder.nameView.setText(theme.first);
        // Glide.with(view) ties the load to the view's lifecycle, and loading into the same
        // ImageView replaces any earlier request when a card is recycled.
        Glide.with(holder.imageView).load(theme.third).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}

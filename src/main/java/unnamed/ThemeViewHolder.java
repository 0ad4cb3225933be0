/*
 * Binds one theme row's name and image views and, when its card is tapped, opens a market details
 * page for the theme at the holder's position. The click reads the theme list from the adapter's
 * fragment, which must be a ThemeDownloadFragment, and uses the entry's second value as the
 * package id. Entries whose second value is null do nothing, and a failed launch shows a toast.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public final class ThemeViewHolder extends ViewHolderBase implements
        View.OnClickListener {
    public final ThemeAdapter adapter;
    public final TextView nameView;
    public final AppCompatImageView imageView;

    public ThemeViewHolder(final ThemeAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        final CardView cardView = view.findViewById(R.id.card_logo);
        nameView = view.findViewById(R.id.ThemeNameItem);
        imageView = view.findViewById(R.id.ThemeImageItem);
        // Only the card reacts to taps, not the whole row view.
        cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the adapter's fragment is another type.
        final ThemeDownloadFragment frag = (ThemeDownloadFragment) adapter.fragment;
        final int pos = getPosition();
        final ArrayList themes = frag.themes;
        if (((TripleHolder) themes.get(pos)).second != null) {
            try {
                final var url = "market://details?id=" + ((TripleHolder) themes.get(pos)).second;
                final var request = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                frag.startActivity(request);
            } catch (Exception e) {
                Toast.makeText(frag.downloadActivity, frag.getString(R.string.google_play),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}

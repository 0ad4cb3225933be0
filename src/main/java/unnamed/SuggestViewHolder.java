/*
 * Holds one suggestion row's view and its text field so the adapter can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * One row of the map search suggestions (layout item_suggest). ItemAdapter sets text after
 * construction and binds the suggestion's text to it.
 */
public final class SuggestViewHolder extends ViewHolderBase {
    public TextView text;

    public SuggestViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Holds one favourites cell. The constructor finds the icon and name views by tag once, so binding
 * can set them without searching the view tree again. adapter keeps the SlideAdapter the cell
 * belongs to.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A cell of the favourites widget (FavoritesFragment): the app's icon and name, found by the tags
 * "icon" and "name" in the theme's item layout. Taps and long presses are taken by the list's
 * PageScrollListener.
 */
public final class FavoriteAppViewHolder extends ViewHolderBase {
    public final SlideAdapter adapter;
    public final AppCompatImageView iconView;
    public final AppCompatTextView nameView;

    public FavoriteAppViewHolder(SlideAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // A layout with no view tagged "icon" or "name" leaves that field null, and a view of
        // another type makes the cast throw ClassCastException.
        this.iconView = (AppCompatImageView) view.findViewWithTag("icon");
        this.nameView = (AppCompatTextView) view.findViewWithTag("name");
    }
}

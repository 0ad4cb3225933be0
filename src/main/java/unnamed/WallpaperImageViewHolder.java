/*
 * Looks up the image view once when the holder is made, so binding a new item only sets its
 * picture; adapter points back to the adapter that owns the holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.talvotro.motorcar.free.R;

/**
 * One picture of the wallpaper image list (layout edit_image_walpaper_item).
 */
public final class WallpaperImageViewHolder extends ViewHolderBase {
    public final ImageView image;
    public final ItemAdapter adapter;

    public WallpaperImageViewHolder(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = itemView.findViewById(R.id.edit_image_walpaper_image);
    }
}

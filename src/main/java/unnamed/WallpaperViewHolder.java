/*
 * Finds the preview view once at creation, so rebinding only changes the animation it shows;
 * adapter points back to the MultiTypeAdapter that made the holder.
 */
package unnamed;

import android.view.View;

import com.talvotro.motorcar.SupportClass.AnimationImageView;
import com.talvotro.motorcar.free.R;

/**
 * One animated wallpaper of the list (layout edit_image_walpaper_live): a running preview of its
 * animation.
 */
public final class WallpaperViewHolder extends ViewHolderBase {
    public final AnimationImageView preview;
    public final MultiTypeAdapter adapter;

    public WallpaperViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        preview = itemView.findViewById(R.id.edit_image_walpaper_live_preview);
    }
}

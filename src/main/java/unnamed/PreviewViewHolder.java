/*
 * A recycler row holder for a live wallpaper's preview image. A tap on the image opens the system
 * live-wallpaper changer for that row's wallpaper.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.talvotro.motorcar.free.R;

public final class PreviewViewHolder
extends ViewHolderBase
implements View.OnClickListener {
    public final ImageView preview;
    public final ItemAdapter adapter;

    public PreviewViewHolder(ItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Only the preview image takes clicks, not the whole row view.
        this.preview = (ImageView)view.findViewById(R.id.prewiev_lw_android);
        this.preview.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The system preview sets the tapped live wallpaper; Speed_Activity handles its result (request 31).
        WallpaperListFragment list = (WallpaperListFragment) adapter.data;
        // The row position indexes list.wallpapers directly, so that list must match the adapter's
        // rows one for one; adapter.data must be a WallpaperListFragment or the cast fails.
        android.content.pm.ServiceInfo service = ((android.content.pm.ResolveInfo) list.wallpapers.get(getPosition())).serviceInfo;
        list.activity.startActivityForResult(new android.content.Intent(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new android.content.ComponentName(service.packageName, service.name)), 31);
    }
}

/*
 * Lists the installed live wallpaper services in a horizontal RecyclerView and opens the system's
 * change-live-wallpaper screen for the one tapped. The list is queried once in onCreate and then
 * read in two places: by the view, which shows an empty note when there are none, and by the
 * adapter, each of whose rows binds its ResolveInfo into a tap handler.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;

import java.util.List;

/**
 * Panel "live_walpaper_cl": the installed live wallpapers (services that handle
 * android.service.wallpaper.WallpaperService), each with its icon and name, in a horizontal
 * list. A tap opens the system screen that previews and sets that wallpaper.
 */
public class LiveWallpaperClFragment extends BaseFragment {
    public List<ResolveInfo> wallpapers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getHostContext().getPackageManager();
        // The query runs once per fragment creation, so wallpapers installed later appear only
        // when the fragment is created again; onCreateView relies on this list already being set.
        wallpapers = pm.queryIntentServices(new Intent("android.service.wallpaper.WallpaperService"), PackageManager.GET_META_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_live_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.wallpaper_live_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new WallpaperAdapter());
        // The empty note is shown only when the query found nothing; the recycler stays in place
        // either way.
        view.findViewById(R.id.wallpaper_live_empty).setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Opens the system preview of the wallpaper service, where the user sets it. */
    public final void chooseWallpaper(ResolveInfo info) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component is built from the service's package and class name, which tells the system
        // screen which wallpaper to preview.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        try {
            // ActivityNotFoundException is a RuntimeException, so on such a device the tap only
            // logs a warning instead of crashing.
            startActivity(intent);
        } catch (RuntimeException e) {
            // No wallpaper picker on this device.
            Log.w("LiveWallpaperCl", "no live wallpaper picker: " + e);
        }
    }

    public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperHolder> {
        @Override
        public WallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WallpaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_live_item, parent, false));
        }

        @Override
        public void onBindViewHolder(WallpaperHolder holder, int position) {
            ResolveInfo info = wallpapers.get(position);
            PackageManager pm = holder.itemView.getContext().getPackageManager();
            // The icon and label are loaded from the package manager on every bind and are not
            // cached.
            holder.icon.setImageDrawable(info.loadIcon(pm));
            holder.name.setText(info.loadLabel(pm));
            // The lambda captures this row's info, so a recycled view gets a new listener on each
            // bind.
            holder.itemView.setOnClickListener(v -> chooseWallpaper(info));
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }
    }

    public static final class WallpaperHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public WallpaperHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.wallpaper_live_icon);
            name = itemView.findViewById(R.id.wallpaper_live_name);
        }
    }
}

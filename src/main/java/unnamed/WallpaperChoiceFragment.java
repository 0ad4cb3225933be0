/*
 * Keeps the hosting Speed_Activity from onAttach and wires three choice views to itself in
 * onCreateView. On a click, it asks the activity to show the matching bottom panel, named by a
 * string. Clicks do nothing when the host is not a Speed_Activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * Right panel of the desktop editor ("base_walpaper_choes", "walpaper_top"): picks what kind of
 * background the current page gets, and opens the bottom panel for it: a picture
 * (StaticImageWallpaperFragment), the live wallpapers (LiveWallpaperClFragment) or Android's own
 * live wallpaper list (WallpaperListFragment).
 */
public class WallpaperChoiceFragment extends BaseFragment implements View.OnClickListener {
    public Speed_Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a Speed_Activity host is kept; any other host leaves activity null, and onClick
        // then ignores clicks.
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_choice, container, false);
        view.findViewById(R.id.wallpaper_choice_picture).setOnClickListener(this);
        view.findViewById(R.id.wallpaper_choice_live).setOnClickListener(this);
        view.findViewById(R.id.wallpaper_choice_android).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }
        String bottomPanel;
        int id = v.getId();
        if (id == R.id.wallpaper_choice_picture) {
            bottomPanel = "static_image_walpaper";
        } else if (id == R.id.wallpaper_choice_live) {
            bottomPanel = "live_walpaper_cl";
        } else {
            bottomPanel = "live_walpaper_android";
        }
        // Only the bottom panel argument is given; the other six are null.
        activity.applyPanelActions(null, null, null, bottomPanel, null, null, null);
    }
}

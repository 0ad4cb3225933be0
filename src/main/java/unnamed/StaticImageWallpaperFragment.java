/*
 * Fragment with one button that launches a wallpaper picker for the page now shown. currentPageId
 * works out that page from the activity's fragment manager and the shared pager position, and
 * onClick does nothing when it yields 0. The activity reference is set in onAttach only when the
 * host is Speed_Activity, so both methods bail out while it is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.color.Choes_Walpaper_Gallery;
import com.talvotro.motorcar.free.R;

import java.util.List;

/**
 * Bottom panel "static_image_walpaper": a picture as the background of the current desktop page.
 * Its button opens Choes_Walpaper_Gallery with the page's id for request 30; Speed_Activity
 * saves the picked picture for that page when the result comes back.
 */
public class StaticImageWallpaperFragment extends BaseFragment implements View.OnClickListener {
    /** The request code Speed_Activity.onActivityResult handles for a picked background. */
    public static final int REQUEST_PICK_WALLPAPER = 30;

    /**
     * Null until onAttach, and stays null when the host is any other activity.
     */
    public Speed_Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_static_image, container, false);
        // The fragment itself handles the pick button's clicks.
        view.findViewById(R.id.wallpaper_static_pick).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int pageId = currentPageId();
        // With no host or no real page there is nothing to attach the picture to, so the click is
        // ignored.
        if (activity == null || pageId == 0) {
            return;
        }
        Intent intent = new Intent(activity, Choes_Walpaper_Gallery.class);
        intent.putExtra("id", pageId);
        // Started from the activity so that its onActivityResult gets request 30.
        activity.startActivityForResult(intent, REQUEST_PICK_WALLPAPER);
    }

    /**
     * The id of the desktop page now shown, or 0 when no real page is shown (the edit mode's
     * extra first and last pages have the ids Integer.MIN_VALUE and Integer.MAX_VALUE).
     */
    public final int currentPageId() {
        if (activity == null || activity.fragmentManager == null) {
            return 0;
        }
        // The fragment tagged with the activity's theme key decides where the page list comes
        // from.
        BaseFragment fragment = activity.fragmentManager.findFragmentByTag(activity.getThemeKey());
        // A pager fragment supplies its own pages; any other fragment, or none, falls back to the
        // shared SaveLoad_Service.savedItems list.
        List pages = fragment instanceof SpeedPagerFragment ? ((SpeedPagerFragment) fragment).pages : SaveLoad_Service.savedItems;
        // The position is static, so it is shared by every pager instance.
        int position = SpeedPagerFragment.currentPosition;
        // Guards a missing list and a position out of range; for example, position 5 with 3 pages
        // returns 0.
        if (pages == null || position < 0 || position >= pages.size()) {
            return 0;
        }
        int id = ((FragmentInfo) pages.get(position)).id;
        // Edit-mode placeholder pages map to 0, the same no-page value as above.
        return id == Integer.MIN_VALUE || id == Integer.MAX_VALUE ? 0 : id;
    }
}

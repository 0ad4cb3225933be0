/*
 * Sets up a FavoritesFragment's RecyclerView from a WidgetElement theme description once the view
 * has been laid out with a size. It creates the fragment's layout manager and attaches scroll,
 * drag and touch handlers. It parses optional weight and size data into the fragment and manager,
 * then inflates a themed layout only to check for a view tagged fill. Orientation and adapter
 * depend on whether the theme type is o_favorite. The listener removes itself after the first pass
 * that does the setup.
 */
package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.favorite.custom_LayoutManager;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ThemeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FavoritesFragment fragment;
    public final WidgetElement themeInfo;
    public final ViewGroup container;
    public final LayoutInflater inflater;

    public ThemeLayoutListener(FavoritesFragment fragment, WidgetElement themeInfo, ViewGroup container, LayoutInflater inflater) {
        this.fragment = fragment;
        this.themeInfo = themeInfo;
        this.container = container;
        this.inflater = inflater;
    }

    @Override
    public final void onGlobalLayout() {
        // When both dimensions are zero, the RecyclerView has not been measured yet, so nothing is
        // done and the check repeats on the next layout pass. A single nonzero side is enough to
        // proceed.
        if (fragment.recyclerView.getHeight() != 0 || fragment.recyclerView.getWidth() != 0) {
            Log.d("set_ap555p32324", "getHeight " + fragment.recyclerView.getHeight() + " |getWidth| " + fragment.recyclerView.getWidth());
            Log.d("set_ap555p32324", "create_recyclerView ");
            // The manager must exist before the weight block below, which writes lastWidth,
            // lastHeight and the weights into it.
            fragment.layoutManager = new custom_LayoutManager(fragment);
            fragment.recyclerView.addOnScrollListener(new PagerScrollListener(2));
            fragment.recyclerView.setFocusable(false);
            ItemTouchCallback dragItemsCallback = new ItemTouchCallback(2, fragment);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragItemsCallback);
            itemTouchHelper.attachToRecyclerView(fragment.recyclerView);


            int lastWidth = 0;
            int lastHeight = 0;

            String weights = themeInfo.string3;
            int count = themeInfo.int1;

            // A count of -1 or 0 falls back to 5 visible items.
            if (count == -1 || count == 0)
                count = 5;


            if (weights != null) {

                // Format: "x1,x2,...:y1,y2,...[:width,height]"
                ArrayList<String> weightsList = new ArrayList<>(Arrays.asList(weights.split(":")));
                // get(1) requires at least one colon; a string without one throws
                // IndexOutOfBoundsException.
                ArrayList<String> wX = new ArrayList<>(Arrays.asList(weightsList.get(0).split(",")));
                ArrayList<String> wY = new ArrayList<>(Arrays.asList(weightsList.get(1).split(",")));
                if (weightsList.size() > 2) {
                    ArrayList<String> dimensions2 = new ArrayList<>(Arrays.asList((weightsList.get(2)).split(",")));
                    // For "1,2:3,4:720,1280", lastWidth becomes 720 and lastHeight becomes 1280.
                    // Without a third part, both stay 0.
                    lastWidth = Integer.parseInt(dimensions2.get(0));
                    lastHeight = Integer.parseInt(dimensions2.get(1));
                }
                fragment.firstWeights = new ArrayList<>();
                fragment.secondWeights = new ArrayList<>();
                // The loop follows the x list, so wY must have at least as many entries or get(i)
                // throws, and any extra y entries are ignored. Every entry must parse as a float.
                for (int i = 0; i < wX.size(); i++) {
                    fragment.firstWeights.add(Float.parseFloat(wX.get(i)));
                    fragment.secondWeights.add(Float.parseFloat(wY.get(i)));
                }
                fragment.layoutManager.lastWidth = lastWidth;
                fragment.layoutManager.lastHeight = lastHeight;
                fragment.layoutManager.setWeights(fragment.firstWeights, fragment.secondWeights);
            }

            fragment.layoutManager.visibleCount = count;

            // connected is true for every type except o_favorite and reaches applyFill as 1,
            // otherwise as 0.
            boolean connected = !themeInfo.type.equals("o_favorite");
            int layoutId;
            // getIdentifier returns 0 when the theme package has no layout of that name, which
            // selects the bundled fallback layouts below. Without layoutName, the name is
            // themeName, then type, then "0".
            if (themeInfo.layoutName != null)
                layoutId = fragment.speedActivity.getThemeResources().getIdentifier(themeInfo.layoutName, "layout", MyMethods.appPackage);
            else
                layoutId = fragment.speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + themeInfo.type + "0", "layout", MyMethods.appPackage);


            View layout;
            if (layoutId != 0)
                layout = fragment.speedActivity.getThemeInflater().inflate(layoutId, container, false);
            else
                layout = themeInfo.type.equals("o_favorite") ? inflater.inflate(R.layout.theme1o_favorite0, container, false) : inflater.inflate(R.layout.theme1o_favorite_h0, container, false);

            // The layout is inflated without attaching it (attachToRoot false) and is used only to
            // look for a view tagged fill. If weights was null, applyFill gets whatever weight
            // lists the fragment already held.
            View fillView = layout.findViewWithTag("fill");
            if (fillView != null)
                fragment.recyclerView.applyFill(fragment.firstWeights, fragment.secondWeights, lastWidth, lastHeight, connected ? 1 : 0);


            // o_favorite gets a vertical list with SlideAdapter mode 0; every other type scrolls
            // horizontally with mode 1.
            if (themeInfo.type.equals("o_favorite")) {
                fragment.layoutManager.setOrientation(RecyclerView.VERTICAL);
                fragment.recyclerView.setLayoutManager(fragment.layoutManager);
                fragment.recyclerView.setAdapter(new SlideAdapter(0, 1, fragment));
            } else {
                fragment.layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                fragment.recyclerView.setLayoutManager(fragment.layoutManager);
                fragment.recyclerView.setAdapter(new SlideAdapter(1, 1, fragment));
            }
            PageScrollListener pageScrollListener = new PageScrollListener(fragment.hostActivity, fragment.recyclerView, new PageCallback(12, fragment));
            fragment.recyclerView.addOnItemTouchListener(pageScrollListener);
            LinearSnapHelper scrollSnapper = new LinearSnapHelper();
            // LinearSnapHelper settles each fling on the item nearest the center.
            scrollSnapper.attachToRecyclerView(fragment.recyclerView);
            // Removal sits inside the size check, so the setup runs once. Without it, every later
            // layout pass would rebuild the manager and attach the scroll, touch and snap handlers
            // again.
            fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

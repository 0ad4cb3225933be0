/*
 * One receiver class serves both receivers of a page: kind picks the branch, and the page supplies
 * the views, the ids and the fragment host. Every event is dropped while the page has no layout or
 * no activity, so broadcasts that arrive after teardown do nothing. Kind 1 reads the widget and
 * page parcels from the intent and acts only on widgets whose fragmentId equals this page's id. It
 * works through small helpers that look views up by id and skip ids of -1 and views that are
 * already gone.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.free.R;

/**
 * The two local receivers of a desktop page (WidgetEditFragment).
 * Kind 0, "Color_Update" (registered while the page is started): a "color_filter" for the
 * wallpaper colour recolours the page background at once, while the colour picker moves.
 * Kind 1, "Fragment_Update" (registered while started in edit mode): SaveLoad_Service reports a
 * stored change, and the page shows it:
 *   add     - a new widget (SaveLoadConteiner) on this page gets its guidelines and fragment;
 *   update  - a widget of this page has new bounds, layout or shown page: its guidelines move and
 *             its fragment reloads; a page (FragmentItemClass) gets its background again;
 *   delete  - a widget of this page goes, with its guidelines and, if selected, the edit overlay;
 *   clear / exit_edit_mode - the selection overlay (skin and edit buttons) goes;
 *   any other action with FragmentItemClass of this page (e.g. "backgraund") - new background.
 */
public final class ReceiverCallback extends BroadcastReceiver {
    public final WidgetEditFragment page;
    public final int kind;

    public ReceiverCallback(WidgetEditFragment page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        if (action == null || page.baseLayout == null || page.myAppCompatActivity == null) return;
        if (kind == 0) {
            if (action.equals("color_filter") && "color_wallpaper".equals(intent.getStringExtra("tip"))) {
                AppCompatImageView background = page.baseLayout.findViewById(R.id.fragment_backgraund);
                // Recolouring is skipped while the background shows no image.
                if (background != null && background.getDrawable() != null) {
                    // A missing colour extra falls back to 0.
                    MiscUtils.applyWallpaperColor(background, intent.getIntExtra("color", 0), page.myAppCompatActivity.getThemeResources());
                }
            }
            return;
        }
        // The class loader is set before any parcelable is read, so the custom parcelables in the
        // extras can be rebuilt.
        intent.setExtrasClassLoader(SaveLoadContainer.class.getClassLoader());
        SaveLoadContainer container = intent.getParcelableExtra("SaveLoadConteiner");
        FragmentInfo info = intent.getParcelableExtra("FragmentItemClass");
        // A missing container never counts as on this page, so onThisPage also guards the
        // container dereferences below.
        boolean onThisPage = container != null && container.fragmentId == page.fragmentID_PB;
        switch (action) {
            case "add":
                if (onThisPage) page.addGuidelines(container);
                break;
            case "update":
                if (onThisPage) {
                    // The guidelines move first; then the fragment in this layout is replaced with
                    // one built from the container.
                    moveGuidelines(container);
                    page.getLifecycleBase().replaceFragment(page.baseLayout.getId(), container);
                } else if (container == null) {
                    showBackground(info);
                }
                break;
            case "delete":
                if (onThisPage) {
                    // The fragment goes first, then each of its four guidelines; an id of -1 is
                    // skipped by removeView.
                    page.getLifecycleBase().removeFragment(page.baseLayout.getId(), container);
                    removeView(container.leftGuidelineId);
                    removeView(container.topGuidelineId);
                    removeView(container.rightGuidelineId);
                    removeView(container.bottomGuidelineId);
                    View skin = page.baseLayout.findViewById(R.id.skin_widget);
                    // The overlay's tag holds the selected widget's id, so the selection is
                    // cleared only when the deleted widget is the selected one; boxing the id lets
                    // equals compare it with an Integer tag.
                    if (skin != null && Integer.valueOf(container.id).equals(skin.getTag())) {
                        clearSelection();
                    }
                }
                break;
            case "clear":
            case "exit_edit_mode":
                clearSelection();
                break;
            // Every other action, including an unknown one, is treated as a possible background
            // change and ignored unless it carries this page's info.
            default:
                showBackground(info);
                break;
        }
    }

    /** The page's background image and animation follow the stored page, when it is this one. */
    private void showBackground(FragmentInfo info) {
        // Null info, or info for another page, leaves the background untouched.
        if (info != null && info.id == page.fragmentID_PB) {
            page.applyBackground(info.background);
            page.applyAnimationFolder(info.location);
        }
    }

    /** Puts the four guidelines of the widget at its stored edge fractions. */
    private void moveGuidelines(SaveLoadContainer container) {
        moveGuideline(container.leftGuidelineId, container.left);
        moveGuideline(container.topGuidelineId, container.top);
        moveGuideline(container.rightGuidelineId, container.right);
        moveGuideline(container.bottomGuidelineId, container.bottom);
    }

    private void moveGuideline(int id, float percent) {
        // An id of -1 is never looked up; that, or a view that is not found, leaves the layout
        // unchanged.
        View guideline = id == -1 ? null : page.baseLayout.findViewById(id);
        if (guideline != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            // guidePercent is a fraction of the parent, so 0.25 puts the guideline a quarter of
            // the way across; setLayoutParams is what makes the change take effect.
            params.guidePercent = percent;
            guideline.setLayoutParams(params);
        }
    }

    private void removeView(int id) {
        View view = id == -1 ? null : page.baseLayout.findViewById(id);
        if (view != null) page.baseLayout.removeView(view);
    }

    private void clearSelection() {
        // Removing the skin and the edit buttons together hides the whole selection; a view that
        // is already gone is skipped.
        removeView(R.id.skin_widget);
        removeView(R.id.widget_edit_buttom);
    }
}

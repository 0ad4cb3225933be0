/*
 * Shows one widget element from the current theme as a view, and each tap on it moves the window's
 * screen brightness to the next of three settings. The element comes from the host activity by id,
 * or from a parcelled element in the arguments. Its layout is looked up by name in the theme's
 * resources, with a fixed fallback layout. The host must be a Speed_Activity; onAttach stores it
 * in both activity fields before the view and click code use them.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;

public class ThemeChooserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tap counter; its value modulo 3 selects the brightness setting. It starts at 0, so the first
     * tap dims the screen.
     */
    public int brightnessMode;
    /**
     * Element id from the arguments; 0 means the parcelled element is used instead.
     */
    public int itemId;
    public Speed_Activity speedActivity;
    public Speed_Activity windowActivity;

    public ThemeChooserFragment() {
        this.itemId = 0;
        this.brightnessMode = 0;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Both fields get the same activity. A context that is not a Speed_Activity is reported
        // and leaves both fields null.
        if (context instanceof Speed_Activity) {
            this.windowActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            this.speedActivity = (Speed_Activity) context;
            return;
        }
        ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final BaseBundle args = this.arguments;
        if (args != null) {
            // getInt returns 0 when "id" is absent, which keeps the parcelled-element path.
            this.itemId = args.getInt("id");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        WidgetElement widgetElement;
        if (this.itemId != 0) {
            this.speedActivity.getClass();
            widgetElement = Speed_Activity.getModuleElement(this.itemId);
        } else {
            final Bundle args = this.arguments;
            if (args != null) {
                widgetElement = (WidgetElement) args.getParcelable("SaveLoadModuleElement");
            } else {
                widgetElement = null;
            }
        }
        Object o = null;
        // Without an element no view is built, and onCreateView returns null.
        if (widgetElement != null) {
            int n;
            if (widgetElement.layoutName != null) {
                // getIdentifier returns 0 when no layout has the name. The built name joins
                // themeName, the element type and "0"; for example, theme "dark" with type 2 gives
                // "dark20".
                n = this.speedActivity.getThemeResources().getIdentifier(widgetElement.layoutName, "layout", MyMethods.appPackage);
            } else {
                n = this.speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + widgetElement.type + "0", "layout", MyMethods.appPackage);
            }
            View view;
            if (n != 0) {
                view = this.speedActivity.getThemeInflater().inflate(n, viewGroup, false);
            } else {
                // Fallback when the theme has no matching layout; it is inflated with the
                // fragment's own inflater, not the theme inflater.
                view = layoutInflater.inflate(R.layout.theme1a_light0, viewGroup, false);
            }
            view.setOnClickListener(this);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(view, widgetElement.id, R.id.WIDGET_ID);
            // A null result from findLayoutParams gets fresh 0 by 0 params.
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            }
            // Width and height 0 mean match-constraints in ConstraintLayout, so the four anchors
            // below decide the view's size.
            layoutParams.width = 0;
            layoutParams.height = 0;
            // Inside a preview the view is pinned to the four preview guide views; other parents
            // use the element's own anchor ids.
            if (viewGroup instanceof preview_layout) {
                layoutParams.leftToLeft = R.id.preview_left;
                layoutParams.topToTop = R.id.preview_top;
                layoutParams.rightToRight = R.id.preview_right;
                layoutParams.bottomToBottom = R.id.preview_bottom;
            } else if (viewGroup instanceof ConstrainedLayout) {
                layoutParams.leftToLeft = widgetElement.leftId;
                layoutParams.topToTop = widgetElement.topId;
                layoutParams.rightToRight = widgetElement.rightId;
                layoutParams.bottomToBottom = widgetElement.bottomId;
            } else {
                final boolean active = Speed_Activity.isResumed;
                // Outside both known parent types, a newly generated view id is stored on the
                // element and also set on the view.
                view.setId(widgetElement.viewId = View.generateViewId());
                layoutParams.leftToLeft = widgetElement.leftId;
                layoutParams.topToTop = widgetElement.topId;
                layoutParams.rightToRight = widgetElement.rightId;
                layoutParams.bottomToBottom = widgetElement.bottomId;
            }
            view.setLayoutParams(layoutParams);
            o = view;
        }
        return (View) o;
    }

    @Override
    public final void onClick(final View view) {
        final WindowManager.LayoutParams attributes = this.windowActivity.getWindow().getAttributes();
        // n cycles 0, 1, 2. At 0 brightness is set to 0.2 and light_off is shown; at 1 it is set
        // to full brightness 1.0 and light_on is shown. At 2 it is set to -1, which drops the
        // override for the system setting, and light_auto is shown. Visibility 0 is VISIBLE and 8
        // is GONE; tags missing under the clicked view are skipped.
        final int n = this.brightnessMode % 3;
        if (n != 0) {
            if (n != 1) {
                if (n == 2) {
                    attributes.screenBrightness = -1.0f;
                    this.windowActivity.getWindow().setAttributes(attributes);
                    final View viewWithTag = view.findViewWithTag("light_off");
                    final View viewWithTag2 = view.findViewWithTag("light_on");
                    final View viewWithTag3 = view.findViewWithTag("light_auto");
                    if (viewWithTag != null) {
                        viewWithTag.setVisibility(8);
                    }
                    if (viewWithTag2 != null) {
                        viewWithTag2.setVisibility(8);
                    }
                    if (viewWithTag3 != null) {
                        viewWithTag3.setVisibility(0);
                    }
                }
            } else {
                attributes.screenBrightness = 1.0f;
                this.windowActivity.getWindow().setAttributes(attributes);
                final View viewWithTag4 = view.findViewWithTag("light_off");
                final View viewWithTag5 = view.findViewWithTag("light_on");
                final View viewWithTag6 = view.findViewWithTag("light_auto");
                if (viewWithTag4 != null) {
                    viewWithTag4.setVisibility(8);
                }
                if (viewWithTag5 != null) {
                    viewWithTag5.setVisibility(0);
                }
                if (viewWithTag6 != null) {
                    viewWithTag6.setVisibility(8);
                }
            }
        } else {
            attributes.screenBrightness = 0.2f;
            // The changed attributes take effect only once they are set back on the window.
            this.windowActivity.getWindow().setAttributes(attributes);
            final View viewWithTag7 = view.findViewWithTag("light_off");
            final View viewWithTag8 = view.findViewWithTag("light_on");
            final View viewWithTag9 = view.findViewWithTag("light_auto");
            if (viewWithTag7 != null) {
                viewWithTag7.setVisibility(0);
            }
            if (viewWithTag8 != null) {
                viewWithTag8.setVisibility(8);
            }
            if (viewWithTag9 != null) {
                viewWithTag9.setVisibility(8);
            }
        }
        // The counter advances after the update, so the next tap applies the following setting.
        ++this.brightnessMode;
    }
}

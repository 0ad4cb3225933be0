/*
 * Shows one saved widget container as a themed layout placed in a ConstraintLayout by the
 * container's guideline ids, with a widget base view that gets four guidelines per element of the
 * current page. onAttach must store the Speed_Activity before onCreate reads preferences through
 * it. onCreateView sets FullScreen and widgetBase, which every later callback and method
 * dereferences. Start/stop and resume/pause register and unregister local broadcast receivers.
 * Clicks on the next_w and back_w views change the container's page, then saveAndAnimate hands the
 * container to SaveLoad_Service and runs a fade animation.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.Skin_Layout;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.ViewPager.Lifecycle_WidgetBase;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetFragment3 extends BaseFragment implements View.OnClickListener {

    public FragmentBaseView FullScreen;
    /**
     * Static, so shared by all instances. saveAndAnimate sets it, and while it is set onResume
     * skips the entry animation and the next saveAndAnimate first cancels running animations.
     */
    public static boolean move_notremoved;
    /**
     * Zero means no id, so getWidget falls back to the container passed in the arguments.
     */
    public int widgetId = 0;
    public LocalBroadcaster localBroadcastManager;
    /**
     * When set, the next onResume retints the background once and clears the flag.
     */
    public boolean mustChangeColor = false;
    public SaveLoadContainer widget;
    public SharedPreferences prefs;
    public FragmentHostManager fragmentManager;
    public Speed_Activity thisActivety;
    public Speed_Activity activity;
    public Lifecycle_WidgetBase mFragmentLifecycle;
    /**
     * Whatever is posted here is dropped in onPause by removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onResume and unregistered in onPause.
     */
    public final WidgetBroadcastReceiver multiwidgetReceiver = new WidgetBroadcastReceiver(this, 0);

    /**
     * This receiver and colorUpdateReceiver are registered in onStart only under a condition, but
     * onStop unregisters both every time.
     */
    public final WidgetBroadcastReceiver widgetUpdateReceiver = new WidgetBroadcastReceiver(this, 1);
    public final WidgetDeferredTask deferredTaskA = new WidgetDeferredTask(this, 0);
    public final WidgetDeferredTask deferredTaskB = new WidgetDeferredTask(this, 1);
    public final WidgetBroadcastReceiver colorUpdateReceiver = new WidgetBroadcastReceiver(this, 2);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both activity fields end up holding the same Speed_Activity. Any other host context is
        // reported through ErrorReporter3.report.
        if (context instanceof Speed_Activity) {
            thisActivety = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = arguments;
        if (args != null) {
            // Keys must match what the creator of the fragment put in the arguments. Without
            // arguments, widgetId stays 0 and widget stays null.
            widgetId = args.getInt("WidgetID");
            widget = args.getParcelable("SaveLoadConteiner");
        }
        prefs = thisActivety.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        if ((fragmentManager = getChildManager()) == null) {
            fragmentManager = getChildManager();
        }
        // The observer is made eagerly here. getWidgetLifecycle builds the same thing lazily if it
        // is still null.
        mFragmentLifecycle = new Lifecycle_WidgetBase(fragmentManager, this);
        lifecycleRegistry.addObserver(mFragmentLifecycle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SaveLoadContainer widget = getWidget();

        // No view is created when there is no container.
        if (widget == null) return null;
        int layoutId;
        if (widget.layoutName != null) {
            // A named layout is looked up in the theme resources. Without a name, the theme prefix
            // plus "maket0" is used: a prefix "dark_" gives "dark_maket0".
            layoutId = activity.getThemeResources().getIdentifier(widget.layoutName, "layout", MyMethods.appPackage);
        } else
            layoutId = activity.getThemeResources().getIdentifier(MyMethods.themeName + "maket0", "layout", MyMethods.appPackage);
        FullScreen = (FragmentBaseView) activity.getThemeInflater().inflate(layoutId, container, false);

        FullScreen.setOnClickListener(this);
        FullScreen.setFocusable(false);
        // The preference stores a View visibility constant, GONE by default. Click listeners go on
        // the arrows only when it is VISIBLE.
        int swype_click = prefs.getInt("swype_click", View.GONE);
        if (FullScreen.findViewWithTag("next_w") != null) {
            FullScreen.findViewWithTag("next_w").setVisibility(swype_click);
            if (swype_click == View.VISIBLE)
                FullScreen.findViewWithTag("next_w").setOnClickListener(this);
        }
        if (FullScreen.findViewWithTag("back_w") != null) {
            FullScreen.findViewWithTag("back_w").setVisibility(swype_click);
            if (swype_click == View.VISIBLE)
                FullScreen.findViewWithTag("back_w").setOnClickListener(this);
        }
        // Tags the root view with the widget id so it can be identified later.
        FullScreen.setTag(R.id.MAKET_ID, getWidgetId());

        ViewGroup.LayoutParams params;
        ConstraintLayout.LayoutParams deflaultParams;

        AppCompatImageView backgrounImage;
        backgrounImage = FullScreen.findViewWithTag("backgraund");
        if (backgrounImage != null) {
            // Below Android P (API 28) the background is drawn in a software layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                backgrounImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        MiscUtils.tintLayers(backgrounImage, prefs.getInt("color_widget", 0), activity.getThemeResources());

        // In a preview the view keeps widget.viewId and is pinned to the fixed preview guidelines.
        // Otherwise it gets a new id, stored back in the container, and the container's own
        // guidelines.
        if (container instanceof preview_layout) {
            FullScreen.setId(widget.viewId);
            params = FullScreen.getLayoutParams();
            // A size of 0 means match-constraints in ConstraintLayout, so the four side
            // constraints alone decide the size.
            params.width = 0;
            params.height = 0;
            deflaultParams = (ConstraintLayout.LayoutParams) params;
            deflaultParams.leftToLeft = R.id.preview_left;
            deflaultParams.topToTop = R.id.preview_top;
            deflaultParams.rightToRight = R.id.preview_right;
            deflaultParams.bottomToBottom = R.id.preview_bottom;

            // For FIT_CENTER the drawable's intrinsic size becomes the aspect ratio. A 400x200
            // drawable gives "400:200", so the constrained box keeps that shape.
            if (backgrounImage != null && backgrounImage.getDrawable() != null) {
                if (backgrounImage.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                    deflaultParams.dimensionRatio = backgrounImage.getDrawable().getIntrinsicWidth() + ":" + backgrounImage.getDrawable().getIntrinsicHeight();
                }
            }
            FullScreen.setLayoutParams(params);
        } else {
            widget.viewId = View.generateViewId();
            FullScreen.setId(widget.viewId);
            FullScreen.setZ(widget.elevation);
            // If both animationCancel and isActive are true, only the flag is reset and alpha is
            // left alone. If isActive is false, alpha goes to 0, which makes onResume see alpha !=
            // 1 and run the entry animation.
            if (!WidgetEditFragment.animationCancel || !MyMethods.isActive) {
                if (!MyMethods.isActive) {
                    FullScreen.setAlpha(0);
                }
            } else WidgetEditFragment.animationCancel = false;
            params = FullScreen.getLayoutParams();
            params.width = 0;
            params.height = 0;
            deflaultParams = (ConstraintLayout.LayoutParams) params;
            deflaultParams.leftToLeft = widget.leftGuidelineId;
            deflaultParams.topToTop = widget.topGuidelineId;
            deflaultParams.rightToRight = widget.rightGuidelineId;
            deflaultParams.bottomToBottom = widget.bottomGuidelineId;

            if (backgrounImage != null && backgrounImage.getDrawable() != null) {
                if (backgrounImage.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                    deflaultParams.dimensionRatio = backgrounImage.getDrawable().getIntrinsicWidth() + ":" + backgrounImage.getDrawable().getIntrinsicHeight();
                }
            }
            FullScreen.setLayoutParams(params);
        }
        // When the layout has a "widget" image, deflaultParams now refers to that image's own
        // params. A newly created widget base then shares them, including the ratio.
        AppCompatImageView widgetImage = FullScreen.findViewWithTag("widget");

        if (widgetImage != null) {
            params = widgetImage.getLayoutParams();
            deflaultParams = (ConstraintLayout.LayoutParams) params;
            if (widgetImage.getScaleType() == ImageView.ScaleType.FIT_CENTER && widgetImage.getDrawable() != null) {
                deflaultParams.dimensionRatio = widgetImage.getDrawable().getIntrinsicWidth() + ":" + widgetImage.getDrawable().getIntrinsicHeight();
            }
        } else {
            // Without a widget image, a fresh params object constrains all four sides to id 0, the
            // parent, so the base fills FullScreen.
            deflaultParams = new ConstraintLayout.LayoutParams(0, 0);
            deflaultParams.leftToLeft = 0;
            deflaultParams.topToTop = 0;
            deflaultParams.rightToRight = 0;
            deflaultParams.bottomToBottom = 0;
        }
        // Whether found by tag or created here, the base always gets the id widget_base_layout.
        // addGuidelines uses that id to register elements.
        widgetBase = FullScreen.findViewWithTag("widget_base");
        if (widgetBase == null) {
            if (container instanceof preview_layout) {
                widgetBase = new ConstrainedLayout(thisActivety, 0);
            } else {
                widgetBase = new WidgetBaseView(thisActivety);
            }
            widgetBase.setTag("widget_base");
            widgetBase.setLayoutParams(deflaultParams);
            widgetBase.setId(R.id.widget_base_layout);
            FullScreen.addView(widgetBase);
        } else {
            widgetBase.setId(R.id.widget_base_layout);
        }

        // Only elements of the container's current page are loaded. They are sorted before each
        // gets its guidelines.
        ArrayList<WidgetElement> arraySelectedElements = activity.syncModuleElements(getWidgetId(), widget.page);
        Collections.sort(arraySelectedElements, new AppComparator(20));

        for (int i = 0; i < arraySelectedElements.size(); i++) {
            addGuidelines(arraySelectedElements.get(i));
        }

        return FullScreen;
    }

    @Override
    public final void onViewCreated() {
        called = true;
    }

    @Override
    public final void onActivityCreated() {
        called = true;
    }

    @Override
    public final void onDestroyView() {
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onPause() {
        called = true;
        // The multi-widget receiver lives only between onResume and onPause.
        getBroadcastManager().unregisterReceiver(multiwidgetReceiver);
        if (MyMethods.isActive) {
            // While active, any skin element is taken out of the widget base when the fragment
            // pauses.
            Skin_Layout skin = widgetBase.findViewById(R.id.skin_element);
            if (skin != null) {
                widgetBase.removeView(skin);
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        called = true;
        getBroadcastManager().registerReceiver(multiwidgetReceiver, new IntentFilter("Widget_multiwidget"));
        // The entry animation runs only if no move is pending and the view is not at rest: faded
        // or shifted. A view not yet laid out (0x0) waits for a global layout listener, since the
        // animation needs its measured size.
        if (!move_notremoved && (FullScreen.getAlpha() != 1 || FullScreen.getTranslationX() != 0 || FullScreen.getTranslationY() != 0)) {
            if (FullScreen.getHeight() == 0 && FullScreen.getWidth() == 0)
                FullScreen.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(9, this));
            else
                MiscUtils.animateTranslateAway(FullScreen, prefs.getInt("start_animation", 0));
        }
        if (mustChangeColor) {
            AppCompatImageView backgrounImage;
            backgrounImage = FullScreen.findViewWithTag("backgraund");
            // Retints without an overlay, unlike the tint in onCreateView, then clears the flag so
            // the retint happens once.
            MiscUtils.tintLayersWithoutOverlay(backgrounImage, prefs.getInt("color_widget", 0), activity.getThemeResources());
            mustChangeColor = false;
        }
    }

    @Override
    public final void onStart() {
        called = true;
        // Update and colour receivers are used only while active and only for a container with a
        // nonzero id.
        if (MyMethods.isActive && getWidget() != null && getWidget().id != 0) {
            getBroadcastManager().registerReceiver(widgetUpdateReceiver, new IntentFilter("Widget_Update"));
            getBroadcastManager().registerReceiver(colorUpdateReceiver, new IntentFilter("Color_Update"));
        }
        int swype_click = prefs.getInt("swype_click", View.GONE);
        // The arrows are reset only when next_w's visibility differs from the preference. back_w
        // follows next_w, so a layout without next_w never resyncs back_w here.
        if (FullScreen.findViewWithTag("next_w") != null && swype_click != FullScreen.findViewWithTag("next_w").getVisibility()) {
            if (FullScreen.findViewWithTag("next_w") != null) {
                FullScreen.findViewWithTag("next_w").setVisibility(swype_click);
                if (swype_click == View.VISIBLE)
                    FullScreen.findViewWithTag("next_w").setOnClickListener(this);
            }
            if (FullScreen.findViewWithTag("back_w") != null) {
                FullScreen.findViewWithTag("back_w").setVisibility(swype_click);
                if (swype_click == View.VISIBLE)
                    FullScreen.findViewWithTag("back_w").setOnClickListener(this);
            }

        }
    }

    @Override
    public final void onStop() {
        called = true;
        getBroadcastManager().unregisterReceiver(widgetUpdateReceiver);
        getBroadcastManager().unregisterReceiver(colorUpdateReceiver);
        // Cancels any animations still running on FullScreen, so none continue after the stop.
        AdditiveAnimator.cancel(FullScreen);
    }

    /**
     * Re-applies the container's guideline constraints to FullScreen inside an AutoTransition, so
     * changes to the container's guideline ids animate. The listener gets the container for when
     * the transition ends.
     */
    public final void applyLayoutParams() {
        SaveLoadContainer widget = getWidget();
        Transition transition = new AutoTransition();

        transition.addListener(new LayoutTransitionListener(this, widget));
        TransitionManager.beginDelayedTransition(FullScreen, transition);

        ViewGroup.LayoutParams params = FullScreen.getLayoutParams();
        params.width = 0;
        params.height = 0;
        ConstraintLayout.LayoutParams defaultLayoutParams = (ConstraintLayout.LayoutParams) params;
        defaultLayoutParams.leftToLeft = widget.leftGuidelineId;
        defaultLayoutParams.topToTop = widget.topGuidelineId;
        defaultLayoutParams.rightToRight = widget.rightGuidelineId;
        defaultLayoutParams.bottomToBottom = widget.bottomGuidelineId;
        FullScreen.setLayoutParams(params);

        AppCompatImageView backgrounImage;
        backgrounImage = FullScreen.findViewWithTag("backgraund");
        {
            if (backgrounImage != null && backgrounImage.getDrawable() != null) {
                if (backgrounImage.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                    defaultLayoutParams.dimensionRatio = backgrounImage.getDrawable().getIntrinsicWidth() + ":" + backgrounImage.getDrawable().getIntrinsicHeight();
                }
            }
        }

        AppCompatImageView widgetImage = FullScreen.findViewWithTag("widget");
        {
            if (widgetImage != null) {
                params = widgetImage.getLayoutParams();
                defaultLayoutParams = (ConstraintLayout.LayoutParams) params;
                if (widgetImage.getScaleType() == ImageView.ScaleType.FIT_CENTER && widgetImage.getDrawable() != null) {
                    defaultLayoutParams.dimensionRatio = widgetImage.getDrawable().getIntrinsicWidth() + ":" + widgetImage.getDrawable().getIntrinsicHeight();
                }
            } else {
                defaultLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
                defaultLayoutParams.leftToLeft = 0;
                defaultLayoutParams.topToTop = 0;
                defaultLayoutParams.rightToRight = 0;
                defaultLayoutParams.bottomToBottom = 0;
            }
        }
        // The widget base always gets the params chosen above, either the widget image's params or
        // a fresh fill-parent set.
        widgetBase.setLayoutParams(defaultLayoutParams);
    }

    /**
     * Raises FullScreen to Z 999 and fills the parent with no aspect ratio, then hides the other
     * widgets inside the base.
     */
    public final void hideOtherWidgets(int widgetId) {
        TransitionManager.beginDelayedTransition(FullScreen, null);
        Log.i("Create_Widgets", "Full_screen getZ " + FullScreen.getZ() + " |getTranslationZ| " + FullScreen.getTranslationZ() + " |getElevation| " + getWidget().elevation);

        FullScreen.setZ(999);

        ViewGroup.LayoutParams params = FullScreen.getLayoutParams();
        params.width = 0;
        params.height = 0;
        ConstraintLayout.LayoutParams defaultLayoutParams = (ConstraintLayout.LayoutParams) params;
        defaultLayoutParams.leftToLeft = 0;
        defaultLayoutParams.topToTop = 0;
        defaultLayoutParams.rightToRight = 0;
        defaultLayoutParams.bottomToBottom = 0;
        defaultLayoutParams.dimensionRatio = null;

        FullScreen.setLayoutParams(params);

        defaultLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        defaultLayoutParams.leftToLeft = 0;
        defaultLayoutParams.topToTop = 0;
        defaultLayoutParams.rightToRight = 0;
        defaultLayoutParams.bottomToBottom = 0;
        widgetBase.setLayoutParams(defaultLayoutParams);

        for (int i = 0; i < widgetBase.getChildCount(); i++) {
            // Only children tagged with a nonzero WIDGET_ID that differs from the argument are
            // hidden. Untagged children and those tagged 0 stay. With child tags 3, 5 and 0 and
            // argument 5, only the child tagged 3 is hidden.
            if (widgetBase.getChildAt(i).getTag(R.id.WIDGET_ID) != null && (int) widgetBase.getChildAt(i).getTag(R.id.WIDGET_ID) != 0 && (int) widgetBase.getChildAt(i).getTag(R.id.WIDGET_ID) != widgetId)
                widgetBase.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public final void addGuidelines(WidgetElement element) {
        Guideline guidel = new Guideline(thisActivety);
        // An id of -1 means none assigned yet. The generated id is written back into the element
        // so later layouts reuse the same guideline id, and the same holds for the other three
        // sides.
        int g_id = element.leftId;
        if (g_id == -1) {
            g_id = View.generateViewId();
            element.leftId = g_id;
        }
        guidel.setId(g_id);
        ConstraintLayout.LayoutParams loutParams = new ConstraintLayout.LayoutParams(-2, -2);
        // vertical
        loutParams.orientation = 1;
        // guidePercent places the guideline at this fraction of the widget base: a left margin of
        // 0.25 puts it a quarter of the way across.
        loutParams.guidePercent = element.leftMargin;
        guidel.setLayoutParams(loutParams);

        final Guideline guidel2 = new Guideline(thisActivety);
        g_id = element.topId;
        if (g_id == -1) {
            g_id = View.generateViewId();
            element.topId = g_id;
        }
        guidel2.setId(g_id);
        loutParams = new ConstraintLayout.LayoutParams(-2, -2);
        // horizontal
        loutParams.orientation = 0;
        loutParams.guidePercent = element.topMargin;
        guidel2.setLayoutParams(loutParams);

        final Guideline guidel3 = new Guideline(thisActivety);
        g_id = element.rightId;
        if (g_id == -1) {
            g_id = View.generateViewId();
            element.rightId = g_id;
        }
        guidel3.setId(g_id);
        loutParams = new ConstraintLayout.LayoutParams(-2, -2);
        // vertical
        loutParams.orientation = 1;
        loutParams.guidePercent = element.rightMargin;
        guidel3.setLayoutParams(loutParams);

        final Guideline guidel4 = new Guideline(thisActivety);
        g_id = element.bottomId;
        if (g_id == -1) {
            g_id = View.generateViewId();
            element.bottomId = g_id;
        }
        guidel4.setId(g_id);
        loutParams = new ConstraintLayout.LayoutParams(-2, -2);
        // horizontal
        loutParams.orientation = 0;
        // The bottom guideline takes its position from buttonMargin.
        loutParams.guidePercent = element.buttonMargin;
        guidel4.setLayoutParams(loutParams);


        widgetBase.addView(guidel);
        widgetBase.addView(guidel2);
        widgetBase.addView(guidel3);
        widgetBase.addView(guidel4);

        // The element is registered with the lifecycle under the widget base id after its
        // guidelines are in place.
        getWidgetLifecycle().addWidget(widgetBase.getId(), element);
    }

    public final LocalBroadcaster getBroadcastManager() {
        // Lazily fetches the broadcaster once and caches it for all later register and unregister
        // calls.
        if (localBroadcastManager != null) return localBroadcastManager;
        else return localBroadcastManager = LocalBroadcaster.getInstance(thisActivety);
    }

    public final int getWidgetId() {
        // A nonzero widgetId wins. Otherwise the id is that of the container getWidget gives.
        return widgetId != 0 ? widgetId : getWidget().id;
    }

    public final SaveLoadContainer getWidget() {
        // A nonzero widgetId always asks the activity for the container. Otherwise the argument
        // container is used, and failing that a new empty container on each call, so changes to it
        // are not kept between calls.
        return (widgetId != 0) ? activity.getModuleContainer(widgetId) : widget != null ? widget : new SaveLoadContainer();
    }

    public final Lifecycle_WidgetBase getWidgetLifecycle() {
        // Builds the lifecycle observer on first use if onCreate has not, fetching the child
        // manager first if needed.
        if (mFragmentLifecycle == null) {
            if (fragmentManager == null) {
                fragmentManager = getChildManager();
            }
            mFragmentLifecycle = new Lifecycle_WidgetBase(fragmentManager, this);
            lifecycleRegistry.addObserver(mFragmentLifecycle);
        }
        return mFragmentLifecycle;
    }

    public final void saveAndAnimate() {
        if (move_notremoved) AdditiveAnimator.cancel(FullScreen);
        if (FullScreen != null) {
            BaseFragment maketHolder = parentFragment;
            // When not active and attached under a parent, every sibling fragment in the parent's
            // child manager is capped at STARTED in one committed transaction.
            if (maketHolder != null && isAdded() && !MyMethods.isActive) {
                FragmentHostManager manager = maketHolder.getChildManager();
                List<BaseFragment> fragment = manager.getFragments();
                BackStackRecord transaction = new BackStackRecord(manager);
                for (int i = 0; i < fragment.size(); i++) {
                    transaction.setMaxLifecycle(fragment.get(i), LifecycleState.STARTED);
                }
                transaction.commitInternal(true);
            }
            // SaveLoad_Service receives the container in its current state, with the page already
            // changed by onClick.
            Intent service = new Intent(getContext(), SaveLoad_Service.class);
            service.putExtra("actionBD", 8);
            service.putExtra("SaveLoadConteiner", getWidget());
            thisActivety.startService(service);
            // Set before the fade starts, so onResume skips its entry animation while the move is
            // pending.
            move_notremoved = true;
            AdditiveAnimator animator = MiscUtils.buildFadeAnimator(FullScreen, prefs.getInt("set_animation", 0), true);
            AnimationEndListener customListener = new AnimationEndListener(1, this);
            animator.getAnimator().addListener(customListener);
            animator.start3();
        }
    }

    public ViewGroup widgetBase;

    @Override
    public final void onClick(View v) {
        if (v.getTag() == null) return;
        switch (String.valueOf(v.getTag())) {
            case "next_w":
                SaveLoadContainer widget_1 = getWidget();
                // The page advances unless isPageEmpty reports it empty for these arguments.
                // Otherwise it wraps to 0.
                if (!MessageBuilder.isPageEmpty(widget_1.page, 1, activity, widget_1.id))
                    widget_1.page++;
                else widget_1.page = 0;
                saveAndAnimate();
                break;
            case "back_w":
                SaveLoadContainer widget_2 = getWidget();

                if (widget_2.page > 0) {
                    widget_2.page--;
                } else {
                    // At page 0, back wraps to the last page. Pages 0 to 99 are scanned until the
                    // first empty one. With elements on pages 0, 1 and 2 and page 3 empty, the
                    // page becomes 2. If page 0 is empty it stays 0.
                    int save = 0;
                    for (int i = 0; i < 100; i++) {
                        ArrayList<WidgetElement> widget_elements = activity.syncModuleElements(widget_2.id, i);
                        if (!widget_elements.isEmpty()) {
                            save = i;
                        } else break;
                    }
                    widget_2.page = save;
                }
                saveAndAnimate();
                break;
        }
    }
}

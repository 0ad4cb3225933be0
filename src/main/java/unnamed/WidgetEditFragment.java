/*
 * Builds one page whose stored widget containers, fetched for fragmentID_PB and sorted, each sit
 * between four percentage guidelines laid over a background image layer and an animation layer.
 * onCreateView builds the layout and runs addGuidelines for every container, which also registers
 * the widget with the lifecycle helper; a drop or the change_widget button later moves a widget by
 * removing and re-adding those guidelines. Editing works through a lazily inflated skin overlay,
 * whose tag carries the selected widget id, a lazily inflated button bar, the pager swipe lock and
 * intents sent to SaveLoad_Service. Receivers pair onStart with onStop, the layout listener pairs
 * onResume with onPause, and onDestroyView and onDetach null the references the other methods
 * read.
 */
package unnamed;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.AnimationImageView;
import com.talvotro.motorcar.SupportClass.Skin_Layout;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.ViewPager.Lifecycle_FragmentBase;
import com.talvotro.motorcar.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Page that holds widgets placed by guidelines. While MyMethods.isActive is set, it also
 * holds the overlays and drag handling used to move, swap, remove and restyle them.
 */
public class WidgetEditFragment extends BaseFragment implements View.OnDragListener,View.OnLongClickListener,View.OnTouchListener {

    /**
     * Child fragment manager, set in onCreate and otherwise filled lazily by getFragmentHost.
     */
    public FragmentManager FrManadger;

    public Lifecycle_FragmentBase lifecycleBase;
    public LocalBroadcaster broadcastHelper;
    public SwipeButtonView TopLayoutSwipeButton;
    public SwipeButtonView ButtomLayoutSwipeButton;
    public View vP_Remove_Widget;
    public View vP_AddMove_Widget;
    public View vFon_Widget;
    public View vChange_Widget;
    public GestureVolumeLayout baseLayout;

    public Speed_Activity Speed_Activity;
    public Speed_Activity myAppCompatActivity;

    public boolean TransitionFlag = false;

    /**
     * Page id read from the "Fragment_ID" argument. It selects this page's containers and
     * wallpaper info, and it is compared with a container's fragmentId to decide which page owns a
     * drag.
     */
    public int fragmentID_PB;
    public static boolean f_DraggedWidget;
    /**
     * Static, so it is shared by every page instance. It holds the pre-drag copy of a widget being
     * moved with change_widget, and only the page whose fragmentID_PB matches its fragmentId
     * restores it when the drag ends.
     */
    public static SaveLoadContainer SLC_DraggedWidget;

    /**
     * All pending callbacks and messages on this handler are dropped in onPause.
     */
    public final Handler handler_FragmentPB = new Handler();

    /**
     * Set in onCreateView; findHitView compares PackageNameApp with the other three names to pick
     * between unlocking editing, showing a dialog, and choosing the dialog title.
     */
    public String PackageNameApp;
    public String PackageNameAppMain;
    public String PackageNameAppHawey;
    public String PackageNameFree;

    /**
     * Static flag set by cancelTouchAndSave after it dispatches its synthetic cancel event.
     */
    public static boolean animationCancel;

    public WidgetEditFragment() {
    }


    /**
     * Both activity fields get the same instance when the context is a Speed_Activity; any other
     * context is passed to ErrorReporter3 and both fields stay null.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof Speed_Activity) {
            myAppCompatActivity = (Speed_Activity) context;
        }

        if(context instanceof Speed_Activity) {
            Speed_Activity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    /**
     * The page id must be read here, before onCreateView, because onCreateView uses it to find the
     * wallpaper info and the widget containers.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i("MyFragm\u0430\u0443\u043f\u0430\u044b\u043f\u043aentBase", "onCreate ");

        if (this.arguments != null) {
            fragmentID_PB = this.arguments.getInt("Fragment_ID");
        }

        // Filled here so getFragmentHost, called by the helper construction below, returns this
        // manager rather than fetching it again.
        FrManadger = getChildFragmentManager();

        // Same creation as getLifecycleBase, so a later call there reuses this instance instead of
        // registering a second one with the lifecycle.
        lifecycleBase = new Lifecycle_FragmentBase(getFragmentHost(), this);
        lifecycleRegistry.addObserver(lifecycleBase);
    }

    /**
     * Child order sets drawing order: the background image is added first, the animation layer
     * over it, then the swipe handles, then one set of guidelines per widget.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        // The page layout receives this fragment's touch and drag callbacks, so drops anywhere on
        // the page reach onDrag.
        baseLayout = new GestureVolumeLayout(this,myAppCompatActivity);
        baseLayout.setId(R.id.fragment_base_layout);
        baseLayout.setTag("fragment_base");
        baseLayout.setOnTouchListener(this);
        baseLayout.setOnDragListener(this);

        PackageNameAppMain = "com.talvotro.motorcar";
        PackageNameAppHawey = "com.talvotro.motorcar.huawei";
        PackageNameFree = "com.talvotro.motorcar.free";

        // Compared in findHitView with the three fixed names set just above.
        PackageNameApp = myAppCompatActivity.getApplicationContext().getPackageName();

        // May be null, in which case neither the background nor the animation folder is applied
        // below.
        FragmentInfo FI = Speed_Activity.findWallpaperById(fragmentID_PB);

        // Constraints to all four parent edges with a 0 by 0 size make the image fill the page,
        // and FIT_XY stretches the picture to it.
        AppCompatImageView Fon_IV = new AppCompatImageView(myAppCompatActivity, null);
        Fon_IV.setId(R.id.fragment_backgraund);
        ConstraintLayout.LayoutParams oFon = new ConstraintLayout.LayoutParams(0, 0);
        oFon.rightToRight = 0;
        oFon.topToTop = 0;
        oFon.leftToLeft = 0;
        oFon.bottomToBottom = 0;
        Fon_IV.setScaleType(ImageView.ScaleType.FIT_XY);
        Fon_IV.setLayoutParams(oFon);
        baseLayout.addView(Fon_IV);

        // Same full-page constraints as the background; being added second, it is drawn above the
        // background image.
        AnimationImageView TF_Location_Backgraund = new AnimationImageView(myAppCompatActivity);
        TF_Location_Backgraund.setId(R.id.TF_Location_Backgraund);
        ConstraintLayout.LayoutParams oFon2 = new ConstraintLayout.LayoutParams(0, 0);
        oFon2.rightToRight = 0;
        oFon2.topToTop = 0;
        oFon2.leftToLeft = 0;
        oFon2.bottomToBottom = 0;
        TF_Location_Backgraund.setScaleType(ImageView.ScaleType.FIT_XY);
        TF_Location_Backgraund.setLayoutParams(oFon2);
        baseLayout.addView(TF_Location_Backgraund);

            // The handles are created only when "assistance_switching" is on (default true);
            // onStart removes them again if the preference has since been turned off.
            boolean swipe_b = myAppCompatActivity.getSharedPreferences("widget_pref", 0).getBoolean("assistance_switching", true);

            if (swipe_b) {

                // getOrientation returns the display rotation; 0 picks the 2% handle height, any
                // other rotation 5%.
                int rotation = myAppCompatActivity.getWindowManager().getDefaultDisplay().getOrientation();

                ConstraintLayout.LayoutParams head_top_lp = new ConstraintLayout.LayoutParams(0, 0);
                // The handle is 2% of the page high at rotation 0 and 5% at any other rotation.
                head_top_lp.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
                if (rotation == 0) {
                    head_top_lp.matchConstraintPercentHeight = 0.02f;
                } else {
                    head_top_lp.matchConstraintPercentHeight = 0.05f;
                }
                TopLayoutSwipeButton = new SwipeButtonView(myAppCompatActivity);
                TopLayoutSwipeButton.setLayoutParams(head_top_lp);
                TopLayoutSwipeButton.setVisibility(View.INVISIBLE);
                TopLayoutSwipeButton.setTag("top");
                // Z 1000 keeps the handles above the skin overlay (Z 100) and the edit bar (Z 500)
                // even though they are invisible at first.
                TopLayoutSwipeButton.setZ(1000);

                ConstraintLayout.LayoutParams bottom_lp = new ConstraintLayout.LayoutParams(0, 0);
                bottom_lp.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
                if (rotation == 0) {
                    bottom_lp.matchConstraintPercentHeight = 0.02f;
                } else {
                    bottom_lp.matchConstraintPercentHeight = 0.05f;
                }

                ButtomLayoutSwipeButton = new SwipeButtonView(myAppCompatActivity);
                ButtomLayoutSwipeButton.setLayoutParams(bottom_lp);
                ButtomLayoutSwipeButton.setVisibility(View.INVISIBLE);
                ButtomLayoutSwipeButton.setTag("but");
                ButtomLayoutSwipeButton.setZ(1000);

                baseLayout.addView(TopLayoutSwipeButton);
                baseLayout.addView(ButtomLayoutSwipeButton);

            }


        if (FI != null) {
            applyBackground(FI.background);
            applyAnimationFolder(FI.location);
        }

        //ИНИЦИАЛИЗАЦИЯ ПРОЧИХ ВИДЖЕТОВ
        ArrayList<SaveLoadContainer> list = Speed_Activity.getContainersByType(fragmentID_PB);
        // Containers are sorted before guidelines are added, so the sort order decides the order
        // in which widgets are registered and stacked.
        Collections.sort(list, new AppComparator(11));
        for (int i = 0; i < list.size(); i++) {
            SaveLoadContainer SLC = list.get(i);
            addGuidelines(SLC);
        }


        return baseLayout;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Listeners and the posted runnable are detached before baseLayout is nulled; after this every
     * method that reads baseLayout would fail until a new view is created.
     */
    @Override
    public final void onDestroyView() {
        called = true;
        if (baseLayout != null) {
            baseLayout.setOnTouchListener(null);
            baseLayout.removeCallbacks(myRunnable);
            baseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        baseLayout = null;
    }

    /**
     * After this onResume returns early, because it checks both activity fields for null.
     */
    @Override
    public final void onDetach() {
        called = true;
        myAppCompatActivity = null;
        Speed_Activity = null;
        broadcastHelper = null;
    }

    @Override
    public final void onPause() {
        called = true;

            // In edit mode the overlay and button bar are removed here; getSkinLayout and
            // getEditButtons inflate fresh ones the next time they are called.
            if(MyMethods.isActive) {
                Skin_Layout SWV = (Skin_Layout) baseLayout.findViewById(R.id.skin_widget);
                if (SWV != null) {
                    baseLayout.removeView(SWV);
                }

                LinearLayout ll = (LinearLayout) baseLayout.findViewById(R.id.widget_edit_buttom);
                if (ll != null) {
                    baseLayout.removeView(ll);
                }

                // Balances the addOnGlobalLayoutListener in onResume, so each resume adds the
                // listener only once.
                baseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }

        handler_FragmentPB.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        called = true;

        // Records this page id in SaveLoad_Service each time the page resumes.
        SaveLoad_Service.startAttempts = fragmentID_PB;

        if(myAppCompatActivity == null || Speed_Activity == null) return;

        FragmentInfo FI = Speed_Activity.findWallpaperById(fragmentID_PB);

        if(FI != null) {
            // Saves the wallpaper info's position under "FragmentPosition" in the "Setting"
            // preferences whenever this page resumes.
            myAppCompatActivity.getSharedPreferences("Setting", 0).edit().putInt("FragmentPosition", FI.position).apply();
        }

        // Wallpager_Set is a one-shot request: the background is recoloured from "color_wallpaper"
        // once and the flag is cleared.
        if(Wallpager_Set) {

            AppCompatImageView Fon_IV = (AppCompatImageView) baseLayout.findViewById(R.id.fragment_backgraund);

            if (Fon_IV != null) {

                SharedPreferences sh = myAppCompatActivity.getSharedPreferences("widget_pref", 0);
                int col_id = sh.getInt("color_wallpaper", 0);
                MiscUtils.updateWallpaperColor(Fon_IV, col_id, Speed_Activity.getThemeResources());

            }

            Wallpager_Set = false;
        }

        // The layout listener is only attached in edit mode; onPause removes it under the same
        // condition.
        if(MyMethods.isActive) {

            baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
        Log.i("MyFragm\u0430\u0443\u043f\u0430\u044b\u043f\u043aentBase", "onResume ");
    }

    @Override
    public final void onStart() {
        called = true;

        boolean swipe_b = myAppCompatActivity.getSharedPreferences("widget_pref", 0).getBoolean("assistance_switching", true);
        // Handles are only created in onCreateView, so turning the preference off takes effect on
        // the next start, while turning it on needs a new view.
        if (!swipe_b) {
            if (TopLayoutSwipeButton != null) {
                baseLayout.removeView(TopLayoutSwipeButton);
            }

            if (ButtomLayoutSwipeButton != null) {
                baseLayout.removeView(ButtomLayoutSwipeButton);
            }
        }

        // "Fragment_Update" broadcasts are only registered in edit mode, while "Color_Update"
        // below is registered on every start.
        if (MyMethods.isActive) {
            LocalBroadcaster LB = getBroadcastHelper();
            IntentFilter filter = new IntentFilter("Fragment_Update");
            LB.register(fragmentUpdateReceiver, filter);


        }

        LocalBroadcaster LB = getBroadcastHelper();
        IntentFilter filter = new IntentFilter("Color_Update");
        LB.register(colorUpdateReceiver, filter);

    }


    @Override
    public final void onStop() {
        called = true;

        // Both receivers are unregistered regardless of whether edit mode registered the first one
        // in onStart.
        LocalBroadcaster LB = getBroadcastHelper();
        LB.unregister(fragmentUpdateReceiver);
        LocalBroadcaster LB_2 = getBroadcastHelper();
        LB_2.unregister(colorUpdateReceiver);

    }

    @Override
    public final void onViewCreated() {

    }



    @Override
    public final void onDestroy() {
        called = true;
    }


    /**
     * Acts only when no visible overlay is in the way: outside edit mode, or when both the
     * skin_widget and skin_element overlays are absent or GONE. INVISIBLE counts as present, so an
     * overlay hidden by the edit buttons still blocks this.
     */
    public static void cancelTouchAndSave(WidgetEditFragment bp, SaveLoadContainer SLC) {

        Skin_Layout SWV = (Skin_Layout) bp.baseLayout.findViewById(R.id.skin_widget);
        Skin_Layout BWV = (Skin_Layout) bp.baseLayout.findViewById(R.id.skin_element);
        if (!MyMethods.isActive || SWV == null || SWV.getVisibility() == View.GONE) {
            if (!MyMethods.isActive || BWV == null || BWV.getVisibility() == View.GONE) {
                // A synthetic ACTION_CANCEL at (0, 0) with matching down and event times ends any
                // gesture baseLayout is tracking before the widget is replaced.
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                int metaState = 0;
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_CANCEL,
                        0f,
                        0f,
                        metaState
                );
                if (bp.baseLayout != null) {
                    bp.baseLayout.dispatchTouchEvent(motionEvent);
                }
                animationCancel = true;

                WidgetEditFragment BF = bp;

                // The lifecycle helper swaps the widget for SLC inside baseLayout.
                BF.getLifecycleBase().replaceFragment(BF.baseLayout.getId(), SLC);

                // getSkinLayout inflates the overlay if it is missing, and its tag takes SLC.id
                // only while it is not GONE; onTouch later reads this tag as the Integer id of the
                // selected widget.
                if (MyMethods.isActive) {
                    View view = bp.getSkinLayout();
                    int v_vis = view.getVisibility();

                    if (v_vis != View.GONE) {
                        view.setTag(SLC.id);
                    }
                }
            }
        }
    }

    /**
     * Builds the key from index and container id; index 2 with SLC.id 15 gives "2id15".
     */
    public static String widgetKey(WidgetEditFragment bp, int index, SaveLoadContainer SLC) {
        return index + "id" + SLC.id;
    }

    /**
     * Cached. getChildFragmentManager() is only called again while FrManadger is null.
     */
    public FragmentManager getFragmentHost() {
        if (FrManadger == null) {
            FrManadger = getChildFragmentManager();
        }
        return FrManadger;
    }

    /**
     * addObserver is called only when the helper is created, so registration happens once per instance.
     */
    public Lifecycle_FragmentBase getLifecycleBase() {
        if (lifecycleBase != null) return lifecycleBase;
        lifecycleBase = new Lifecycle_FragmentBase(getFragmentHost(), this);
        lifecycleRegistry.addObserver(lifecycleBase);
        return lifecycleBase;
    }

    /**
     * Cached; the instance is fetched from myAppCompatActivity only while the field is null, and
     * onDetach clears it.
     */
    public LocalBroadcaster getBroadcastHelper() {
        if (broadcastHelper != null) return broadcastHelper;
        broadcastHelper = LocalBroadcaster.getInstance(myAppCompatActivity);
        return broadcastHelper;
    }

    /**
     * Shows a one-step cancelable tutorial that circles view_TIP with Tip_string; a null view
     * shows nothing.
     */
    public static void showTipOverlay(final WidgetEditFragment bp, final View view_TIP, String Tip_string) {

        if (view_TIP != null) {
            TutorialBuilder builder = new TutorialBuilder(bp.myAppCompatActivity);
            TutorialStep step = new TutorialStep(view_TIP, Tip_string);
            step.cancelable = true;
            step.drawShadow = true;
            step.outerCircleColorRes = android.R.color.holo_blue_light;
            step.targetCircleColorRes = android.R.color.white;
            step.textColorRes = android.R.color.white;
            step.transparentTarget = true;
            step.targetRadius = 20;
            step.id = view_TIP.getId();
            TutorialStep[] steps = {step};
            Collections.addAll((LinkedList) builder.targets, steps);

            // The listener also receives bp, so it can reach this page when the tutorial finishes.
            builder.listener = new TutorialListener(16, bp);

            builder.start();
        }
    }

    /**
     * Returned by findHitView when an edit-mode touch lands inside a LinearLayout child instead of
     * a widget view.
     */
    public View fallbackView;



    /**
     * Returns the view under (x, y) in baseLayout coordinates, or null. Editing is unlocked for
     * the main and Huawei package names, or when pending (the purchase) is set, and in every case only
     * when enabled (the signature check) is set.
     */
    public static View findHitView(WidgetEditFragment bp, int x, int y) {

        // Stays null when nothing is hit and whenever the locked branch shows its dialog.
        View foundView = null;

        if ((bp.PackageNameApp.equals(bp.PackageNameAppMain) && MiscUtils.enabled)
                || (bp.PackageNameApp.equals(bp.PackageNameAppHawey) && MiscUtils.enabled)
                || (MiscUtils.pending && MiscUtils.enabled)) {

            // Children are scanned from the highest index down, so the child drawn last, the
            // topmost, wins when hit rects overlap.
            int count = bp.baseLayout.getChildCount();

            for (int i = count; i >= 0; i--) {
                View child = bp.baseLayout.getChildAt(i);

                // getHitRect is in baseLayout's coordinates, which is why x and y must be given in
                // the same space.
                if (child instanceof FragmentBaseView) {

                    Rect touchFrame = new Rect();
                    child.getHitRect(touchFrame);

                    if (touchFrame.contains(x, y)) {

                        foundView = child;
                        break;
                    }
                } else {


                    // Outside edit mode only widget views can be hit; in edit mode a LinearLayout,
                    // such as the inflated button bar, also stops the scan.
                    if (!MyMethods.isActive) {
                        continue;
                    }

                    if (!(child instanceof LinearLayout)) {
                        continue;
                    }

                    Rect touchFrame = new Rect();
                    child.getHitRect(touchFrame);

                    if (touchFrame.contains(x, y)) {

                        foundView = bp.fallbackView;
                        break;
                    }
                }
            }
        } else {

            // When editing is locked, an edit-mode touch opens the purchase dialog and returns
            // null; outside edit mode widgets can still be hit normally.
            if (MyMethods.isActive) {

                DialogBuilderWrapper MD = new DialogBuilderWrapper(bp.myAppCompatActivity);
                MD.setPositiveButton("Ok", new ProDialogClickListener(bp.myAppCompatActivity, 0));
                MD.setNegativeButton(R.string.close, new DismissListener(20));
                MD.setNeutralButton(R.string.website, new ProDialogClickListener(bp.myAppCompatActivity, 1));

                AlertDialog2 AD = MD.buildDialog();

                // The main and free package names get dialog_pro_title, any other package name the
                // gallery title.
                if (bp.PackageNameApp.equals(bp.PackageNameAppMain) || bp.PackageNameApp.equals(bp.PackageNameFree)) {
                    AD.setTitle(bp.getString(R.string.dialog_pro_title));
                } else {
                    AD.setTitle(bp.getString(R.string.dialog_pro_title_gallery));
                }

                AD.show();

            } else {

                // Same top-down scan as above, limited to widget views.
                int count = bp.baseLayout.getChildCount();

                for (int i = count; i >= 0; i--) {
                    View child = bp.baseLayout.getChildAt(i);

                    if (child instanceof FragmentBaseView) {

                        Rect touchFrame = new Rect();
                        child.getHitRect(touchFrame);

                        if (touchFrame.contains(x, y)) {

                            foundView = child;
                            break;
                        }

                    }
                }
            }

        }

        return foundView;
    }

    /**
     * Returning true for every action, including ACTION_DRAG_STARTED, is what keeps this layout
     * receiving the later drop and end events of each drag.
     */
    @Override
    public final boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {
            // Entering the page during a drag changes the panels with two "remove" actions through
            // applyPanelActions.
            case DragEvent.ACTION_DRAG_ENTERED: {

                Speed_Activity.applyPanelActions(null, null, "remove", "remove", null, null, null);
                break;
            }
            // A drop carries either a new widget (a "SaveLoadConteiner" extra) or a move of an
            // existing one ("TipWidget" set to "change_widget" with its "id"); the extras class
            // loaders are set so the parcelables can be read back.
            case DragEvent.ACTION_DROP:
                ClipData cBData = event.getClipData();
                ClipData.Item item = cBData.getItemAt(0);
                Intent data = item.getIntent();
                data.setExtrasClassLoader(SaveLoadContainer.class.getClassLoader());
                SaveLoadContainer SLC = data.getParcelableExtra("SaveLoadConteiner");
                // A new widget always lands on page index 0 of this fragment; its edges are
                // computed as fractions of baseLayout and then handed to SaveLoad_Service with
                // action code 3.
                if (SLC != null) {
                    SLC.page = 0;
                    data.setExtrasClassLoader(WidgetElement.class.getClassLoader());
                    WidgetElement moduleElement = data.getParcelableExtra("SaveLoadModuleElement");
                    // The widget's width and height in pixels are scaled by the panel's size, so a
                    // widget as wide as the panel spans the full page width.
                    float X_step = (float) Speed_Activity.desktopPanel.getWidth();
                    float Y_step = (float) Speed_Activity.desktopPanel.getHeight();
                    SLC.fragmentId = fragmentID_PB;
                    float X = event.getX();
                    float Y = event.getY();
                    // Drop point as a fraction of the page: a drop at (900, 250) on a 1000 by 500
                    // layout gives X_p 0.9 and Y_p 0.5.
                    float X_p = X / (float) baseLayout.getWidth();
                    float Y_p = Y / (float) baseLayout.getHeight();

                    int[] Size = new int[2];
                    Size[0] = (int) X_step;
                    Size[1] = (int) Y_step;

                    // Each divisor is raised to at least a tenth of v's size; with a zero-width
                    // panel and v 1000 px wide it becomes 100, which keeps the division below
                    // finite whenever v is at least 10 px wide.
                    if (Size[0] < v.getWidth() / 10) {
                        Size[0] = (v.getWidth() / 10);
                    }
                    if (Size[1] < v.getHeight() / 10) {
                        Size[1] = (v.getHeight() / 10);
                    }
                    // Widget span as a page fraction: SLC.width 200 over a 500-px divisor gives
                    // 0.4.
                    float X_Start = (float) SLC.width / (float) Size[0];
                    float Y_Start = (float) SLC.height / (float) Size[1];

                    // The widget is centred on the drop point: X_p 0.9 with span 0.4 gives left
                    // 0.7 and right 1.1.
                    float Lett = X_p - X_Start / 2;
                    float Top = Y_p - Y_Start / 2;
                    float Rigt = X_p + X_Start / 2;
                    float Buttom = Y_p + Y_Start / 2;

                    SLC.left = Lett;
                    SLC.top = Top;
                    SLC.right = Rigt;
                    SLC.bottom = Buttom;

                    // Shifting keeps the span and moves the box back inside the page: right 1.1
                    // becomes 1 and left 0.7 becomes 0.6.
                    if (SLC.left < 0) {
                        SLC.right -= SLC.left;
                        SLC.left = 0;
                    }

                    if (SLC.right > 1) {
                        SLC.left -= (SLC.right - 1);
                        SLC.right = 1;
                    }

                    if (SLC.top < 0) {
                        SLC.bottom -= SLC.top;
                        SLC.top = 0;
                    }

                    if (SLC.bottom > 1) {
                        SLC.top -= (SLC.bottom - 1);
                        SLC.bottom = 1;
                    }


                    // Second pass for a span wider than the page: span 1.2 at X_p 0.5 shifts to
                    // left -0.2, right 1, and this pass sets left to 0, so the widget fills the
                    // whole width.
                    if (SLC.left < 0) {
                        SLC.left = 0;
                    }
                    if (SLC.top < 0) {
                        SLC.top = 0;
                    }
                    if (SLC.right > 1) {
                        SLC.right = 1;
                    }
                    if (SLC.bottom > 1) {
                        SLC.bottom = 1;
                    }

                    // The service receives the placed container and the module element together
                    // under action code 3.
                    Intent intent = new Intent(myAppCompatActivity, SaveLoad_Service.class);
                    intent.putExtra("actionBD", 3);
                    intent.putExtra("SaveLoadConteiner", SLC);
                    intent.putExtra("SaveLoadModuleElement", moduleElement);
                    myAppCompatActivity.startService(intent);

                } else {

                    String CustomIntent = data.getStringExtra("TipWidget");
                    if (CustomIntent != null && CustomIntent.equals("change_widget")) {
                        // Cleared first so the ACTION_DRAG_ENDED branch, which restores the copy
                        // when it is still set, does not also put the widget back at its old
                        // position.
                        SLC_DraggedWidget = null;

                        int id = data.getIntExtra("id", 0);
                        SaveLoadContainer SLC_2 = Speed_Activity.getModuleContainer(id);
                        SLC_2.fragmentId = fragmentID_PB;

                        float X = event.getX();
                        float Y = event.getY();
                        float X_p = X / (float) baseLayout.getWidth();
                        float Y_p = Y / (float) baseLayout.getHeight();

                        // A moved widget keeps its current span as a fraction of the page, and the
                        // same shift and clamp steps as above keep it inside 0 to 1.
                        float X_Start = SLC_2.right - SLC_2.left;
                        float Y_Start = SLC_2.bottom - SLC_2.top;

                        float Lett = X_p - X_Start / 2;
                        float Top = Y_p - Y_Start / 2;
                        float Rigt = X_p + X_Start / 2;
                        float Buttom = Y_p + Y_Start / 2;

                        SLC_2.left = Lett;
                        SLC_2.top = Top;
                        SLC_2.right = Rigt;
                        SLC_2.bottom = Buttom;

                        if (SLC_2.left < 0) {
                            SLC_2.right -= SLC_2.left;
                            SLC_2.left = 0;
                        }

                        if (SLC_2.right > 1) {
                            SLC_2.left -= (SLC_2.right - 1);
                            SLC_2.right = 1;
                        }

                        if (SLC_2.top < 0) {
                            SLC_2.bottom -= SLC_2.top;
                            SLC_2.top = 0;
                        }

                        if (SLC_2.bottom > 1) {
                            SLC_2.top -= (SLC_2.bottom - 1);
                            SLC_2.bottom = 1;
                        }


                        if (SLC_2.left < 0) {
                            SLC_2.left = 0;
                        }
                        if (SLC_2.top < 0) {
                            SLC_2.top = 0;
                        }
                        if (SLC_2.right > 1) {
                            SLC_2.right = 1;
                        }
                        if (SLC_2.bottom > 1) {
                            SLC_2.bottom = 1;
                        }

                        // Resets the service's lastCode before the widget is rebuilt.
                        SaveLoad_Service.lastCode = 0;

                        Skin_Layout SWV = getSkinLayout();
                        LinearLayout EditLayout = getEditButtons();

                        // getSkinLayout and getEditButtons inflate their views when missing, so
                        // these removals leave neither the overlay nor the bar attached in any
                        // case.
                        baseLayout.removeView(SWV);
                        baseLayout.removeView(EditLayout);
                        // addGuidelines reuses the guideline ids already stored in SLC_2; the old
                        // guidelines were removed when the drag began in onTouch.
                        addGuidelines(SLC_2);

                        // The new position is sent to the service with action code 8.
                        Intent intent = new Intent(getContext(), SaveLoad_Service.class);
                        intent.putExtra("actionBD", 8);
                        intent.putExtra("SaveLoadConteiner", SLC_2);
                        myAppCompatActivity.startService(intent);

                    }

                }

                break;

            // If the dragged copy is still set and belongs to this page, no change_widget drop on
            // this page handled it, so the widget is rebuilt at its pre-drag position from the
            // copy.
            case DragEvent.ACTION_DRAG_ENDED:


                if (SLC_DraggedWidget != null && SLC_DraggedWidget.fragmentId == fragmentID_PB) {
                        SaveLoad_Service.lastCode = 0;

                        Skin_Layout SWV = getSkinLayout();
                        LinearLayout EditLayout = getEditButtons();

                        baseLayout.removeView(SWV);
                        baseLayout.removeView(EditLayout);
                        addGuidelines(SLC_DraggedWidget);

                        SLC_DraggedWidget = null;

                }


                // Every drag end, handled or not, restores the "top_edit_mode" panel.
                Speed_Activity.applyPanelActions(null, "top_edit_mode", null, null, null, null, null);
                break;
        }
        return true;
    }


    /**
     * Returns the existing bar or inflates a new one; when it is absent this call also adds it,
     * and the four button fields then point into the new bar.
     */
    public final LinearLayout getEditButtons() {
        LinearLayout widget_edit_buttom = (LinearLayout) baseLayout.findViewById(R.id.widget_edit_buttom);
        if (widget_edit_buttom == null) {
            final int sizeBut;
            // Buttons are square at a ninth of the shorter page side: a 1080 by 1920 layout gives
            // 120 px.
            if (baseLayout.getWidth() > baseLayout.getHeight()) {
                sizeBut = baseLayout.getHeight() / 9;
            } else {
                sizeBut = baseLayout.getWidth() / 9;
            }
            widget_edit_buttom = (LinearLayout) getLayoutInflater().inflate(R.layout.base_edit_buttom, baseLayout, false);
            // Z 500 places the bar above the skin overlay (Z 100) and below the swipe handles (Z
            // 1000).
            widget_edit_buttom.setZ(500);
            vP_Remove_Widget = widget_edit_buttom.findViewById(R.id.PRemoveWidget);
            vP_Remove_Widget.setOnTouchListener(this);
            ViewGroup.LayoutParams lp_p_remove = vP_Remove_Widget.getLayoutParams();
            lp_p_remove.width = sizeBut;
            lp_p_remove.height = sizeBut;

            vP_AddMove_Widget = widget_edit_buttom.findViewById(R.id.PAddMoveWidget);
            vP_AddMove_Widget.setOnTouchListener(this);
            ViewGroup.LayoutParams lp_p_AddMove = vP_AddMove_Widget.getLayoutParams();
            lp_p_AddMove.width = sizeBut;
            lp_p_AddMove.height = sizeBut;

            vFon_Widget = widget_edit_buttom.findViewById(R.id.FonWidget);
            vFon_Widget.setOnTouchListener(this);
            ViewGroup.LayoutParams lp_p_FonWidget = vFon_Widget.getLayoutParams();
            lp_p_FonWidget.width = sizeBut;
            lp_p_FonWidget.height = sizeBut;

            vChange_Widget = widget_edit_buttom.findViewById(R.id.change_widget);
            vChange_Widget.setOnTouchListener(this);
            ViewGroup.LayoutParams lp_p_change_widget = vChange_Widget.getLayoutParams();
            lp_p_change_widget.width = sizeBut;
            lp_p_change_widget.height = sizeBut;

            // Added to baseLayout, which is why findHitView can see it as a LinearLayout child.
            baseLayout.addView(widget_edit_buttom);

        }
        return widget_edit_buttom;
    }

    /**
     * Consumes every long click without acting on it.
     */
    @Override
    public final boolean onLongClick(View v) {

        return true;
    }

    /**
     * ACTION_DOWN on any edit button locks pager swiping so the gesture is not taken as a page
     * swipe; ACTION_UP and ACTION_CANCEL unlock it and animate the desktop panel back.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {

                    case R.id.PRemoveWidget:
                        Custom_Pager.swipeLocked = true;
                        break;

                    case R.id.PAddMoveWidget:
                        Custom_Pager.swipeLocked = true;
                        break;

                    case R.id.FonWidget:
                        Custom_Pager.swipeLocked = true;
                        break;


                    // Starts the move drag; the id comes from the skin overlay's tag, which
                    // cancelTouchAndSave set to the selected widget's container id.
                    case R.id.change_widget: {
                        Custom_Pager.swipeLocked = true;

                        Speed_Activity.applyPanelActions(null, "remove_panel", null, null, null, null, null);

                        Intent intent = new Intent();
                        intent.putExtra("TipWidget", "change_widget");
                        // The drag payload carries only the marker and the id; onDrag's
                        // change_widget branch looks the container up again by this id.
                        intent.putExtra("id", (Integer) getSkinLayout().getTag());

                        ClipData data_Intent = ClipData.newIntent("Widget", intent);


                        Integer id = (Integer) getSkinLayout().getTag();
                        SaveLoadContainer SLC = Speed_Activity.getModuleContainer(id);
                        // A copy is kept rather than the live container, so ACTION_DRAG_ENDED can
                        // rebuild the widget with its original edges and guideline ids if the drop
                        // goes unhandled.
                        SLC_DraggedWidget = SLC.copy();

                        View view = baseLayout.findViewById(SLC.viewId);
                        View.DragShadowBuilder ShadowBuilder = new View.DragShadowBuilder(view);
                        // The drag starts while the widget view is still attached and drawable for
                        // its shadow; v is passed as the drag's local state.
                        view.startDrag(data_Intent, ShadowBuilder, v, 0);
                        // Only after the drag starts are the widget, overlay, its four guidelines
                        // and the edit bar removed, so the page shows the widget as lifted.
                        lifecycleBase.removeFragment(baseLayout.getId(), SLC);

                        baseLayout.removeView(baseLayout.findViewById(R.id.skin_widget));
                        baseLayout.removeView(baseLayout.findViewById(SLC.leftGuidelineId));
                        baseLayout.removeView(baseLayout.findViewById(SLC.topGuidelineId));
                        baseLayout.removeView(baseLayout.findViewById(SLC.rightGuidelineId));
                        baseLayout.removeView(baseLayout.findViewById(SLC.bottomGuidelineId));
                        baseLayout.removeView(getEditButtons());
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {

                    // Release on the remove button sends the selected container to the service
                    // with action code 7.
                    case R.id.PRemoveWidget:

                        Intent intent = new Intent(myAppCompatActivity, SaveLoad_Service.class);
                        intent.putExtra("actionBD", 7);

                        Integer id = (Integer) getSkinLayout().getTag();
                        SaveLoadContainer SLC = Speed_Activity.getModuleContainer(id);
                        intent.putExtra("SaveLoadConteiner", SLC);
                        myAppCompatActivity.startService(intent);
                        break;

                    // The move button and the background button both switch panels and hide the
                    // overlay, then drop the bar.
                    case R.id.PAddMoveWidget:
                        Speed_Activity.applyPanelActions(null, null, "elements_edit", "widgets_edit", null, null, null);
                        // INVISIBLE rather than GONE: the overlay stays attached and its tag is
                        // kept, and cancelTouchAndSave still treats it as present.
                        getSkinLayout().setVisibility(View.INVISIBLE);
                        baseLayout.removeView(getEditButtons());
                        break;

                    case R.id.FonWidget:
                        Speed_Activity.applyPanelActions(null, null, "remove", "maket_backgraund", null, null, null);
                        getSkinLayout().setVisibility(View.INVISIBLE);
                        baseLayout.removeView(getEditButtons());
                        break;
                }
                // Runs for every ACTION_UP on these buttons, including change_widget, whose work
                // was done on ACTION_DOWN.
                Custom_Pager.swipeLocked = false;
                Speed_Activity.desktopPanel.animateToSkin();
                return true;

            case MotionEvent.ACTION_CANCEL:
                Custom_Pager.swipeLocked = false;
                Speed_Activity.desktopPanel.animateToSkin();
                return true;

        }

        return true;
    }

    /**
     * Returns the existing overlay or inflates and adds one at Z 100; its tag carries the selected
     * widget's id for onTouch.
     */
    public final Skin_Layout getSkinLayout() {
        Skin_Layout SWV = (Skin_Layout) baseLayout.findViewById(R.id.skin_widget);
        if (SWV == null) {
            SWV = (Skin_Layout) getLayoutInflater().inflate(R.layout.skin_widget, baseLayout, false);
            SWV.setZ(100);
            baseLayout.addView(SWV);
        }
        return SWV;
    }


    public final void beginTransition(View view_TIP, String Tip_string) {
        Transition TS = new AutoTransition();
        // The listener receives view_TIP and Tip_string, so the tip is handled once the layout
        // change has animated.
        TS.addListener(new TransitionStarter(WidgetEditFragment.this, view_TIP, Tip_string));
        // If a transition is already running on baseLayout, the call is dropped rather than
        // queued.
        TransitionManager.beginDelayedTransition(baseLayout, TS);
    }







    /**
     * A null folder name or a missing animation view leaves the layer unchanged; the literal
     * string "null" clears its folder path.
     */
    public final void applyAnimationFolder(String nameFolder) {

        AnimationImageView TF_Location_Backgraund = (AnimationImageView) baseLayout.findViewById(R.id.TF_Location_Backgraund);
        if (nameFolder == null || TF_Location_Backgraund == null) return;

        if (nameFolder.equals("null")) {
            TF_Location_Backgraund.setFolderPath(null);
        } else {
            TF_Location_Backgraund.setFolderPath(nameFolder);
        }
    }

    /**
     * One-shot request read by onResume to recolour the background; onResume clears it.
     */
    public boolean Wallpager_Set = false;

    /**
     * Chooses the page background: cleared when the live wallpaper preference is on and a live
     * wallpaper is set, otherwise a stored file, a reserved name, or a drawable name.
     */
    public final void applyBackground(String Nimage) {

        AppCompatImageView Fon_IV = (AppCompatImageView) baseLayout.findViewById(R.id.fragment_backgraund);
        SharedPreferences sh = myAppCompatActivity.getSharedPreferences("widget_pref", 0);

        // getWallpaperInfo yields null when no live wallpaper is set, so the preference alone does
        // not clear the image.
        WallpaperManager mWallpaperManager = (WallpaperManager) myAppCompatActivity.getSystemService(Context.WALLPAPER_SERVICE);
        WallpaperInfo wallinfo = mWallpaperManager != null ? mWallpaperManager.getWallpaperInfo() : null;


        // Clearing the drawable only when one is set avoids a redundant setImageDrawable call.
        if (sh.getBoolean("Live_Walpaper", false) && wallinfo != null) {

            if (Fon_IV != null) {

                if (Fon_IV.getDrawable() != null) {

                    Fon_IV.setImageDrawable(null);
                }
            }

        } else if (Fon_IV != null) {


            if (Nimage != null) {

                // counts how often "CLImages" occurs in the image name
                int count = 0;
                int fromIndex = 0;
                // Each match moves the search past the eight characters of "CLImages":
                // "CLImagesCLImages.png" counts 2, while "grass" counts 0; only a count above zero
                // matters.
                while (fromIndex != -1) {
                    fromIndex = Nimage.indexOf("CLImages", fromIndex);
                    if (fromIndex != -1) {
                        count++;
                        fromIndex += 8;
                    }
                }

                // Names containing "CLImages" are files in the app's private "imageDir" directory
                // and are loaded by Glide.
                if (count > 0) {
                    File directory = new ContextWrapper(WidgetEditFragment.this.myAppCompatActivity).getDir("imageDir", Context.MODE_PRIVATE);
                    File mypath = new File(directory, Nimage);

                    // The current drawable serves as placeholder so the old background stays while
                    // loading, and disk caching is off so the file itself is read rather than a
                    // cached copy.
                    Glide.with(myAppCompatActivity).load(mypath)
                            .apply(new RequestOptions().placeholder(Fon_IV.getDrawable())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(Fon_IV);

                } else {

                    // "color" and "none" are reserved names. Any other name is looked up as a
                    // drawable in MyMethods.appPackage.
                    if (Nimage.equals("color")) {

                        // A fixed colour is set first and then applyWallpaperColor applies the
                        // "color_wallpaper" preference to the image view.
                        ColorDrawable drawableColor = new ColorDrawable();
                        drawableColor.setColor(-7829368);
                        Fon_IV.setImageDrawable(drawableColor);

                        SharedPreferences sh_2 = myAppCompatActivity.getSharedPreferences("widget_pref", 0);
                        int col_id = sh_2.getInt("color_wallpaper", 0);
                        MiscUtils.applyWallpaperColor(Fon_IV, col_id, Speed_Activity.getThemeResources());

                    } else if (Nimage.equals("none")) {

                        Fon_IV.setImageDrawable(null);

                    } else {

                        // getIdentifier returns 0 for an unknown name, which clears the image
                        // below.
                        int image_identifier = Speed_Activity.getThemeResources().getIdentifier(Nimage, "drawable", MyMethods.appPackage);

                        if (image_identifier != 0) {

                            Drawable Res_Imges = Speed_Activity.getThemeResources().getDrawable(image_identifier);
                            if (Res_Imges != null) {
                                Fon_IV.setImageDrawable(Res_Imges);

                                // Below Android P the view is switched to a software layer when a
                                // drawable resource is shown.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                    Fon_IV.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                }
                                SharedPreferences sh_2 = myAppCompatActivity.getSharedPreferences("widget_pref", 0);
                                int col_id = sh_2.getInt("color_wallpaper", 0);
                                MiscUtils.applyWallpaperColor(Fon_IV, col_id, Speed_Activity.getThemeResources());
                            } else {
                                Fon_IV.setImageDrawable(null);
                            }


                        } else {
                            Fon_IV.setImageDrawable(null);
                        }
                    }
                }
            } else {
                // A null name also clears the background.
                Fon_IV.setImageDrawable(null);
            }
        }
    }

    /**
     * Adds the four guidelines that bound a widget and registers the widget with the lifecycle helper.
     */

    public final void addGuidelines(final SaveLoadContainer SLC) {
        // Guidelines with id -1 get a generated id that is written back into SLC, so later calls,
        // the drag in onTouch and the restore in onDrag find the same ids.
        Guideline View_Left = new Guideline(myAppCompatActivity);
        if (SLC.leftGuidelineId == -1) {
            SLC.leftGuidelineId = View.generateViewId();
        }
        View_Left.setId(SLC.leftGuidelineId);
        ConstraintLayout.LayoutParams params_Left = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and right are vertical guidelines (orientation 1), top and bottom horizontal (0).
        // Each sits at the matching edge fraction from SLC.
        params_Left.orientation = 1;
        // guidePercent places the guideline at that fraction of the page: left 0.1 on a
        // 1000-px-wide layout puts it at 100 px.
        params_Left.guidePercent = SLC.left;
        View_Left.setLayoutParams(params_Left);

        Guideline View_Top = new Guideline(myAppCompatActivity);
        if (SLC.topGuidelineId == -1) {
            SLC.topGuidelineId = View.generateViewId();
        }
        View_Top.setId(SLC.topGuidelineId);
        ConstraintLayout.LayoutParams params_Top = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_Top.orientation = 0;
        params_Top.guidePercent = SLC.top;
        View_Top.setLayoutParams(params_Top);

        Guideline View_Right = new Guideline(myAppCompatActivity);
        if (SLC.rightGuidelineId == -1) {
            SLC.rightGuidelineId = View.generateViewId();
        }
        View_Right.setId(SLC.rightGuidelineId);
        ConstraintLayout.LayoutParams params_Right = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_Right.orientation = 1;
        params_Right.guidePercent = SLC.right;
        View_Right.setLayoutParams(params_Right);


        Guideline View_Buttom = new Guideline(myAppCompatActivity);
        if (SLC.bottomGuidelineId == -1) {
            SLC.bottomGuidelineId = View.generateViewId();
        }
        View_Buttom.setId(SLC.bottomGuidelineId);
        ConstraintLayout.LayoutParams params_Buttom = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_Buttom.orientation = 0;
        params_Buttom.guidePercent = SLC.bottom;
        View_Buttom.setLayoutParams(params_Buttom);


        // All four guidelines are attached before the widget is registered with addFragment below.
        baseLayout.addView(View_Left);
        baseLayout.addView(View_Top);
        baseLayout.addView(View_Right);
        baseLayout.addView(View_Buttom);

        // getLifecycleBase creates the helper if onCreate has not, then the widget for SLC is
        // registered in baseLayout.
        getLifecycleBase().addFragment(baseLayout.getId(), SLC);
    }


    /**
     * Runnable whose pending posts on baseLayout are removed in onDestroyView.
     */
    public final MyRunnable myRunnable = new MyRunnable(9, this);

    /**
     * Receiver for "Fragment_Update" broadcasts, registered in onStart only in edit mode and
     * unregistered in onStop.
     */
    public final ReceiverCallback fragmentUpdateReceiver = new ReceiverCallback(this, 1);

    public final ReceiverCallback colorUpdateReceiver = new ReceiverCallback(this, 0);

    /**
     * Global layout listener added in onResume in edit mode and removed in onPause and
     * onDestroyView.
     */
    public final GlobalLayoutCallback listener = new GlobalLayoutCallback(5, this);

}

/*
 * Builds a horizontal strip of live theme-widget previews for one page type, chosen by the "tip"
 * argument read in onCreate. onAttach captures the Speed_Activity host and a child fragment
 * manager. onCreateView then picks a key array by pageType and, for every key, looks up numbered
 * theme layouts. Each layout becomes a PreviewItem whose preview fragment is committed into a
 * freshly inflated container inside the widget frame. Page-specific extras are added after that,
 * the list is stored in items, and the RecyclerView gets a MultiTypeAdapter handed this fragment.
 * getHostManager and getPreviewFactory lazily create and cache their objects, and getLabel turns
 * keys into display text.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.io.IOException;
import java.util.ArrayList;

public class SpeedPreviewFragment extends BaseFragment {
    /**
     * Filled by onCreateView with PreviewItem objects in display order; it is replaced by a new
     * list on each view creation, not appended to.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Selects the widget group: 1 navigation, 2 weather, 3 time, 4 clock, 5 player, 6 apps, 7
     * sensors, and 0 or any other value the speed keys; only 0, 1, 5 and 6 get extra items.
     */
    public int pageType =0;
    /**
     * Cached by getPreviewFactory, which creates it on first use.
     */
    public CodecAdapter previewFactory;
    /**
     * Set to the child fragment manager in onAttach, or lazily by getHostManager if still null.
     */
    public FragmentManager fragmentManager;
    /**
     * Both fields point at the same host once onAttach sees a Speed_Activity; otherwise they stay
     * null, yet onCreateView and onCreateAnimation dereference them.
     */
    public Speed_Activity hostActivity,speedActivity;

    /**
     * Each key array lists the widget types for one page; a key is both the stem of its numbered
     * theme layout names and a case value in getLabel.
     */
    public final String [] playerKeys = { "p_prew", "p_play", "p_next", "p_album",    "p_album_tv","p_song_tv","p_progress","p_time_start_tv","p_vol_min","p_vol_max", "p_player"};

    public final String [] clockKeys ={"d_analog_clock", "d_clock", "d_data"};

    public final String [] speedKeys ={"s_analog_speed", "s_speed", "s_diagram" };


    public final String [] navigationKeys ={"n_navigation",  "n_compass", "n_sputnik", "n_address","n_navi_help","n_radar_help", "n_altitude", "n_inclinometr"};




    public final String [] weatherKeys ={"w_weather"};

    public final String [] timeKeys ={"c_0_100_time","c_0_150_time", "c_0_60_time", "c_1_4_time", "c_average_speed","c_odometr", "c_speed_max", "c_time_all", "c_time_stop","c_time_work" };


    public final String [] sensorKeys ={"a_cput","a_bluetooth", "a_wi_fi", "a_battery","a_light"   };

    public final String [] appKeys ={"o_app_icon", "o_animation", "o_menu", "o_app", "o_mic", "o_car", "o_info", "o_favorite", "o_favorite_h" };



    /**
     * The factory is fetched only so that it exists; the fragment itself comes from the static
     * CodecAdapter.createFragment with the cached host manager, the element and variant 0. The
     * inflater argument is not used.
     */
    private BaseFragment getPreviewedFragment(LayoutInflater inflate, WidgetElement e) {
        CodecAdapter previewFactory = getPreviewFactory();
        FragmentManager fragmentManager = getHostManager();
        previewFactory.getClass();
        return CodecAdapter.createFragment(fragmentManager,e,0);
    }//getPreviewedFragment

    @Override  public final void onAttach(Context context) {
        super.onAttach(context);
        // Both host fields come from the same cast; for any other context only an error report is
        // produced and no field is set.
        if (context instanceof Speed_Activity) hostActivity =(Speed_Activity) context;
        if (context instanceof Speed_Activity) {
            speedActivity = ((Speed_Activity) context);
            fragmentManager = getChildFragmentManager();
        }
        else ErrorReporter3.report(MessageBuilder.build(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
    }//onAttach

    @Override  public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "tip" argument defaults to 0 when absent, and pageType keeps its initial 0 when
        // there are no arguments at all, so the speed page is the default.
        BaseBundle bundle = arguments;
        if (null != bundle) pageType = bundle.getInt("tip", 0);
    }//onCreate

    @Override  public final Animation onCreateAnimation(boolean enter) {
        // Entering plays panel_botton_out and any other case plays panel_botton_in, loaded through
        // hostActivity, which onAttach must already have set.
        int newAnim = R.anim.panel_botton_in;
        Speed_Activity speed_activity = hostActivity;
        if (enter) newAnim = R.anim.panel_botton_out;
        return AnimationUtils.loadAnimation(speed_activity, newAnim);
    }//onCreateAnimation

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // The RecyclerView lists the items, while every preview fragment lives in its own container
    // added to widgetFrame.
    View view = inflater.inflate(R.layout.cl_widget, container, false);
    RecyclerView recyclerView = view.findViewById(R.id.cl_widget_RecyclerView);
    final FrameLayout widgetFrame = view.findViewById(R.id.cl_widget_frame);
    ArrayList items2 = new ArrayList();

    String[] typeArray = speedKeys;
    // Cases not listed here, including 0 and values above 7, keep speedKeys.
    switch (pageType) {
        case 1:
            typeArray = navigationKeys;
            break;
        case 2:
            typeArray = weatherKeys;
            break;
        case 3:
            typeArray = timeKeys;
            break;
        case 4:
            typeArray = clockKeys;
            break;
        case 5:
            typeArray = playerKeys;
            break;
        case 6:
            typeArray = appKeys;
            break;
        case 7:
            typeArray = sensorKeys;
            break;
    }

    // items and keys alias the new list and the chosen array; this local list shadows the items
    // field until it is assigned at the end.
    final ArrayList items = items2;
    String[] keys = typeArray;
    int count = typeArray.length;

    for(int index = 0; index < count; ++index) {
        final String type = keys[index];
        boolean found = false;

        // numbered layout variants of the theme: type0 .. type9
        for(int i = 0; i < 10; ++i) {
            // The name is the theme prefix, the key and a digit, looked up as a layout in the
            // theme resources.
            String name = MyMethods.themeName + type + i;
            int id = this.speedActivity.getThemeResources().getIdentifier(name, "layout", MyMethods.appPackage);
            // getIdentifier returns 0 for a missing resource, and the search stops at the first
            // gap: with type0 and type1 present but type2 absent, two items are made and type3 is
            // never checked.
            if (id == 0) break;
            final PreviewItem previewItem = new PreviewItem();
            // The variant label is the key's label, a space and the index; for key s_speed and
            // variant 2 it is the c_speed string followed by " 2".
            previewItem.label = this.getLabel(type) + " " + i;
            final WidgetElement widgetElement = new WidgetElement();
            widgetElement.type = type;
            widgetElement.layoutName = name;
            widgetElement.myNameParam = this.getLabel(type);
            previewItem.element = widgetElement;
            final BaseFragment fragment = this.getPreviewedFragment(inflater, widgetElement);
            ConstraintLayout layout = (ConstraintLayout)inflater.inflate(R.layout.preview_layout, widgetFrame, false);
            // The container gets a generated id and is added to widgetFrame before the
            // transaction, because that id is the container the fragment goes into; generated ids
            // keep each preview in a separate container.
            layout.setId(View.generateViewId());
            layout.setTag("maket");
            widgetFrame.addView(layout);
            FragmentManager fragmentManager = this.getHostManager();
            int containerId = layout.getId();
            this.getPreviewFactory();
            // The transaction tag is built by buildContainerKey from variant 0 and the element.
            String tag = CodecAdapter.buildContainerKey(0, widgetElement);
            fragmentManager.getClass();
            // A BackStackRecord on the host manager receives the container id, the fragment, the
            // tag and op code 1, then is committed through commitInternal(false).
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.doAddOp(containerId, fragment, tag, 1);
            transaction.commitInternal(false);
            // The item keeps both the container view and the element that says which layout it
            // previews.
            previewItem.view = layout;
            items.add(previewItem);
            found = true;
        }

        // When even variant 0 is missing, one fallback item is still made, with a null layoutName
        // and the bare label, so every key yields at least one item.
        if (!found) {
            final PreviewItem previewItem3 = new PreviewItem();
            previewItem3.label = this.getLabel(type);
            final WidgetElement widgetElement3 = new WidgetElement();
            widgetElement3.type = type;
            widgetElement3.layoutName = null;
            widgetElement3.myNameParam = this.getLabel(type);
            previewItem3.element = widgetElement3;
            final BaseFragment fragment3 = this.getPreviewedFragment(inflater, widgetElement3);
            ConstraintLayout view2 = (ConstraintLayout)inflater.inflate(R.layout.preview_layout, widgetFrame, false);
            boolean addToRoot = Speed_Activity.isResumed;
            view2.setId(View.generateViewId());
            view2.setTag("maket");
            widgetFrame.addView(view2);
            FragmentManager hostManager = this.getHostManager();
            int id = view2.getId();
            this.getPreviewFactory();
            String transactionTag = CodecAdapter.buildContainerKey(0, widgetElement3);
            hostManager.getClass();
            BackStackRecord transaction = new BackStackRecord(hostManager);
            transaction.doAddOp(id, fragment3, transactionTag, 1);
            transaction.commitInternal(false);
            previewItem3.view = view2;
            items.add(previewItem3);
        }
    }

    // Page-specific extras follow the key items; they are appended to the end, except the n_yandex
    // item, which is put first.
    switch (pageType) {
        case 5: {
            final PreviewItem previewItem6 = new PreviewItem();
            previewItem6.label = this.getLabel("Equalizer");
            final WidgetElement widgetElement6 = new WidgetElement();
            widgetElement6.type = "Equalizer";
            widgetElement6.layoutName = null;
            widgetElement6.myNameParam = this.getLabel("Equalizer");
            previewItem6.element = widgetElement6;
            final BaseFragment fragment6 = this.getPreviewedFragment(inflater, widgetElement6);
            ConstraintLayout layout = (ConstraintLayout)inflater.inflate(R.layout.preview_layout, widgetFrame, false);
            boolean resumed = Speed_Activity.isResumed;
            layout.setId(View.generateViewId());
            layout.setTag("maket");
            widgetFrame.addView(layout);
            FragmentManager hostManager = this.getHostManager();
            int containerId = layout.getId();
            this.getPreviewFactory();
            String tag = CodecAdapter.buildContainerKey(0, widgetElement6);
            hostManager.getClass();
            BackStackRecord transaction = new BackStackRecord(hostManager);
            transaction.doAddOp(containerId, fragment6, tag, 1);
            transaction.commitInternal(false);
            previewItem6.view = layout;
            items.add(previewItem6);

            Context themeContext = this.speedActivity.getThemeContext();

            try {
                // Each subfolder of the theme's Visualizer assets can become a design_animation
                // item.
                String[] files = themeContext.getAssets().list("Visualizer");
                if (files != null) {
                    for (String name : files) {
                        String[] list = themeContext.getAssets().list("Visualizer/" + name);
                        // Only names that themselves list at least one entry are offered, so empty
                        // folders and plain files produce no item.
                        if (list != null && list.length > 0) {
                            PreviewItem previewItem = new PreviewItem();
                            previewItem.label = this.getLabel("design_animation");
                            WidgetElement widgetElement = new WidgetElement();
                            widgetElement.type = "design_animation";
                            // The asset path serves as the layout name, for example "Visualizer/"
                            // followed by the folder name.
                            widgetElement.layoutName = "Visualizer/" + name;
                            widgetElement.myNameParam = this.getLabel("design_animation");
                            previewItem.element = widgetElement;
                            BaseFragment fragment = this.getPreviewedFragment(inflater, widgetElement);
                            ConstraintLayout view2 = (ConstraintLayout)inflater.inflate(R.layout.preview_layout, widgetFrame, false);
                            view2.setId(View.generateViewId());
                            view2.setTag("maket");
                            widgetFrame.addView(view2);
                            FragmentManager hostManager1 = this.getHostManager();
                            int viewId = view2.getId();
                            this.getPreviewFactory();
                            String viewTag = CodecAdapter.buildContainerKey(0, widgetElement);
                            hostManager1.getClass();
                            BackStackRecord addTransaction = new BackStackRecord(hostManager1);
                            addTransaction.doAddOp(viewId, fragment, viewTag, 1);
                            addTransaction.commitInternal(false);
                            previewItem.view = view2;
                            items.add(previewItem);
                        }
                    }
                }
            } catch (IOException e) {
                // unreadable assets end the visualizer list
            }
            break;
        }
        case 6: {
            final PreviewItem previewItem7 = new PreviewItem();
            previewItem7.label = this.getLabel("o_logo");
            final WidgetElement widgetElement7 = new WidgetElement();
            widgetElement7.type = "o_logo";
            widgetElement7.layoutName = null;
            widgetElement7.myNameParam = this.getLabel("o_logo");
            previewItem7.element = widgetElement7;
            final BaseFragment fragment7 = this.getPreviewedFragment(inflater, widgetElement7);
            ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.preview_layout, widgetFrame, false);
            boolean resumed = Speed_Activity.isResumed;
            layout.setId(View.generateViewId());
            layout.setTag("maket");
            widgetFrame.addView(layout);
            FragmentManager hostManager = this.getHostManager();
            int containerId = layout.getId();
            this.getPreviewFactory();
            String tag = CodecAdapter.buildContainerKey(0, widgetElement7);
            hostManager.getClass();
            BackStackRecord transaction = new BackStackRecord(hostManager);
            transaction.doAddOp(containerId, fragment7, tag, 1);
            transaction.commitInternal(false);
            previewItem7.view = layout;
            items.add(previewItem7);
            // The package manager comes from hostActivity, so this branch also depends on onAttach
            // having set it.
            PackageManager packageManager = this.hostActivity.getPackageManager();

            // favorite contact previews are only offered when the call app is installed
            try {
                Log.i("favorite_contacts_h", "try ");
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // jumps to the catch and skips both favorite loops.
                packageManager.getPackageInfo("com.talvotro.motorcar.clcall", 0);
                // As in the main key loop, each family stops at its first missing numbered layout,
                // giving at most ten items per family.
                for (int i = 0; i < 10; i++) {
                    String name = MyMethods.themeName + "o_favorite" + i;
                    if (this.speedActivity.getThemeResources().getIdentifier(name, "layout", MyMethods.appPackage) == 0) {
                        break;
                    }
                    // addPreviewItem builds the item and appends it to the same list, passing the
                    // variant index i.
                    addPreviewItem(inflater, widgetFrame, items, name, i, "favorite_contacts");
                }
                for (int i = 0; i < 10; i++) {
                    String name = MyMethods.themeName + "o_favorite_h" + i;
                    if (this.speedActivity.getThemeResources().getIdentifier(name, "layout", MyMethods.appPackage) == 0) {
                        break;
                    }
                    addPreviewItem(inflater, widgetFrame, items, name, i, "favorite_contacts_h");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("favorite_contacts_h", "NameNotFoundException ");
            }
            break;
        }
        case 1: {
            // the Yandex navigation preview is only offered without enabled Google Play services
            int gmsEnabled;
            // The labeled block yields 1 only when the gms package is installed and enabled; a
            // disabled package or a NameNotFoundException both fall through to the assignment of
            // 0.
            gmsCheck: {
                Context context = this.hostActivity;

                try {
                    if (context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled) {
                        gmsEnabled = 1;
                        break gmsCheck;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // treated as not installed
                }

                gmsEnabled = 0;
            }

            if (gmsEnabled == 0) {
                final PreviewItem yandex = new PreviewItem();
                yandex.label = this.getLabel("n_yandex");
                final WidgetElement widgetElement4 = new WidgetElement();
                widgetElement4.type = "n_yandex";
                widgetElement4.layoutName = "";
                widgetElement4.myNameParam = this.getLabel("n_yandex");
                yandex.element = widgetElement4;
                final BaseFragment fragment4 = this.getPreviewedFragment(inflater, widgetElement4);
                ConstraintLayout view2 = (ConstraintLayout)inflater.inflate(R.layout.preview_layout, widgetFrame, false);
                boolean resumed = Speed_Activity.isResumed;
                view2.setId(View.generateViewId());
                view2.setTag("maket");
                widgetFrame.addView(view2);
                FragmentManager hostManager = this.getHostManager();
                int containerId = view2.getId();
                this.getPreviewFactory();
                String tag = CodecAdapter.buildContainerKey(0, widgetElement4);
                hostManager.getClass();
                BackStackRecord transaction = new BackStackRecord(hostManager);
                transaction.doAddOp(containerId, fragment4, tag, 1);
                transaction.commitInternal(false);
                yandex.view = view2;
                // Index 0 puts this item ahead of every navigation key item.
                items.add(0, yandex);
            }
            break;
        }
        default:
            // The default branch also catches pages 2, 3, 4, 7 and unknown values, so this test
            // limits the asset items to the speed page.
            if (pageType == 0) {
                Context themeContext = this.speedActivity.getThemeContext();

                try {
                    // The Speed and Speedometer folders are scanned in separate try blocks, so an
                    // IOException in the first still lets the second run.
                    String[] files = themeContext.getAssets().list("Speed");
                    if (files != null) {
                        for (String name : files) {
                            String[] list = themeContext.getAssets().list("Speed/" + name);
                            if (list != null && list.length > 0) {
                                PreviewItem previewItem3 = new PreviewItem();
                                previewItem3.label = this.getLabel("design_animation");
                                WidgetElement widgetElement3 = new WidgetElement();
                                widgetElement3.type = "design_animation";
                                widgetElement3.layoutName = "Speed/" + name;
                                widgetElement3.myNameParam = this.getLabel("design_animation");
                                previewItem3.element = widgetElement3;
                                BaseFragment fragment3 = this.getPreviewedFragment(inflater, widgetElement3);
                                ConstraintLayout view2 = (ConstraintLayout)inflater.inflate(R.layout.preview_layout, widgetFrame, false);
                                view2.setId(View.generateViewId());
                                view2.setTag("maket");
                                widgetFrame.addView(view2);
                                FragmentManager hostManager = this.getHostManager();
                                int containerId = view2.getId();
                                this.getPreviewFactory();
                                String tag = CodecAdapter.buildContainerKey(0, widgetElement3);
                                hostManager.getClass();
                                BackStackRecord transaction = new BackStackRecord(hostManager);
                                transaction.doAddOp(containerId, fragment3, tag, 1);
                                transaction.commitInternal(false);
                                previewItem3.view = view2;
                                items.add(previewItem3);
                            }
                        }
                    }
                } catch (IOException e) {
                    // unreadable assets end the speed list
                }

                Context speedometerContext = this.speedActivity.getThemeContext();

                try {
                    // Same filtering as for Speed: only non-empty subfolders become items, with
                    // layoutName "Speedometer/" plus the folder name.
                    String[] files = speedometerContext.getAssets().list("Speedometer");
                    if (files != null) {
                        for (String name : files) {
                            String[] list = speedometerContext.getAssets().list("Speedometer/" + name);
                            if (list != null && list.length > 0) {
                                PreviewItem previewItem3 = new PreviewItem();
                                previewItem3.label = this.getLabel("design_animation");
                                WidgetElement widgetElement3 = new WidgetElement();
                                widgetElement3.type = "design_animation";
                                widgetElement3.layoutName = "Speedometer/" + name;
                                widgetElement3.myNameParam = this.getLabel("design_animation");
                                previewItem3.element = widgetElement3;
                                BaseFragment fragment3 = this.getPreviewedFragment(inflater, widgetElement3);
                                ConstraintLayout view2 = (ConstraintLayout)inflater.inflate(R.layout.preview_layout, widgetFrame, false);
                                view2.setId(View.generateViewId());
                                view2.setTag("maket");
                                widgetFrame.addView(view2);
                                FragmentManager hostManager = this.getHostManager();
                                int containerId = view2.getId();
                                this.getPreviewFactory();
                                String tag = CodecAdapter.buildContainerKey(0, widgetElement3);
                                hostManager.getClass();
                                BackStackRecord transaction = new BackStackRecord(hostManager);
                                transaction.doAddOp(containerId, fragment3, tag, 1);
                                transaction.commitInternal(false);
                                previewItem3.view = view2;
                                items.add(previewItem3);
                            }
                        }
                    }
                } catch (IOException e) {
                    // unreadable assets end the speedometer list
                }
            }
            break;
    }

    // The list is stored in the field before the adapter is created, and the adapter receives this
    // fragment, not the list.
    this.items = items;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the previews scroll sideways.
        linearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new MultiTypeAdapter(5, this));
    return view;
}//onCreateView

    /**
     * These callbacks only set called and do not call the BaseFragment versions.
     */
    @Override  public final void onStart() {
        called = true;
    }//onStart

    @Override  public final void onResume() {
        called = true;
    }//onResume

    @Override  public final void onPause() {
        called = true;
    }//onPause

    @Override  public final void onStop() {
        called = true;
    }//onStop

    @Override  public final void onDestroyView() {
        called = true;
    }//onDestroyView

    /**
     * Builds one favorite-contacts item the same way as the inline blocks in onCreateView. The
     * element type and layout name come from the arguments, and the label is looked up with the
     * index appended to "favorite_contacts ". A preview_layout container gets a fresh id, the
     * preview fragment is committed into it, and the item is appended to array.
     */
    public final void addPreviewItem(LayoutInflater inflate, FrameLayout frame, ArrayList array, String name, int id, String type) {
        PreviewItem item = new PreviewItem();
        item.label = getLabel("favorite_contacts " + id);
        WidgetElement we = new WidgetElement();
        we.type = type;
        we.layoutName = name;
        we.myNameParam = getLabel("favorite_contacts");
        item.element = we;
        BaseFragment fragment = getPreviewedFragment(inflate, we);
        ConstraintLayout layout = (ConstraintLayout) inflate.inflate(R.layout.preview_layout, frame, false);
        boolean attachToParent = Speed_Activity.isResumed;
        layout.setId(View.generateViewId());
        layout.setTag("maket");
        frame.addView(layout);
        FragmentManager fragment_manager = getHostManager();
        int layoutId = layout.getId();
        getPreviewFactory();
        String str = CodecAdapter.buildContainerKey(0, we);
        fragment_manager.getClass();
        BackStackRecord transaction = new BackStackRecord(fragment_manager);
        transaction.doAddOp(layoutId, fragment, str, 1);
        transaction.commitInternal(false);
        item.view = layout;
        array.add(item);
    }

    /**
     * Returns the cached manager, or fetches getChildFragmentManager and caches it, so every call
     * after the first returns the same instance.
     */
    public final FragmentManager getHostManager() {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) return fragmentManager;
        FragmentManager childFragmentManager = getChildFragmentManager();
        this.fragmentManager = childFragmentManager;
        return childFragmentManager;
    }

    /**
     * Creates the CodecAdapter with argument 7 on first use and returns that same instance
     * afterwards.
     */
    public final CodecAdapter getPreviewFactory() {
        CodecAdapter codecAdapter = this.previewFactory;
        if (codecAdapter != null) return codecAdapter;
        CodecAdapter codecAdapter2 = new CodecAdapter(7);
        this.previewFactory = codecAdapter2;
        return codecAdapter2;
    }

    public final String getLabel(String value) {
        // Most keys read a string resource through getHostContext, and a few return fixed English
        // text. Some keys share a resource: n_navigation and n_yandex both use navi, and
        // o_favorite and o_favorite_h both use favorite. Any key not listed, such as a_light or
        // design_animation, returns an empty string.
        switch (value) {
            case "a_battery":
                return getHostContext().getString(R.string.bat);
            case "a_bluetooth":
                return "Bluetooth";
            case "a_cput":
                return getHostContext().getString(R.string.cpu);
            case "a_wi_fi":
                return "Wi-Fi";
            case "c_0_100_time":
                return getHostContext().getString(R.string.c_acc_100);
            case "c_0_150_time":
                return getHostContext().getString(R.string.c_acc_150);
            case "c_0_60_time":
                return getHostContext().getString(R.string.c_acc_60);
            case "c_1_4_time":
                return getHostContext().getString(R.string.c_1_4);
            case "c_average_speed":
                return getHostContext().getString(R.string.c_average_speed);
            case "c_odometr":
                return getHostContext().getString(R.string.c_distance);
            case "c_speed_max":
                return getHostContext().getString(R.string.c_max_speed);
            case "c_time_all":
                return getHostContext().getString(R.string.c_time);
            case "c_time_stop":
                return getHostContext().getString(R.string.c_stop_time);
            case "c_time_work":
                return getHostContext().getString(R.string.c_travel_time);
            case "d_clock":
                return getHostContext().getString(R.string.time_clock);
            case "d_data":
                return getHostContext().getString(R.string.data);
            case "Equalizer":
                return getHostContext().getString(R.string.equalizer);
            case "favorite_contacts":  return getHostContext().getString(R.string.inclinometr);
            case "n_compass":
                return getHostContext().getString(R.string.compass);
            case "n_inclinometr":
                return getHostContext().getString(R.string.inclinometr);
            case "n_address":
                return getHostContext().getString(R.string.adress);
            case "n_altitude":
                return getHostContext().getString(R.string.height);
            case "n_navi_help":
                return getHostContext().getString(R.string.navi_help);
            case "n_radar_help":
                return getHostContext().getString(R.string.radar_help);
            case "n_sputnik":
                return getHostContext().getString(R.string.satellites);
            case "n_navigation":
                return getHostContext().getString(R.string.navi);
            case "n_yandex":
                return getHostContext().getString(R.string.navi);
            case "o_animation":
                return "Animation";
            case "o_app":
                return getHostContext().getString(R.string.all_apps);
            case "o_app_icon":
                return getHostContext().getString(R.string.widget_app);
            case "o_car":
                return getHostContext().getString(R.string.my_style);
            case "o_favorite":
                return getHostContext().getString(R.string.favorite);
            case "o_favorite_h":
                return getHostContext().getString(R.string.favorite);
            case "o_info":
                return getHostContext().getString(R.string.notif);
            case "o_logo":
                return getHostContext().getString(R.string.logo);
            case "o_menu":
                return getHostContext().getString(R.string.setting);
            case "o_mic":
                return getHostContext().getString(R.string.voice);
            case "p_album":
                return getHostContext().getString(R.string.cover);
            case "p_album_tv":
                return getHostContext().getString(R.string.album);
            case "p_next":
                return "Next";
            case "p_play":
                return "Play";
            case "p_player":
                return getHostContext().getString(R.string.player);
            case "p_prew":
                return "Previous";
            case "p_progress":
                return getHostContext().getString(R.string.progress);
            case "p_song_tv":
                return getHostContext().getString(R.string.song);
            case "p_time_start_tv":
                return getHostContext().getString(R.string.time_start);
            case "p_vol_max":
                return getHostContext().getString(R.string.vol_max);
            case "p_vol_min":
                return getHostContext().getString(R.string.vol_min);
            case "s_analog_speed":
                return getHostContext().getString(R.string.analogSpeed);
            case "s_diagram":
                return getHostContext().getString(R.string.diagram);
            case "s_speed":
                return getHostContext().getString(R.string.c_speed);
            case "w_weather":
                return getHostContext().getString(R.string.weather_title);
            case "d_analog_clock":
                return getHostContext().getString(R.string.analog_clock);
            default:
                return "";
        }
    }
}

/*
 * Shows the widget pages of the module container picked by SaveLoad_Service.lastCode as a
 * horizontal list of previews. For each page that has elements, up to 50, it adds a
 * WidgetFragment3 child inside its own inflated preview view, then appends an add tile. These
 * views are collected in layouts for the adapter and the swipe helper. While resumed, it listens
 * for "Widget_Update" local broadcasts. The host must be a Speed_Activity, because onCreateView
 * dereferences editActivity.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public class WidgetEditFragment2 extends BaseFragment {
    private static final String TAG = "PAddMoveWidgetgfdgd";
    public SaveLoadContainer saveLoadContainer;
    public Speed_Activity hostActivity;
    /**
     * onAttach points this and hostActivity at the same Speed_Activity context.
     */
    public Speed_Activity editActivity;
    public RecyclerView recyclerView;
    public MultiTypeAdapter widgetAdapter;
    public LocalBroadcaster broadcastManager;
    /**
     * Fetched on first use and then reused.
     */
    public FragmentHostManager childFragmentManager;
    /**
     * Filled in onCreateView in page order, with the add tile as the last view.
     */
    public final ArrayList layouts = new ArrayList<>();

    /**
     * The same receiver instance is registered in onResume and unregistered in onPause.
     */
    public final WidgetBroadcastReceiver widgetUpdateReceiver = new WidgetBroadcastReceiver(1);

    public WidgetEditFragment2() {
    }

    /**
     * Kept static with a public empty constructor so the system can recreate it without an outer
     * instance.
     */
    public static class AddWidgetFragment extends BaseFragment {
        public AddWidgetFragment() {
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
            return inflater.inflate(R.layout.add_move_fragment_item_add, container, false);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type leaves both activity fields null and reports an error instead.
        if (context instanceof Speed_Activity)
            hostActivity = (Speed_Activity) context;

        String str = TAG;
        if (context instanceof Speed_Activity) {
            editActivity = (Speed_Activity) context;
            Log.i(str, "widgets_edit onAttach ");
        } else {
            ErrorReporter3.report(MessageBuilder.build(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Log.i(TAG, "widgets_edit onCreate ");
    }

    @Override
    public final Animation onCreateAnimation(boolean enter) {
        Animation animation;
        if (enter) {
            // Uses hostActivity as the context, which onAttach sets.
            animation = AnimationUtils.loadAnimation(this.hostActivity, R.anim.panel_botton_out);
        } else {
            animation = AnimationUtils.loadAnimation(this.hostActivity, R.anim.panel_botton_in);
        }

        return animation;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        String str = TAG;
        Log.i(str, "widgets_edit onCreateView ");
        boolean attachToParent = false;
        View rootView = inflater.inflate(R.layout.widgets_edit_layout, container, attachToParent);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.widgets_edit_recycler);
        ViewGroup frame = (FrameLayout) rootView.findViewById(R.id.widget_edit_frame);
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        // 0 is horizontal orientation.
        manager.setOrientation(0);
        this.recyclerView.setLayoutManager(manager);

        // Cleared so that re-creating the view does not append a second set of previews.
        layouts.clear();
        int id = SaveLoad_Service.lastCode;
        this.saveLoadContainer = Speed_Activity.getModuleContainer(id);
        // Stops at the first page with no elements, so pages after a gap are not shown.
        for (int k = 0; k < 50; ++k) {
            if (editActivity.syncModuleElements(saveLoadContainer.id, k).isEmpty()) break;

            // создали новых дитей в нашем приложении
            BaseFragment child = new WidgetFragment3();
            Bundle value = new Bundle();
            // Each child gets its own copy with page set to k, leaving the shared
            // saveLoadContainer unchanged.
            SaveLoadContainer conteiner1 = saveLoadContainer.copy();
            conteiner1.page = k;
            value.putParcelable("SaveLoadConteiner", conteiner1);
            child.setArguments(value);

            // Inflated without attaching and then added explicitly; the generated id becomes the
            // container id used by doAddOp below.
            ConstraintLayout childView = (ConstraintLayout) inflater.inflate(R.layout.preview_layout, frame, attachToParent);
            childView.setId(View.generateViewId());
            childView.setTag("fragment_base");
            // Tagged with the container id; the add tile below gets 0 and no "fragment_base" tag.
            childView.setTag(R.id.MAKET_ID, Integer.valueOf(conteiner1.id));
            frame.addView(childView);
            FragmentHostManager fragmentManager = this.childFragmentManager;
            if (fragmentManager == null) {
                fragmentManager = getChildFragmentManager();
                this.childFragmentManager = fragmentManager;
            }

            BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
            backStackRecord.doAddOp(childView.getId(), child, "widget" + conteiner1.id, 1);
            backStackRecord.commitInternal(attachToParent);
            layouts.add(childView);
        }

        // The add tile comes after all pages, so its position equals the number of pages.
        BaseFragment child2 = new AddWidgetFragment();
        ConstraintLayout childView2 = (ConstraintLayout) inflater.inflate(R.layout.preview_layout, frame, attachToParent);
        childView2.setId(View.generateViewId());
        childView2.setTag(R.id.MAKET_ID, Integer.valueOf(0));
        frame.addView(childView2);
        FragmentHostManager fragmentManager = this.childFragmentManager;
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
            this.childFragmentManager = fragmentManager;
        }

        BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
        backStackRecord.doAddOp(childView2.getId(), child2, "widget0", 1);
        backStackRecord.commitInternal(attachToParent);
        layouts.add(childView2);

        this.widgetAdapter = new MultiTypeAdapter(11, this);
        this.recyclerView.setAdapter(this.widgetAdapter);
        // Scrolls to the saved page.
        this.recyclerView.smoothScrollToPosition(saveLoadContainer.page);
        ItemTouchCallback touchCallback = new ItemTouchCallback(3, this);
        ItemTouchHelper swipeHelper = new ItemTouchHelper(touchCallback);
        swipeHelper.attachToRecyclerView(this.recyclerView);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Sets the base class's called flag instead of calling super.
        called = true;
    }

    @Override
    public final void onDestroyView() {
        called = true;
    }

    @Override
    public final void onDetach() {
        called = true;
    }

    @Override
    public final void onResume() {
        called = true;

        // The broadcaster is cached so that onPause unregisters from the same instance onResume
        // registered with.
        Context ctx = this.hostActivity;
        LocalBroadcaster broadcaster = this.broadcastManager;
        if (broadcaster == null) {
            broadcaster = LocalBroadcaster.getInstance(ctx);
            this.broadcastManager = broadcaster;
        }

        IntentFilter filter = new IntentFilter("Widget_Update");
        WidgetBroadcastReceiver receiver = this.widgetUpdateReceiver;
        // Registered on every resume and paired with the unregister in onPause.
        broadcaster.register(receiver, filter);
    }

    @Override
    public final void onPause() {
        called = true;

        Context ctx = this.hostActivity;
        LocalBroadcaster broadcaster = this.broadcastManager;
        if (broadcaster == null) {
            broadcaster = LocalBroadcaster.getInstance(ctx);
            this.broadcastManager = broadcaster;
        }

        WidgetBroadcastReceiver receiver = this.widgetUpdateReceiver;
        broadcaster.unregister(receiver);
    }
}

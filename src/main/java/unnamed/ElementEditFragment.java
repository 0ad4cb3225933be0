/*
 * Builds an editing panel for the widget elements of the module keyed by
 * SaveLoad_Service.lastCode. onCreateView sets up a draggable list and, when a module container is
 * found, fills a frame with preview containers: first an add placeholder tagged with widget id 0,
 * then one per sorted element, each hosting a child fragment. previewViews keeps those containers
 * in display order, and the one at index 1 is announced as picked through a "Widget_Update" local
 * broadcast. onStart and onStop register and unregister updateReceiver, and onClick asks
 * SaveLoad_Service to remove the element at selectedIndex.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElementEditFragment extends BaseFragment implements View.OnClickListener {
    public MultiTypeAdapter adapter;
    public FragmentManager fragmentManager;
    public LocalBroadcaster broadcastManager;
    public AppCompatImageButton removeButton, replaceButton;
    public CodecAdapter widgetFactory;
    /**
     * Both fields end up holding the same attached context, set in onAttach.
     */
    public Speed_Activity speedActivity, activity;
    /**
     * Index 0 holds the add placeholder, so real elements start at index 1; the list is cleared at
     * the start of each onCreateView.
     */
    public final ArrayList<View> previewViews = new ArrayList<>();
    /**
     * Starts at the first real element; onClick does nothing while this is not below
     * previewViews.size().
     */
    public int selectedIndex = 1;
    /**
     * Registered for "Widget_Update" in onStart and unregistered in onStop.
     */
    public final DispatchingBroadcastReceiver updateReceiver = new DispatchingBroadcastReceiver(2, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        }
        // Any context that is not a Speed_Activity throws, so activity and speedActivity are both
        // non-null once attach succeeds.
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;

        } else {
            throw new RuntimeException(context
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final Animation onCreateAnimation(boolean z) {
        // z true loads panel_right_out, false loads panel_right_in.
        return z ? AnimationUtils.loadAnimation(activity, R.anim.panel_right_out) : AnimationUtils.loadAnimation(activity, R.anim.panel_right_in);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.i("replace_elementrr", "elements_edit onCreateView ");
        // Without clearing, containers from an earlier view would stay in the list and shift every
        // index.
        previewViews.clear();
        View view = layoutInflater.inflate(R.layout.element_edit_layout, viewGroup, false);
        RecyclerView progressButton = (RecyclerView) view.findViewById(R.id.element_edit_recycler);
        FrameLayout frameLayout = view.findViewById(R.id.element_edit_frame);
        int i = getResources().getConfiguration().orientation;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Orientation 2 is landscape: the list runs vertically (1) and only here are the remove
        // and replace buttons found and wired; in portrait the list is horizontal (0) and the
        // buttons get no listener.
        if (i == 2) {
            linearLayoutManager.setOrientation(1);
            removeButton = view.findViewById(R.id.element_layout_remove);
            replaceButton = view.findViewById(R.id.element_layout_replace);
            removeButton.setOnClickListener(this);
            replaceButton.setOnClickListener(this);
        } else {
            linearLayoutManager.setOrientation(0);
        }
        progressButton.setLayoutManager(linearLayoutManager);
        // A new adapter is made on each view creation and kept in the field, so onStart refreshes
        // the current one.
        progressButton.setAdapter(adapter = new MultiTypeAdapter(8, this));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(1, this));
        itemTouchHelper.attachToRecyclerView(progressButton);
        FragmentManager supportFragmentManager;

        // With lastCode 0 no previews are built, previewViews stays empty and the pick broadcast
        // below is skipped.
        if (SaveLoad_Service.lastCode != 0) {
            List<WidgetElement> moduleElements;
            SaveLoadContainer modulesListBySection = speedActivity.getModuleContainer(SaveLoad_Service.lastCode);
            // Child fragments are added through this fragment's own child manager, so the previews
            // belong to this fragment.
            supportFragmentManager = fragmentManager = getChildFragmentManager();
            if (modulesListBySection != null) {

                moduleElements = speedActivity.syncModuleElements(SaveLoad_Service.lastCode, modulesListBySection.page);
                BackStackRecord beginTransaction = new BackStackRecord(supportFragmentManager);
                BaseFragment addItemFragment = new AddItemFragment();
                // The first preview slot holds the "add" placeholder, tagged with widget id 0
                ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflater.inflate(R.layout.preview_layout, frameLayout, false);
                constraintLayout.setId(View.generateViewId());
                constraintLayout.setTag(R.id.WIDGET_ID, 0);
                frameLayout.addView(constraintLayout);
                beginTransaction.doAddOp(constraintLayout.getId(), addItemFragment, "widget0", 1);
                beginTransaction.commitInternal(false);
                previewViews.add(constraintLayout);
                // Sorting before the loop makes the container order, and so every previewViews
                // index, follow this comparator.
                Collections.sort(moduleElements, new ElementComparator(2));
                for (int i2 = 0; i2 < moduleElements.size(); i2++) {
                    if (widgetFactory == null) widgetFactory = new CodecAdapter(7);
                    BaseFragment widgetFragment = CodecAdapter.createFragment(supportFragmentManager, moduleElements.get(i2), 0);
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) layoutInflater.inflate(R.layout.preview_layout, frameLayout, false);
                    constraintLayout2.setId(View.generateViewId());
                    // This plain tag is separate from the keyed WIDGET_ID tag set next, which
                    // onClick and the pick logic read back.
                    constraintLayout2.setTag("maket");
                    constraintLayout2.setTag(R.id.WIDGET_ID, moduleElements.get(i2).id);
                    frameLayout.addView(constraintLayout2);
                    BackStackRecord beginTransaction2 = new BackStackRecord(supportFragmentManager);
                    if (widgetFactory == null) widgetFactory = new CodecAdapter(7);
                    // The fragment tag comes from buildContainerKey for the element, unlike the
                    // fixed "widget0" tag of the placeholder.
                    beginTransaction2.doAddOp(constraintLayout2.getId(), widgetFragment, CodecAdapter.buildContainerKey(0, moduleElements.get(i2)), 1);
                    beginTransaction2.commitInternal(false);
                    previewViews.add(constraintLayout2);
                }
            }
        }
        // loadCounter is assigned inside the condition. Example: placeholder plus sorted elements
        // with ids 5 and 9 gives size 3, loadCounter becomes 5, and element 5 is broadcast as
        // picked; with size 1 or less loadCounter keeps its old value.
        if (previewViews.size() > 1 && (SaveLoad_Service.loadCounter = ((Integer) previewViews.get(1).getTag(R.id.WIDGET_ID))) != 0) {
            Intent intent = ColorPrefsHelper.newIntentWithExtra("Widget_Update", "action", "pick");
            intent.putExtra("SaveLoadModuleElement", speedActivity.getModuleElement(SaveLoad_Service.loadCounter));
            getBroadcastManager().sendBroadcast(intent);
        }
        return view;
    }


    @Override
    public final void onResume() {
        // Setting called satisfies the framework check that the super method ran; these callbacks
        // do nothing else.
        called = true;
    }

    @Override
    public final void onPause() {
        called = true;
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onStart() {
        called = true;
        // The pick is repeated here only while loadCounter is 0, so an element already picked is
        // not announced again on restart.
        if (SaveLoad_Service.loadCounter == 0) {
            adapter.notifyDataSetChanged();
            // Same side-effect assignment as in onCreateView: index 1 is the first real element
            // after the placeholder.
            if (previewViews.size() > 1 && (SaveLoad_Service.loadCounter = ((Integer) previewViews.get(1).getTag(R.id.WIDGET_ID))) != 0) {
                Intent intent = ColorPrefsHelper.newIntentWithExtra("Widget_Update", "action", "pick");
                intent.putExtra("SaveLoadModuleElement", speedActivity.getModuleElement(SaveLoad_Service.loadCounter));
                getBroadcastManager().sendBroadcast(intent);
            }
        }
        LocalBroadcaster broadcastManager = getBroadcastManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Widget_Update");
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
        Log.i("onStopbdfgdfg", "onStart " + SaveLoad_Service.loadCounter);
    }

    @Override
    public final void onStop() {
        called = true;
        // Pairs with the registration in onStart so the receiver is not left registered while
        // stopped.
        getBroadcastManager().unregisterReceiver(updateReceiver);
    }

    /**
     * Looks the instance up from activity once and caches it in the field for later calls.
     */
    public final LocalBroadcaster getBroadcastManager() {
        LocalBroadcaster localBroadcaster = broadcastManager;
        if (localBroadcaster != null) {
            return localBroadcaster;
        }
        LocalBroadcaster a = LocalBroadcaster.getInstance(activity);
        broadcastManager = a;
        return a;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.element_layout_remove:
                Intent intent;
                WidgetElement modulePendingFavorites;
                // Guards the previewViews lookup below against an index past the end.
                if (selectedIndex >= previewViews.size()) {
                    return;
                }
                // Size 2 means only the placeholder and one element remain: that case sends
                // actionBD 7 with the element's position and its container, otherwise actionBD 5
                // with the element itself.
                if (previewViews.size() == 2) {
                    intent = new Intent(activity, SaveLoad_Service.class);
                    intent.putExtra("actionBD", 7);
                    // The element is found in SaveLoad_Service.pendingFavorites by the widget id
                    // stored on the selected container.
                    modulePendingFavorites = (WidgetElement) SaveLoad_Service.pendingFavorites.get((Integer) previewViews.get(selectedIndex).getTag(R.id.WIDGET_ID));
                    intent.putExtra("pos", modulePendingFavorites.position);
                    intent.putExtra("SaveLoadConteiner", speedActivity.getModuleContainer(modulePendingFavorites.containerId));
                    activity.startService(intent);
                    return;
                }
                intent = new Intent(activity, SaveLoad_Service.class);
                intent.putExtra("actionBD", 5);
                intent.putExtra("SaveLoadModuleElement", (WidgetElement) SaveLoad_Service.pendingFavorites.get((Integer) previewViews.get(selectedIndex).getTag(R.id.WIDGET_ID)));
                activity.startService(intent);
                return;
            case R.id.element_layout_replace:
                // Replacing is handed over to the activity's panel handling with these two keys.
                speedActivity.applyPanelActions(null, null, "tip_widget_cl", "cl_widget", null, null, null);
                return;
            default:
                return;
        }
    }


    /**
     * Placeholder fragment hosted in the first preview container; it only inflates the add-item
     * layout.
     */
    public static class AddItemFragment extends BaseFragment {
        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            return layoutInflater.inflate(R.layout.add_move_fragment_item_add, viewGroup, false);
        }
    }
}

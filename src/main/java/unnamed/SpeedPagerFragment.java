/*
 * Fragment hosting a ViewPager over a page list copied from Speed_Activity, with a
 * SlidePagerAdapter on the child fragment manager. The last shown position lives in a static
 * field: it is loaded from preferences in onCreate, applied in onResume and updated on each page
 * selection. When MyMethods.isActive is set, onStart adds sentinel pages with ids
 * Integer.MIN_VALUE at the front and Integer.MAX_VALUE at the end, and selecting either edge
 * resets SaveLoad_Service.startAttempts. A local broadcast receiver for "ViewPager_Update" is
 * registered in onStart and removed in onStop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

/**
 * Fragment holding the main ViewPager; its pages are listed in {@link #pages}.
 */
public class SpeedPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ArrayList pages;
    public SlidePagerAdapter pagerAdapter;
    /**
     * Static, so it reflects the last scroll state reported by any instance; true while a drag or
     * settle is in progress.
     */
    public static boolean userScrolling;
    public LocalBroadcaster broadcastManager;
    public Speed_Activity activity;
    public Speed_Activity hostActivity;
    public FragmentManager childFragmentManager;

    /**
     * Static, so the position survives fragment recreation within the process.
     */
    public static int currentPosition = 0;

    /**
     * Registered in onStart and unregistered in onStop, so it only receives while the fragment is
     * started.
     */
    public final DispatchingReceiver updateReceiver = new DispatchingReceiver(22, this);

    public SpeedPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Speed_Activity)
            activity = (Speed_Activity) context;

        // Without a Speed_Activity host the error is only reported; attach still completes, but
        // activity and childFragmentManager stay null.
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
            childFragmentManager = getChildFragmentManager();
        } else {
            ErrorReporter3.report(

                    new StringBuilder().append(context).toString() +

                            " must implement MyListFragment.OnItemSelectedListener"
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs activity from onAttach; reads "FragmentPosition" from the "Setting" preferences,
        // defaulting to 0.
        SharedPreferences shp = activity.getSharedPreferences("Setting", Activity.MODE_PRIVATE);
        currentPosition = shp.getInt("FragmentPosition", 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater
                .inflate(R.layout.view_pager_fragment_base, container, false);


        pages = Speed_Activity.copyWallpapers();

        viewPager = v.findViewById(R.id.view_pager_base);
        // Keeps up to ten pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(this);

        // Uses the child fragment manager captured in onAttach, so page fragments belong to this
        // fragment.
        pagerAdapter = new SlidePagerAdapter(this, childFragmentManager);
        viewPager.setAdapter(pagerAdapter);

        activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references so the detached fragment does not hold the activity.
        activity = null;
        hostActivity = null;
    }

    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // With the extra edge pages, position 0 is the added first page, so start on the next one
        if ((MyMethods.isActive) && (currentPosition == 0)) {
            currentPosition = 1;
        }
        // A stale saved position is reset; for example with 3 pages and a saved 5, the pager shows
        // page 0 and stores 0.
        if (currentPosition >= pages.size()) {
            viewPager.setCurrentItem(0);
            currentPosition = 0;
        } else {
            viewPager.setCurrentItem(currentPosition);
        }

        Log.i("Lifecycle_SpeedActiviti", "ViewPagerFragment onResume ");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before onResume, so the sentinels exist when onResume shifts position 0 to 1. Each
        // sentinel is added only if absent, so repeated onStart calls do not duplicate them; pages
        // [A, B] become [MIN, A, B, MAX].
        if (MyMethods.isActive) {
            boolean canBase = true;
            boolean canEarth = true;

            for (int i = 0; i < pages.size(); i++) {
                if (((FragmentInfo) pages.get(i)).id == Integer.MIN_VALUE) {
                    canBase = false;
                }
                if (((FragmentInfo) pages.get(i)).id == Integer.MAX_VALUE) {
                    canEarth = false;
                }
            }
            if (canEarth) {
                FragmentInfo fragmentInfo = new FragmentInfo();
                fragmentInfo.id = Integer.MAX_VALUE;
                pages.add(pages.size(), fragmentInfo);
            }
            if (canBase) {
                FragmentInfo fragmentInfo = new FragmentInfo();
                fragmentInfo.id = Integer.MIN_VALUE;
                pages.add(0, fragmentInfo);
            }
            if (canBase || canEarth) {
                // The adapter is told only when a page was actually added.
                pagerAdapter.notifyDataSetChanged();
            }
        }
        (broadcastManager == null ? broadcastManager = LocalBroadcaster.getInstance(this.activity) : broadcastManager)
                .registerReceiver(updateReceiver, new IntentFilter("ViewPager_Update"));
    }

    @Override
    public void onStop() {
        super.onStop();
        (broadcastManager == null ? broadcastManager = LocalBroadcaster.getInstance(this.activity) : broadcastManager)
                .unregisterReceiver(updateReceiver);
        // A swipe cut short by the stop never reports its idle state, so it stops counting here.
        userScrolling = false;
    }

    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any non-idle state, dragging or settling, counts as user scrolling.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            userScrolling = false;
        } else {
            userScrolling = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        int value = 0;

        if (MyMethods.isActive) {
            // In active mode position 0 is treated as the front sentinel and any index past the
            // last page as the end sentinel.
            if (position == 0) {
                value = Integer.MIN_VALUE;
            } else if (position > pages.size() - 1) {
                value = Integer.MAX_VALUE;
            } else {
                value = ((FragmentInfo) pages.get(position)).id;
            }
        } else {
            value = ((FragmentInfo) pages.get(position)).id;
        }

        // Landing on either edge sentinel resets the start attempt count to 0.
        if ((value == Integer.MIN_VALUE) || (value == Integer.MAX_VALUE)) {
            SaveLoad_Service.startAttempts = 0;
        }

        // Stores the raw pager position, sentinel included, for the next onResume.
        currentPosition = position;
    }
}

/*
 * Shows a preview over the speed activity. On start it pulses the skip view, copies the activity's
 * wallpapers into a queue, broadcasts the first one as the ViewPager position, loads that item's
 * containers and posts hideRunnable two seconds later. Stopping cancels posted work, clears both
 * views' animations and asks the activity to remove the preview. Tapping skip broadcasts position
 * 0, stores false in widget_pref under a key built from package, theme and mode, and removes the
 * preview. The handler uses the main looper.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public class PreviewFragment extends BaseFragment implements View.OnClickListener {

    public AppCompatImageView fingerView;
    public AppCompatTextView skipView;
    /**
     * Containers loaded for the item shown; each start replaces this with a new list.
     */
    public ArrayList loadedItems = new ArrayList<>();
    /**
     * Wallpapers still waiting. The first one is taken out once it has been broadcast.
     */
    public ArrayList queuedItems = new ArrayList<>();

    public View rootView;
    public LocalBroadcaster broadcastManager;
    public Speed_Activity hostActivity;
    public Speed_Activity speedActivity;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset to -1 on every start.
     */
    public int position = -1;
    /**
     * Posted two seconds after each start. It is cancelled by onStop or by the next onStart, since
     * both clear every callback on the handler.
     */
    public final DispatchRunnable hideRunnable = new DispatchRunnable(9, this);

    public PreviewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        // Any other host is reported, so speedActivity is set only for a
        // Speed_Activity.
        if (context instanceof Speed_Activity)
            speedActivity = (Speed_Activity) context;
        else
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preview_fragment, container, false);
        Log.i("action554_e65768", "preview_fragment onCreateView");
        fingerView = rootView.findViewById(R.id.preview_fragment_finger);
        skipView = rootView.findViewById(R.id.preview_fragment_skip);
        // The fragment handles skip taps itself, through onClick.
        skipView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("preview_fragmentggg", "onStart");
        // Drops any hideRunnable left from an earlier start, so only one is ever pending.
        handler.removeCallbacksAndMessages(null);
        position = -1;
        loadedItems = new ArrayList<>();
        queuedItems = new ArrayList<>();
        // The view starts invisible while its animator heads toward alpha 1. The value given to g
        // is 1000 / MyMethods.scale cast to long, for example 500 at scale 2.0, and the animator
        // from e() repeats forever, reversing each time.
        skipView.setAlpha(0);
        z4 animator = z4.a(skipView);
        animator.c(View.ALPHA, 1.0F);
        animator.g((long) (1000.0F / MyMethods.scale));
        animator.e().setRepeatCount(ValueAnimator.INFINITE);
        animator.e().setRepeatMode(ValueAnimator.REVERSE);
        animator.h();
        // The activity must return at least one wallpaper; with none, queuedItems.get(0) throws
        // IndexOutOfBoundsException.
        ArrayList wallpapers = speedActivity.copyWallpapers();
        queuedItems.addAll(wallpapers);
        Intent intent = new Intent("ViewPager_Update");
        intent.putExtra("action", "set_position");
        intent.putExtra("FragmentItemClass", (Parcelable) queuedItems.get(0));
        // Created lazily from hostActivity, which onAttach set; onClick reuses the same instance.
        if (broadcastManager == null) broadcastManager = LocalBroadcaster.getInstance(hostActivity);
        broadcastManager.sendBroadcast(intent);
        // The first queued item is cast to Parcelable and to FragmentInfo, so every wallpaper item
        // must be both; its id selects the containers.
        ArrayList items = speedActivity.getContainersByType(((FragmentInfo) queuedItems.get(0)).id);
        loadedItems.addAll(items);
        // Removed only after it has been broadcast and its containers loaded, leaving the rest
        // queued.
        queuedItems.remove(0);
        handler.postDelayed(hideRunnable, 2000);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("preview_fragmentggg", "onStop");
        // Cancels the pending hideRunnable so it cannot run after the preview has stopped.
        handler.removeCallbacksAndMessages(null);
        z4.d(fingerView);
        z4.d(skipView);
        speedActivity.applyPanelActions(null, null, null, null, "remove_preview", null, null);
    }


    /**
     * Joins package, theme and mode with underscores; for example, pkg, dark and 2 give
     * "pkg_dark_2".
     */
    public String buildPrefKey() {
        return MyMethods.appPackage + "_" + MyMethods.themeName + "_" + MyMethods.mode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ColorPrefsHelper.createIntent("ViewPager_Update", "action", "set_position");
        // A FragmentInfo with position 0 is broadcast instead of a queued item.
        FragmentInfo fakeitem = new FragmentInfo();
        fakeitem.position = 0;
        intent.putExtra("FragmentItemClass", (Parcelable) fakeitem);
        if (broadcastManager == null) broadcastManager = LocalBroadcaster.getInstance(hostActivity);
        broadcastManager.sendBroadcast(intent);
        SharedPreferences prefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // apply writes asynchronously, so the stored false is not guaranteed on disk when this
        // returns.
        prefs.edit().putBoolean(buildPrefKey(), false).apply();
        // onStop makes the same removal call.
        speedActivity.applyPanelActions(null, null, null, null, "remove_preview", null, null);

    }
}

/*
 * Runs one of twenty-four numbered jobs, chosen by the code fixed at construction, against a
 * single task object that the chosen branch casts to the type it needs; any code outside 0 to 23
 * falls to the default branch. The jobs are unrelated: several refresh or hide UI and then re-post
 * themselves or a partner runnable through the owner's Handler, one fakes touch drags, one drives
 * a preview walkthrough animation, and others handle timeouts for wake locks, RPCs and futures or
 * set up and background a measurement session. The constructor's code and the task's runtime type
 * must agree, or run() fails with a ClassCastException.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.helper_button_resize;
import com.talvotro.motorcar.Window_volume_control;
import com.talvotro.motorcar.auto_switching_service;
import com.talvotro.motorcar.free.R;
import com.yandex.mapkit.map.PlacemarkMapObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeoutException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.TimeUnit;

public final class DispatchRunnable implements Runnable
{

    /**
     * Stores the job code and its target as given; nothing is checked here, so a mismatch only
     * shows when run() casts the task.
     */
    public DispatchRunnable(int i, Object object)
    {
        valueID = i;
        task = object;
    }


    /**
     * Fixes the code at 14, whose branch in run() returns at once, and keeps only the builder
     * wrapper as the task.
     */
    public DispatchRunnable(DialogCallbacks dialogcallbacks, DialogBuilderWrapper dialogbuilderwrapper)
    {
        valueID = 14;
        task = dialogbuilderwrapper;
    }

    /**
     * Body of job 20: calls release on the holder's owner inside a block synchronised on the
     * holder's lock, so the release cannot interleave with other code that locks the same object.
     */
    private final void releaseLock()
    {
        LockHolder lockholder = (LockHolder)task;
        synchronized (lockholder.lock)
        {
            ((LockOwner)lockholder.owner).release();
            return;
        }
    }

    /**
     * Same effect as the (int, Object) constructor with the arguments swapped; the third argument
     * is not stored.
     */
    public DispatchRunnable(Object object, int i, Object obj)
    {
        valueID = i;
        task = object;
    }

    /**
     * Leaves the task null; of all the branches only codes 14 and 19 run without one, and 19
     * returns at once when it is null.
     */
    public DispatchRunnable(int i)
    {
        valueID = i;
    }

    /**
     * Fixes the code at 21; the flag is not stored.
     */
    public DispatchRunnable(SessionWrapper sessionwrapper, boolean flag)
    {
        valueID = 21;
        task = sessionwrapper;
    }

    @Override
    public final void run()
    {
        // valueID selects which task this runnable performs
        switch(this.valueID)
        {
            // Reached for every code without its own case. On the worker thread it checks trigger
            // eligibility, and only when that returns 1 hands the trigger source to a
            // DeferredRunnable with code 3; any other value just writes a verbose log line.
            default:
            {
                AppMeasurementHost appmeasurementhost = (AppMeasurementHost)this.task;
                ListUtils utils = appmeasurementhost.utils;
                AppMeasurementHost.checkUtils(utils);
                utils.checkOnWorkerThread();
                if(utils.getTriggerEligibility() == 1L)
                {
                    AdvertClickEventDto g = appmeasurementhost.triggerSource;
                    AppMeasurementHost.checkTriggerSource(g);
                    DeferredRunnable d = new DeferredRunnable(3);
                    d.target = g;
                    // The deferred work gets its own thread, so this runnable returns without
                    // waiting for it.
                    new Thread(d).start();
                } else
                {
                    MeasurementLogger t = appmeasurementhost.logger;
                    AppMeasurementHost.checkLogger(t);
                    t.verboseLog.log("registerTrigger called but app not eligible");
                }
                return;
            }

            case 0:
            {
                ViewPager viewpager = (ViewPager)this.task;
                // Setting the scroll state to idle (0) before populate() lets the pager lay out
                // its pages for the settled position. Both steps are not public in the androidx
                // ViewPager, so they are reached by reflection.
                try
                {
                    java.lang.reflect.Method setScrollState = ViewPager.class.getDeclaredMethod("setScrollState", int.class);
                    setScrollState.setAccessible(true);
                    setScrollState.invoke(viewpager, 0);
                    java.lang.reflect.Method populate = ViewPager.class.getDeclaredMethod("populate");
                    populate.setAccessible(true);
                    populate.invoke(viewpager);
                }
                catch(ReflectiveOperationException e)
                {
                    // Missing methods, access failures and exceptions thrown inside the invoked
                    // methods all surface as one unchecked exception from run().
                    throw new IllegalStateException(e);
                }
                return;
            }

            case 1:
            {
                // Each run at or below the limit reschedules the window's startupTask and bumps
                // idleTicks; starting from 0, the runs at 0, 1, 2 and 3 reschedule and the fifth
                // run, at 4, starts the exit slide instead.
                Window_volume_control volumecontrol = (Window_volume_control)this.task;
                if(volumecontrol.idleTicks <= 3)
                {
                    // next tick on the next whole second
                    long l1 = SystemClock.uptimeMillis();
                    // Rounds up to the next multiple of 1000 ms of uptime: at uptime 12345 this
                    // gives 1000 - 345 + 12345 = 13000. At an exact multiple such as 13000 it adds
                    // a full second, giving 14000, not zero.
                    long l4 = (1000L - l1 % 1000L) + l1;
                    volumecontrol.handler.postAtTime(volumecontrol.startupTask, l4);
                    volumecontrol.idleTicks = volumecontrol.idleTicks + 1;
                } else
                {
                    View view = (ConstraintLayout)volumecontrol.findViewById(R.id.window_control);
                    volumecontrol.exitAnimatorSet = new AnimatorSet();
                    // Slides the x position from 0 to 1 minus the view's height, so a window 200
                    // pixels high ends at x = -199; the height, not the width, sets the distance.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", new float[] {
                        0f, 1 - view.getHeight()
                    });
                    volumecontrol.exitAnimatorSet.play(animator);
                    // What follows the slide is left to the listener, which receives this runnable
                    // and code 9.
                    volumecontrol.exitAnimatorSet.addListener(new ExitAnimationListener(9, this));
                    volumecontrol.exitAnimatorSet.setDuration(300L).start();
                }
                return;
            }

            case 2:
            {
                TrackMapFragment2 trackmapfragment = (TrackMapFragment2)this.task;
                // Moves the selected map marker to the fragment's last point; with no marker
                // selected the job does nothing.
                PlacemarkMapObject placemark = trackmapfragment.selectedPlacemark;
                if(placemark != null)
                {
                    placemark.setGeometry(trackmapfragment.lastPoint);
                }
                return;
            }

            case 3:
            {
                // Sorts the shared widget list, then walks it once: the first element of each run
                // of equal ids is synced and removed, while later elements with the same id as the
                // one before stay in the list and set the flag. Equal ids are only recognised when
                // the comparator leaves them next to each other.
                auto_switching_service service = (auto_switching_service)this.task;
                Collections.sort(auto_switching_service.sortableWidgets, new ElementComparator(1));
                boolean flag = false;
                int i2 = -1;
                int j = 0;
                do
                {
                    // The list is re-read and its size re-checked on every pass because elements
                    // are removed in place.
                    ArrayList elements = auto_switching_service.sortableWidgets;
                    if(j >= elements.size())
                    {
                        return;
                    }
                    SaveLoadContainer element = (SaveLoadContainer)elements.get(j);
                    // i2 starts at -1, so the first element visited is never treated as a repeat.
                    if(i2 != -1 && element.id == i2)
                    {
                        flag = true;
                    } else
                    {
                        SaveLoadContainer saved = (SaveLoadContainer)SaveLoad_Service.pendingWidgets.get(element.id);
                        // A replace broadcast goes out only when a pending entry exists for this
                        // id and the page it shows differs from the saved one, which it gets back.
                        if(saved != null && element.page != saved.page)
                        {
                            saved.page = element.page;
                            Intent intent = IntentFactory2.createIntent("Widget_multiwidget", "action", "replace_widget");
                            intent.putExtra("UID_TD", element.id);
                            service.broadcaster.sendBroadcast(intent);
                        }
                        // Removing shifts the following elements left, so j is stepped back to
                        // visit the element that moved into this slot.
                        elements.remove(j);
                        j--;
                    }
                    i2 = element.id;
                    // Once a repeat has been seen, every later pass with a non-empty list posts
                    // replaceRunnable again, 3000 ms on. Worked: sorted ids 5, 5, 7 sync and
                    // remove the first 5, keep the second, sync and remove 7, leave the list as
                    // [5] and post twice.
                    if(flag && !elements.isEmpty())
                    {
                        service.mainHandler.postDelayed(service.replaceRunnable, 3000L);
                    }
                    j++;
                } while(true);
            }

            case 4:
            {
                WidgetFragment widgetfragment = (WidgetFragment)this.task;
                // While the fragment is not paused, shows the current wall-clock time in the
                // chosen format and books the next run on the uptime clock; when paused nothing is
                // posted, so the chain of refreshes stops.
                if(!widgetfragment.paused)
                {
                    long l2 = SystemClock.uptimeMillis();
                    widgetfragment.calendar.setTimeInMillis(System.currentTimeMillis());
                    widgetfragment.dateView.setText(DateFormat.format(widgetfragment.timeFormat, widgetfragment.calendar));
                    long interval = widgetfragment.refreshInterval;
                    int offset;
                    long l3;
                    // A one-second interval subtracts the current millisecond (Calendar field 14),
                    // so the next run lands on the next second boundary: at 250 ms past the
                    // second, the delay is 1000 - 250 = 750 ms.
                    if(interval == 1000L)
                    {
                        offset = widgetfragment.calendar.get(14);
                        l3 = interval - offset + l2;
                    } else
                    if(l2 - widgetfragment.activityContext.getSharedPreferences("Light_SP", 0).getLong("Light_SystemClock", l2) < 60000L)
                    {
                        // If the "Light_SystemClock" value in "Light_SP" is less than 60 s behind
                        // now, the next run is just 10 s away; when that key is absent the default
                        // is now itself, the difference is 0, and this branch is taken.
                        l3 = 10000L + l2;
                    } else
                    {
                        interval = widgetfragment.refreshInterval;
                        Calendar calendar = widgetfragment.calendar;
                        // Other intervals align to the clock: an hourly interval subtracts minutes
                        // (field 12) times 60000, any other subtracts seconds (field 13) times
                        // 1000. With 60000 at 12:34:20 the delay is 40 s; with 3600000 at 12:34:20
                        // it is 1560000 ms, landing at 13:00:20, since seconds are not removed.
                        offset = interval == 3600000L ? calendar.get(12) * 60000 : calendar.get(13) * 1000;
                        l3 = interval - offset + l2;
                    }
                    // The target is in uptime milliseconds, as postAtTime expects, because l2 came
                    // from SystemClock.uptimeMillis().
                    widgetfragment.handler.postAtTime(widgetfragment.refreshTask, l3);
                }
                return;
            }

            case 5:
            {
                DiagnosticFragment diagnosticfragment = (DiagnosticFragment)this.task;
                Handler handler = diagnosticfragment.handler;
                // Reads a comma-separated list from the "error" entry of "widget_pref"; a missing
                // entry leaves the current items untouched.
                String errors = diagnosticfragment.hostActivity.getSharedPreferences("widget_pref", 0).getString("error", null);
                if(errors != null)
                {
                    // Splitting an empty entry produces a one-element list holding an empty
                    // string, not an empty list.
                    List<String> list = Arrays.asList(errors.split(","));
                    // Copied into an ArrayList because Arrays.asList returns a fixed-size view
                    // backed by the array.
                    diagnosticfragment.items = new ArrayList<>(list);
                    diagnosticfragment.adapter.notifyDataSetChanged();
                }
                long l8 = SystemClock.uptimeMillis() + 5000L;
                if(!diagnosticfragment.paused)
                {
                    // Clearing every callback and message on this handler first leaves a single
                    // pending refresh, 5 s from now, however many were queued; it also drops
                    // anything else posted to the same handler.
                    handler.removeCallbacksAndMessages(null);
                    handler.postAtTime(diagnosticfragment.refreshTask, l8);
                }
                return;
            }

            case 6:
            {
                // simulates a drag on the matching resize handle
                helper_button_resize resize = (helper_button_resize)this.task;
                // Each button id chooses one handle view and a direction, then feeds the skin
                // layout's touch handler a down event (action 0) at (0, 0) followed by a move
                // event (action 2) offset by twice the step along one axis; with stepY 5 the move
                // lands at y 10 or -10. Both events share one timestamp and no up event follows.
                // The looked-up view is kept in targetView, and when it is missing no event is
                // sent.
                switch(resize.activeButtonId)
                {
                // The two bottom-handle and two top-handle buttons move along y, positive first
                // then negative; the left and right handles move along x, negative first then
                // positive.
                case R.id.resize_but_but:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_button)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, 0.0F, resize.stepY * 2, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                case R.id.resize_but_top:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_button)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, 0.0F, -resize.stepY * 2, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                case R.id.resize_left_left:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_left)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, -resize.stepX * 2, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                case R.id.resize_left_right:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_left)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, resize.stepX * 2, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                case R.id.resize_right_left:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_right)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, -resize.stepX * 2, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                case R.id.resize_right_right:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_right)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, resize.stepX * 2, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                case R.id.resize_top_but:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_top)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, 0.0F, resize.stepY * 2, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                case R.id.resize_top_top:
                    if((resize.targetView = resize.skinLayout.findViewById(R.id.red_widget_top)) != null)
                    {
                        long l9 = SystemClock.uptimeMillis();
                        long l11 = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(l9, l11, 0, 0.0F, 0.0F, 0);
                        resize.skinLayout.onTouch(resize.targetView, event);
                        MotionEvent event1 = MotionEvent.obtain(l9, l11, 2, 0.0F, -resize.stepY * 2, 0);
                        resize.skinLayout.onTouch(resize.targetView, event1);
                    }
                    break;

                default:
                    break;
                }
                // resetRunnable is posted 100 ms later whatever button was active and whether or
                // not a handle was found.
                resize.handler.postDelayed(resize.resetRunnable, 100L);
                return;
            }

            case 7:
            {
                RouteMapFragment routemapfragment = (RouteMapFragment)this.task;
                // Hides the search only when at least 6000 ms of uptime have passed since
                // MiscUtils.lastTimestamp and the map mode is 0; otherwise it re-posts itself
                // every second, so with lastTimestamp at 10000 the hide happens on the first check
                // at or after 16000.
                if(MiscUtils.lastTimestamp + 6000L <= SystemClock.uptimeMillis() && routemapfragment.mapMode == 0)
                {
                    routemapfragment.hideSearch();
                } else
                {
                    routemapfragment.uiHandler.postDelayed(this, 1000L);
                }
                return;
            }

            case 8:
            {
                NaviMapFragment navimapfragment = (NaviMapFragment)this.task;
                // The panel counts as in use while the search field has focus or the suggestion
                // list or bottom panel is VISIBLE (0); any of these, a set pendingFlag, or fewer
                // than 6000 ms since lastTimestamp postpones the hide by another second.
                boolean flag4 = navimapfragment.searchEditText.hasFocus() || navimapfragment.suggestList.getVisibility() == 0 || navimapfragment.bottomPanel.getVisibility() == 0;
                if(!navimapfragment.pendingFlag && !flag4 && MiscUtils.lastTimestamp + 6000L <= SystemClock.uptimeMillis())
                {
                    NaviMapFragment.hideSearchPanel(navimapfragment);
                } else
                {
                    navimapfragment.mainHandler.postDelayed(this, 1000L);
                }
                return;
            }

            case 9:
            {
                // Advances a preview walkthrough by one step per run, keeping its progress in
                // loadedItems, queuedItems and position; each step that animates hands this
                // runnable to its update and end listeners.
                PreviewFragment previewfragment = (PreviewFragment)this.task;
                DispatchRunnable r1 = previewfragment.hideRunnable;
                Handler h1 = previewfragment.handler;
                View previewView = previewfragment.rootView;
                if(previewView != null && previewView.getWidth() != 0 && previewfragment.rootView.getHeight() != 0)
                {
                    if(previewfragment.loadedItems.size() != 0)
                    {
                        SaveLoadContainer element = (SaveLoadContainer)previewfragment.loadedItems.get(0);
                        int position = previewfragment.position;
                        // position -1 means the front element has not been probed yet. The probe
                        // counts up from 0 while syncModuleElements returns a non-empty list, at
                        // most 50 tries, leaving position at the last non-empty index: non-empty
                        // for 0, 1 and 2 but empty at 3 gives 2.
                        if(position == -1)
                        {
                            for(int a1 = 0; a1 < 50 && previewfragment.speedActivity.syncModuleElements(element.id, a1).size() != 0; a1++)
                            {
                                previewfragment.position = a1;
                            }
                            int a2 = previewfragment.position;
                            // An element with no non-empty index, or only index 0, is dropped at
                            // once and hideRunnable posted.
                            if(a2 == 0 || a2 == -1)
                            {
                                previewfragment.loadedItems.remove(0);
                                previewfragment.position = -1;
                                h1.post(r1);
                            }
                        } else
                        if(position == 0)
                        {
                            // After position 0 has been shown, the next run drops the element and
                            // resets position for the next one; otherwise the count steps down.
                            // Worked: a probe ending at 2 animates at 2, 1 and 0 over three runs
                            // and drops the element on the fourth.
                            previewfragment.position = -1;
                            previewfragment.loadedItems.remove(0);
                            h1.post(r1);
                        } else
                        {
                            previewfragment.position = position - 1;
                        }
                        if(previewfragment.position != -1)
                        {
                            // Element bounds act as fractions of the root view. With width 1000,
                            // left 0.2 and right 0.4, x is 300; with height 800, top 0.5 and
                            // bottom 0.7, the start y is 0.6 × 1.05 × 800 = 504 and the end y is
                            // 0.7 × 1.05 × 800 = 588.
                            float f25 = previewfragment.rootView.getWidth();
                            int intValue10 = (int)((element.left + element.right) / 2.0F * f25);
                            double f40 = previewfragment.rootView.getHeight();
                            int intValue20 = (int)((element.top + element.bottom) / 2.0F * 1.05 * f40);
                            int end10 = (int)(previewfragment.rootView.getHeight() * element.bottom * 1.05);
                            AdditiveAnimator animator1 = AdditiveAnimator.of(previewfragment.fingerView);
                            // A zero-length first step jumps the finger to the start point; the
                            // chained step then moves it down to the end y in 1000 /
                            // MyMethods.scale ms, 500 ms at scale 2.
                            animator1.setDuration3(0L);
                            float t1 = intValue10;
                            Property<View, Float> propertyX = View.TRANSLATION_X;
                            animator1.animateTo(propertyX, t1);
                            Property<View, Float> propertyY = View.TRANSLATION_Y;
                            animator1.animateTo(propertyY, intValue20);
                            AdditiveAnimator animator2 = animator1.then();
                            animator2.setDuration3((long)(1000.0F / MyMethods.scale));
                            animator2.animateTo(propertyX, t1);
                            animator2.animateTo(propertyY, end10);
                            // The update and end listeners get mode 0 here and mode 1 for the
                            // swipe below.
                            PreviewTouchUpdater updater = new PreviewTouchUpdater(this, 0);
                            animator2.getAnimator().addUpdateListener(updater);
                            PreviewTouchListener listener = new PreviewTouchListener(this, 0);
                            animator2.getAnimator().addListener(listener);
                            animator2.start3();
                        }
                    } else
                    if(previewfragment.queuedItems.size() != 0)
                    {
                        // With no elements left, takes the first queued screen, loads all its
                        // containers and removes it from the queue, then swipes the finger from 90
                        // % to 10 % of the width at half height: a 1005 pixel width gives 1005 -
                        // 100 = 905 to 100, integer division dropping the remainder.
                        Speed_Activity speedActivity = previewfragment.speedActivity;
                        int screenType = ((FragmentInfo)previewfragment.queuedItems.get(0)).id;
                        ArrayList elements = Speed_Activity.getContainersByType(screenType);
                        previewfragment.loadedItems.addAll(elements);
                        previewfragment.queuedItems.remove(0);
                        int startX = previewfragment.rootView.getWidth() - previewfragment.rootView.getWidth() / 10;
                        int endX = previewfragment.rootView.getWidth() / 10;
                        int startY = previewfragment.rootView.getHeight() / 2;
                        AdditiveAnimator animator1 = AdditiveAnimator.of(previewfragment.fingerView);
                        animator1.setDuration3(0L);
                        Property<View, Float> propertyX = View.TRANSLATION_X;
                        animator1.animateTo(propertyX, startX);
                        float t1 = startY;
                        Property<View, Float> propertyY = View.TRANSLATION_Y;
                        animator1.animateTo(propertyY, t1);
                        AdditiveAnimator animator2 = animator1.then();
                        AccelerateInterpolator accelerateInterpolator1 = new AccelerateInterpolator();
                        // If the chained animator already carries its own interpolator, the one on
                        // its underlying animator is first copied to every existing target node,
                        // the accelerating one is stored on the wrapper and the underlying
                        // animator goes linear; otherwise the accelerating interpolator is set on
                        // the underlying animator directly.
                        if(animator2.interpolator != null)
                        {
                            animator2.ensureInitialized();
                            Iterator iter = animator2.animatorManager.getAllTargets().iterator();
                            while(iter.hasNext())
                            {
                                ((ObjectAnimatorNode)iter.next()).interpolator = animator2.getAnimator().getInterpolator();
                            }
                            animator2.interpolator = accelerateInterpolator1;
                            animator2.getAnimator().setInterpolator(new LinearInterpolator());
                        } else
                        {
                            animator2.getAnimator().setInterpolator(accelerateInterpolator1);
                        }
                        // The swipe lasts 1500 / MyMethods.scale ms, for example 750 ms at scale
                        // 2.
                        animator2.setDuration3((long)(1500.0F / MyMethods.scale));
                        animator2.animateTo(propertyX, endX);
                        animator2.animateTo(propertyY, t1);
                        PreviewTouchUpdater updater = new PreviewTouchUpdater(this, 1);
                        animator2.getAnimator().addUpdateListener(updater);
                        PreviewTouchListener listener = new PreviewTouchListener(this, 1);
                        animator2.getAnimator().addListener(listener);
                        animator2.start3();
                    } else
                    {
                        // Nothing loaded and nothing queued: the walkthrough ends by asking the
                        // pager to go to position 0, storing false under the preference named by
                        // buildPrefKey() and telling the activity to remove the preview.
                        Intent intent1 = IntentFactory2.createIntent("ViewPager_Update", "action", "set_position");
                        FragmentInfo fragmentInfo = new FragmentInfo();
                        fragmentInfo.position = 0;
                        intent1.putExtra("FragmentItemClass", fragmentInfo);
                        LocalBroadcaster broadcaster = previewfragment.broadcastManager;
                        // The broadcaster is fetched on first need and cached on the fragment for
                        // later runs.
                        if(broadcaster == null)
                        {
                            broadcaster = LocalBroadcaster.getInstance(previewfragment.hostActivity);
                            previewfragment.broadcastManager = broadcaster;
                        }
                        broadcaster.sendBroadcast(intent1);
                        previewfragment.hostActivity.getSharedPreferences("widget_pref", 0).edit().putBoolean(previewfragment.buildPrefKey(), false).apply();
                        previewfragment.speedActivity.applyPanelActions(null, null, null, null, "remove_preview", null, null);
                    }
                } else
                {
                    // Root view missing or not yet measured: hideRunnable is tried again in 1000
                    // ms.
                    h1.postDelayed(r1, 1000L);
                }
                return;
            }

            case 10:
            {
                PermissionRequest permissionrequest = (PermissionRequest)this.task;
                Context context = permissionrequest.context;
                // getAndSet(true) lets only the first run, across all instances, attempt the
                // cancel; later runs skip it even if that first attempt failed.
                if(!AvailabilityNotifications.canceled.getAndSet(true))
                {
                    try
                    {
                        NotificationManager notificationmanager = (NotificationManager)context.getSystemService("notification");
                        if(notificationmanager != null)
                        {
                            notificationmanager.cancel(10436);
                        }
                    }
                    catch(SecurityException e)
                    {
                        // A SecurityException from the notification service is logged at debug
                        // level and swallowed, so run() still returns normally.
                        Log.d("GooglePlayServicesUtil", "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", e);
                    }
                }
                return;
            }

            case 20:
                releaseLock();
                return;

            case 11:
                ((ConnectionHolder)task).resumeConnection();
                return;

            case 21:
                ((SessionHolder)((SessionWrapper)task).session).scheduleUploads();
                return;

            case 22:
            {
                // Records that the app went to the background, on the worker thread: logs it, sets
                // the stored backgrounded flag and the controller's own flag, and unless tracking
                // is deferred cancels the hide task's timer and records engagement for the elapsed
                // time.
                BackgroundTransition backgroundtask = (BackgroundTransition)this.task;
                GuardedRunnable guardedrunnable = backgroundtask.owner;
                long l23 = backgroundtask.timestampMillis;
                long l24 = backgroundtask.elapsedTime;
                ((DelayedPopupController)guardedrunnable.controller).checkOnWorkerThread();
                DelayedPopupController controller = (DelayedPopupController)guardedrunnable.controller;
                HidePopupTask measurementsink = controller.hideTask;
                controller.getLogger().debugLog.log("Application going to the background");
                controller.getPrefs().backgroundedFlag.set(true);
                controller.checkOnWorkerThread();
                controller.backgrounded = true;
                AppMeasurementHost appmeasurementhost = (AppMeasurementHost)controller.host;
                if(!appmeasurementhost.config.isTrackingDeferred())
                {
                    measurementsink.timer.cancel();
                    measurementsink.recordEngagement(false, false, l24);
                }
                FlagSuppliers.BACKGROUND.get();
                // Depending on the BACKGROUND_TIMESTAMP flag, the backgrounding time is either
                // written to the info log or logged as an "_ab" event with origin "auto" and an
                // empty bundle.
                if(appmeasurementhost.config.isEnabled(null, MeasurementFlags.BACKGROUND_TIMESTAMP))
                {
                    controller.getLogger().infoLog.logValue(l23, "Application backgrounded at: timestamp_millis");
                } else
                {
                    controller.getEventLogger().logEvent(l23, new Bundle(), "auto", "_ab");
                }
                return;
            }

            case 12:
            {
                // Disconnects the client with a reason made of its class name plus " disconnecting
                // because it was signed out."
                Api.Client client = ((SignOutListener)task).connection.client;
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }

            // Reports a connection result with status code 4 and no resolution or message to the
            // holder's callback.
            case 13:
                ((ClientHolder)task).callback.onConnectionResult(new ConnectionResult(4, null, null));
                return;

            // Code 14 does nothing.
            case 14:
                return;

            case 15:
            {
                // Runs when a wake lock's timeout expires. Under the lock's monitor, a lock still
                // held is logged at error level and fully released; if releaseAll still leaves it
                // held, refCount is forced to 1 and release is called once more. A lock no longer
                // held is left alone.
                WakeLockHolder wakelockholder1 = (WakeLockHolder)this.task;
                Object obj1 = wakelockholder1.lock;
                synchronized (obj1)
                {
                    if(wakelockholder1.isHeld())
                    {
                        Log.e("WakeLock", String.valueOf(wakelockholder1.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakelockholder1.releaseAll();
                        if(wakelockholder1.isHeld())
                        {
                            wakelockholder1.refCount = 1;
                            wakelockholder1.release();
                        }
                    }
                }
                return;
            }

            case 16:
            {
                // trySetException succeeds only while the task has no result, so the "No response"
                // warning is written only when the timeout wins; a reply that arrived first is
                // left in place.
                IOException iOException = new IOException("TIMEOUT");
                if(((TaskCompletionSource)this.task).trySetException(iOException))
                {
                    Log.w("Rpc", "No response");
                }
                return;
            }

            case 17:
            {
                RpcHolder rpcholder1 = (RpcHolder)this.task;
                // The failure is logged with codes 24 and 3, and the timeout result is passed on
                // through notifyResult.
                BillingResult result = RpcResults.TIMEOUT;
                rpcholder1.logFailure(24, 3, result);
                AcknowledgeResults.notifyResult(result);
                return;
            }

            case 18:
            {
                RpcCallHolder rpccallholder1 = (RpcCallHolder)this.task;
                RpcHolder client = rpccallholder1.client;
                // Resets the client state to 0 before logging the timeout and handing the timeout
                // result to the waiting call.
                client.setState(0);
                BillingResult result = RpcResults.TIMEOUT;
                client.logResult(24, result);
                rpccallholder1.deliver(result);
                return;
            }

            case 19:
            {
                // Finishes a future that was given a deadline. Setting task to null first makes
                // any later run of this runnable return without action. If the delegate is done,
                // its value is copied into the node by compare-and-set, which only succeeds while
                // the node has no value, and the node is completed; if the node already held a
                // cancellation, the delegate is cancelled with the same interrupt flag.
                FutureNode futurenode1 = (FutureNode)this.task;
                if(futurenode1 != null)
                {
                    ListenableFuture futuretask3 = futurenode1.delegate;
                    if(futuretask3 != null)
                    {
                        this.task = null;
                        if(futuretask3.isDone())
                        {
                            Object obj1 = futurenode1.value;
                            if(obj1 == null)
                            {
                                if(futuretask3.isDone())
                                {
                                    Object value = FutureNode.getFutureValue(futuretask3);
                                    if(ListenerNode.ATOMIC_HELPER.casValue(futurenode1, null, value))
                                    {
                                        FutureNode.complete(futurenode1);
                                    }
                                    return;
                                }
                                // If registering the listener throws, the node's value is swapped
                                // from the listener to a failed result wrapping the throwable, or
                                // to FailedResult.FALLBACK if even that wrapper cannot be built.
                                FutureListener futurelistener = new FutureListener(futurenode1, futuretask3);
                                if(ListenerNode.ATOMIC_HELPER.casValue(futurenode1, null, futurelistener))
                                {
                                    try
                                    {
                                        futuretask3.addListener(futurelistener, FutureExecutors.INSTANCE);
                                        return;
                                    }
                                    catch(Throwable e)
                                    {
                                        FailedResult failure;
                                        try
                                        {
                                            failure = new FailedResult(e);
                                        }
                                        catch(Exception | Error e1)
                                        {
                                            failure = FailedResult.FALLBACK;
                                        }
                                        ListenerNode.ATOMIC_HELPER.casValue(futurenode1, futurelistener, failure);
                                        return;
                                    }
                                }
                                obj1 = futurenode1.value;
                            }
                            if(obj1 instanceof CancelledHolder)
                            {
                                futuretask3.cancel(((CancelledHolder)obj1).interrupt);
                            }
                        } else
                        {
                            try
                            {
                                // A delegate that is not done means the deadline passed first. The
                                // timer is taken and cleared, and the size of its delay gives the
                                // lateness: a delay of -25 ms yields "Timed out (timeout delayed
                                // by 25 ms after scheduled time): " plus the future's text, while
                                // lateness of 10 ms or less is not mentioned.
                                Delayed delayed1 = futurenode1.timer;
                                futurenode1.timer = null;
                                String s1 = "Timed out";
                                String s2;
                                try
                                {
                                    if(delayed1 != null)
                                    {
                                        long abs = Math.abs(delayed1.getDelay(TimeUnit.MILLISECONDS));
                                        if(abs > 10L)
                                        {
                                            s1 = "Timed out (timeout delayed by " + abs + " ms after scheduled time)";
                                        }
                                    }
                                    s2 = s1 + ": " + futuretask3.toString();
                                }
                                catch(Throwable e)
                                {
                                    // If describing the future throws, the node still fails with
                                    // the shorter message before the throwable is rethrown.
                                    TimeoutException timeoutexception1 = new TimeoutException(s1);
                                    FailedResult failure = new FailedResult(timeoutexception1);
                                    if(ListenerNode.ATOMIC_HELPER.casValue(futurenode1, null, failure))
                                    {
                                        FutureNode.complete(futurenode1);
                                    }
                                    throw e;
                                }
                                TimeoutException timeoutexception1 = new TimeoutException(s2);
                                FailedResult failure = new FailedResult(timeoutexception1);
                                if(ListenerNode.ATOMIC_HELPER.casValue(futurenode1, null, failure))
                                {
                                    FutureNode.complete(futurenode1);
                                }
                            }
                            finally
                            {
                                // The delegate is cancelled with interruption on every exit from
                                // the timeout branch, including when building the message throws.
                                futuretask3.cancel(true);
                            }
                        }
                    }
                }
                return;
            }

            case 23:
            {
                // Sets up the upload session on the worker thread. Each component is built with
                // the holder, initialised and only then stored, in a fixed order: referrer reader,
                // event database, config, upload state, validator, event assembler, upload
                // scheduler and finally the session wrapper.
                SessionHolder sessionholder = (SessionHolder)this.task;
                sessionholder.getWorker().checkOnWorkerThread();
                InstallReferrerReader referrerhandler = new InstallReferrerReader();
                referrerhandler.source = sessionholder.referrerSource;
                sessionholder.referrerHandler = referrerhandler;
                EventDatabase database = new EventDatabase(sessionholder);
                database.initialize();
                sessionholder.database = database;
                ConfigHolder configholder = sessionholder.getConfigHolder();
                MeasurementConfig config = sessionholder.config;
                Preconditions2.checkNotNull(config);
                configholder.config = config;
                UploadStateStore uploadstate = new UploadStateStore(sessionholder);
                uploadstate.initialize();
                sessionholder.uploadState = uploadstate;
                EventValidator validator = new EventValidator(sessionholder);
                validator.initialize();
                sessionholder.validator = validator;
                EventAssembler eventbuilder = new EventAssembler(sessionholder, 1);
                eventbuilder.initialize();
                sessionholder.eventBuilder = eventbuilder;
                UploadScheduler scheduler = new UploadScheduler(sessionholder);
                scheduler.initialize();
                sessionholder.uploadScheduler = scheduler;
                sessionholder.sessionWrapper = new SessionWrapper(sessionholder);
                // A mismatch between initialised and total component counts is only logged as an
                // error; the session is still marked initialised.
                if(sessionholder.initializedComponents != sessionholder.totalComponents)
                {
                    sessionholder.getLogger().errorLog.logValues(sessionholder.initializedComponents, sessionholder.totalComponents, "Not all upload components initialized");
                }
                sessionholder.initialized = true;
                sessionholder.getWorker().checkOnWorkerThread();
                EventDatabase n = sessionholder.database;
                SessionHolder.ensureInitialized(n);
                n.onReady();
                // A stored last run time of 0 is treated as unset and replaced with the current
                // wall-clock time before uploads are scheduled.
                if(sessionholder.uploadState.lastRunTime.get() == 0L)
                {
                    LongPreference lastRunTime = sessionholder.uploadState.lastRunTime;
                    lastRunTime.set(System.currentTimeMillis());
                }
                sessionholder.scheduleUploads();
                return;
            }
        }
    }

    /**
     * The object each branch casts; unlike valueID it can change, and job 19 sets it to null after
     * its first use.
     */
    public Object task;
    /**
     * Chosen at construction and final, so a runnable always performs the same job.
     */
    public final int valueID;
}

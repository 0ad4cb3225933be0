/*
 * Runs one of many small deferred tasks, chosen by the kind number given at construction, against
 * a single target object that each case casts to the type it needs. Instances are handed to
 * handlers, views or threads as plain Runnables, so one class serves clock ticks, drawer peeking,
 * bottom-sheet settling, list auto-scrolling, in-app message display, socket shutdown and more.
 * Several cases post further work: the clock cases post their own tickers about once a second, the
 * list scroller re-posts this runnable every animation frame, and kinds 11 down to 7 form a chain
 * in which each new runnable wraps the previous one as its target. A kind with no case of its own
 * opens the applications menu.
 */
package unnamed;

import android.view.Gravity;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.screensaver.Clock_Activity;
import com.talvotro.screensaver.CustomDigitalClock;
import com.talvotro.screensaver.CustomDigitalHour;
import com.talvotro.screensaver.CustomDigitalMinutes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.Calendar;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable3 implements Runnable {
    /**
     * Picks the case in run(); 0 to 28 each have a case, and any other value falls to the default
     * branch.
     */
    public final int kind;
    /**
     * Untyped so every case can carry a different object; the case for the kind casts it, so a
     * mismatched pair throws ClassCastException when run.
     */
    public final Object target;

    public DispatchRunnable3(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Used only by kind 22; it stays 0 when no left drawer is found, so the target position is
        // then just the edge size.
        int drawerOffset = 0;
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            default: {
                final ModuleFragment menuFragment = (ModuleFragment)target;
                // The extra add_menu set to 1 is passed to the menu activity, started from the
                // fragment's context.
                final Intent intent = new Intent(menuFragment.getContext(), applications_menu.class);
                intent.putExtra("add_menu", 1);
                menuFragment.startActivity(intent);
                return;
            }
            case 28: {
                final TrackMapFragment3 trackMapFragment3 = (TrackMapFragment3)target;
                final Marker activeTrack = trackMapFragment3.activeTrack;
                // With no marker there is nothing to move.
                if (activeTrack == null) {
                    return;
                }
                // Without a last position nothing moves and an error is logged instead.
                final LatLng lastPosition = trackMapFragment3.lastPosition;
                if (lastPosition != null) {
                    activeTrack.setPosition(lastPosition);
                    return;
                }
                Logger3.error("latlng cannot be null - a position is required.");
                return;
            }
            case 27: {
                final GuardedRunnable guardedRunnable = (GuardedRunnable)target;
                // The flag is cleared in finally, so the guard is reset even when the wrapped
                // runnable throws; that exception still reaches the caller.
                final AtomicBoolean running = (AtomicBoolean)guardedRunnable.running;
                try {
                    ((Runnable)guardedRunnable.runnable).run();
                }
                finally {
                    running.set(false);
                }
                return;
            }
            case 26: {
                ((FragmentManager)target).executePendingTransactions();
                return;
            }
            case 25: {
                final FiamController fiamController = (FiamController)target;
                final FiamHolder fiamHolder = fiamController.holder;
                final BaseMessageBinder binder = fiamController.binder;
                final Activity activity = fiamController.activity;
                final ScreenInsets insets = fiamHolder.insets;
                final BaseMessageBinder layoutHelper = insets.layoutHelper;
                boolean shown;
                // layoutHelper holds the binder of the message put on screen last; null means none
                // has been added yet, so nothing counts as shown.
                if (layoutHelper == null) {
                    shown = false;
                }
                else {
                    shown = layoutHelper.getView().isShown();
                }
                if (shown) {
                    Log.d("FIAM.Display", "Fiam already active. Cannot show new Fiam.");
                }
                else if (activity.isFinishing()) {
                    Log.d("FIAM.Display", "Activity is finishing or does not have valid window token. Cannot show FIAM.");
                }
                else {
                    final BannerMessage2 config = binder.getConfig();
                    // Width, height and window flags come from the message config; the window type
                    // and pixel format are passed as raw values.
                    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams((int)config.width, (int)config.height, 1003, (int)config.windowFlags, -3);
                    final Rect computeInsets = ScreenInsets.computeInsets(activity);
                    // 0x30 is Gravity.TOP; a top-anchored message is moved down by the top inset
                    // so it is placed below that inset.
                    if ((0x30 & config.gravity) == 0x30) {
                        layoutParams.y = computeInsets.top;
                    }
                    layoutParams.dimAmount = 0.3f;
                    layoutParams.gravity = config.gravity;
                    layoutParams.windowAnimations = 0;
                    final WindowManager windowManager = (WindowManager)activity.getSystemService("window");
                    windowManager.addView(binder.getView(), layoutParams);
                    // The insets are computed again after the view is added, only for the log
                    // lines.
                    final Rect currentInsets = ScreenInsets.computeInsets(activity);
                    Log.d("FIAM.Display", "Inset (top, bottom): " + currentInsets.top + ", " + currentInsets.bottom);
                    Log.d("FIAM.Display", "Inset (left, right): " + currentInsets.left + ", " + currentInsets.right);
                    if (binder instanceof BannerViewHolder) {
                        final ArchiveSource archiveSource = new ArchiveSource(23, binder);
                        TouchListener2 touchListener2;
                        // Width -1 is MATCH_PARENT; a full-width banner gets a plain touch
                        // listener, a narrower one a draggable listener that also receives the
                        // layout params and window manager so it can work on the window.
                        if (config.width == -1) {
                            touchListener2 = new TouchListener2(((BannerViewHolder)binder).contentRoot, archiveSource);
                        }
                        else {
                            touchListener2 = new DraggableTouchListener(((BannerViewHolder)binder).contentRoot, archiveSource, layoutParams, windowManager, binder);
                        }
                        ((BannerViewHolder)binder).contentRoot.setOnTouchListener(touchListener2);
                    }
                    // Recording the binder makes the next run see this message as shown and refuse
                    // a second one.
                    insets.layoutHelper = binder;
                }
                // This block runs in all three branches above, including when the message was not
                // added.
                if (binder.getConfig().animated) {
                    final Application application = fiamHolder.application;
                    final View messageView = binder.getView();
                    messageView.setAlpha(0.0f);
                    // The view is measured to learn its height, then hidden and moved up by that
                    // height in a 1 ms animation; ShowAnimatorListener receives the end of that
                    // move.
                    messageView.measure(-2, -2);
                    final Point point = new Point(0, messageView.getMeasuredHeight() * -1);
                    messageView.animate().translationX(point.x).translationY(point.y).setDuration(1L).setListener(new ShowAnimatorListener(messageView, 0, application));
                }
                return;
            }
            case 24: {
                final AnimatorHolder animatorHolder = (AnimatorHolder)target;
                final ValueAnimator animator = animatorHolder.animator;
                final int state = animatorHolder.state;
                // State 1 cancels the running animator before reversing, state 2 reverses without
                // cancelling, and any other state leaves it untouched.
                if (state == 1) {
                    animator.cancel();
                }
                else if (state != 2) {
                    return;
                }
                animatorHolder.state = 3;
                // Animates from the current value back to 0 over 500 ms; for example a value of
                // 0.8 runs 0.8 to 0, and state 3 prevents a second reversal.
                animator.setFloatValues(new float[] { (float)animator.getAnimatedValue(), 0.0f });
                animator.setDuration(500L);
                animator.start();
                return;
            }
            case 23: {
                final DropDownList dropDownList = (DropDownList)target;
                // The popup reference is cleared first so the drawable-state refresh sees no
                // popup.
                dropDownList.popupView = null;
                dropDownList.drawableStateChanged();
                return;
            }
            case 22: {
                final DrawerState drawerState = (DrawerState)target;
                final DrawerLayout drawer = drawerState.drawer;
                // The edge size is how much of the drawer stays visible while peeking.
                final int edgeSize = drawerState.dragHelper.getEdgeSize();
                final int gravity = drawerState.gravity;
                boolean isLeft;
                if (gravity == Gravity.LEFT) {
                    isLeft = true;
                }
                else {
                    isLeft = false;
                }
                View view;
                int targetLeft;
                if (isLeft) {
                    view = drawerState.findDrawer(3);
                    if (view != null) {
                        drawerOffset = -view.getWidth();
                    }
                    // Example: a left drawer 300 wide with edge 20 gives targetLeft -280, so it
                    // slides only while its left is below -280; a right drawer in a layout 1080
                    // wide gives 1060 and slides only while its left is above 1060.
                    targetLeft = drawerOffset + edgeSize;
                }
                else {
                    view = drawerState.findDrawer(5);
                    targetLeft = drawer.getWidth() - edgeSize;
                }
                // The drawer slides only when it is further out than the target and is unlocked
                // (lock mode 0).
                if (view != null && (isLeft && view.getLeft() < targetLeft || !isLeft && view.getLeft() > targetLeft) && drawer.getDrawerLockMode(view) == 0) {
                    // Peeking is marked and the layout invalidated so the drag helper's slide gets
                    // drawn.
                    drawerState.dragHelper.smoothSlideViewTo(view, targetLeft, view.getTop());
                    drawerState.peeking = true;
                    drawer.invalidate();
                    // close the drawer on the opposite side
                    int otherGravity = 3;
                    // The drawer on the opposite gravity is closed.
                    if (gravity == 3) {
                        otherGravity = 5;
                    }
                    final View otherDrawer = drawerState.findDrawer(otherGravity);
                    if (otherDrawer != null) {
                        drawer.closeDrawer(otherDrawer);
                    }
                    // The cancel is sent only while childrenCanceled is false, and it is set
                    // afterwards so it goes out once. Action 3 is MotionEvent.ACTION_CANCEL.
                    if (!drawerState.childrenCanceled) {
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        // Every child gets the same cancel event so a touch already in progress on
                        // the content ends; the event is recycled after the loop.
                        for (int childCount = drawer.getChildCount(), i = 0; i < childCount; ++i) {
                            drawer.getChildAt(i).dispatchTouchEvent(obtain);
                        }
                        obtain.recycle();
                        drawerState.childrenCanceled = true;
                    }
                }
                return;
            }
            case 21: {
                final DrawableRefresher drawableRefresher = (DrawableRefresher)target;
                // The refresh runs first so invalidateSelf redraws with the updated state.
                drawableRefresher.update(true);
                drawableRefresher.invalidateSelf();
                return;
            }
            case 20: {
                final BaseDialogFragment baseDialogFragment = (BaseDialogFragment)target;
                // The listener is handed the fragment's own dialog.
                baseDialogFragment.dismissListener.onDismiss(baseDialogFragment.dialog);
                return;
            }
            case 19: {
                ((ReadyListenerHolder)target).listener.onReady();
                return;
            }
            case 18: {
                ((Sequencer)target).stepper.advance();
                return;
            }
            case 17: {
                final ViewRemover viewRemover = (ViewRemover)target;
                // The parent's view transition for the child is ended before the action is
                // finished.
                viewRemover.parent.endViewTransition(viewRemover.child);
                viewRemover.action.finish();
                return;
            }
            case 16: {
                final CustomDigitalMinutes customDigitalMinutes = (CustomDigitalMinutes)target;
                // Once detached the clock stops updating and does not post its ticker again, which
                // ends the loop.
                if (!customDigitalMinutes.detached) {
                    customDigitalMinutes.calendar.setTimeInMillis(System.currentTimeMillis());
                    customDigitalMinutes.setText(DateFormat.format(customDigitalMinutes.format, customDigitalMinutes.calendar));
                    customDigitalMinutes.invalidate();
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    // Posts at the next whole second of uptime: at 12345 ms this is 1000 - 345 +
                    // 12345 = 13000.
                    customDigitalMinutes.handler.postAtTime(customDigitalMinutes.ticker, 1000L - uptimeMillis % 1000L + uptimeMillis);
                }
                return;
            }
            case 15: {
                final CustomDigitalHour customDigitalHour = (CustomDigitalHour)target;
                // Same tick as the minutes case, stopping once detached.
                if (!customDigitalHour.detached) {
                    customDigitalHour.calendar.setTimeInMillis(System.currentTimeMillis());
                    customDigitalHour.setText(DateFormat.format(customDigitalHour.format, customDigitalHour.calendar));
                    customDigitalHour.invalidate();
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    // Aligned to the next whole second as in the minutes case.
                    customDigitalHour.handler.postAtTime(customDigitalHour.ticker, 1000L - uptimeMillis % 1000L + uptimeMillis);
                }
                return;
            }
            case 14: {
                final CustomDigitalClock customDigitalClock = (CustomDigitalClock)target;
                // Same tick as the minutes and hour cases, with the same stop condition.
                if (!customDigitalClock.detached) {
                    customDigitalClock.calendar.setTimeInMillis(System.currentTimeMillis());
                    customDigitalClock.setText(DateFormat.format(customDigitalClock.format, customDigitalClock.calendar));
                    customDigitalClock.invalidate();
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    customDigitalClock.handler.postAtTime(customDigitalClock.ticker, 1000L - uptimeMillis % 1000L + uptimeMillis);
                }
                return;
            }
            // Sets the analog clock to the current time once; this case does not post again.
            case 13: {
                ((CustomAnalogClock)target).setTime(Calendar.getInstance());
                return;
            }
            case 12: {
                // Only the two exceptions whose message text matches exactly are swallowed; any
                // other message, or another exception type, is rethrown.
                try {
                    ((androidx.activity.ComponentActivity)target).onBackPressed();
                }
                catch (IllegalStateException e) {
                    if (!TextUtils.equals((CharSequence)e.getMessage(), (CharSequence)"Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                }
                catch (NullPointerException e) {
                    if (!TextUtils.equals((CharSequence)e.getMessage(), (CharSequence)"Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
                return;
            }
            case 11: {
                final BitmapTask bitmapTask = (BitmapTask)target;
                // These layout params belong to the activity and are shared by every step of the
                // chain, so each step changes the same object.
                final FrameLayout.LayoutParams centerLayoutParams = ((Clock_Activity)bitmapTask.activity).centerLayoutParams;
                // The gravity is set as a raw value with a right margin of 150; the next step
                // keeps that margin and replaces only the gravity.
                centerLayoutParams.gravity = 53;
                centerLayoutParams.setMargins(0, 0, 150, 0);
                ((LinearLayout)bitmapTask.layout).setLayoutParams(((Clock_Activity)bitmapTask.activity).centerLayoutParams);
                // new Handler() binds to the current thread's Looper, so this must run on a Looper
                // thread; kind 10 follows after 240000 ms (four minutes) with this runnable as its
                // target.
                new Handler().postDelayed(new DispatchRunnable3(10, this), 240000L);
                return;
            }
            // The target is the step 11 runnable.
            case 10: {
                // One unwrap reaches the BitmapTask from step 11; each later step unwraps one more
                // level because it wraps the runnable before it.
                final BitmapTask bitmapTask = (BitmapTask)((DispatchRunnable3)target).target;
                ((Clock_Activity)bitmapTask.activity).centerLayoutParams.gravity = Gravity.CENTER;
                ((LinearLayout)bitmapTask.layout).setLayoutParams(((Clock_Activity)bitmapTask.activity).centerLayoutParams);
                new Handler().postDelayed(new DispatchRunnable3(9, this), 240000L);
                return;
            }
            // Reached two levels deep.
            case 9: {
                // Moves the clock to the bottom right, then schedules kind 8 four minutes later.
                final BitmapTask bitmapTask = (BitmapTask)((DispatchRunnable3)((DispatchRunnable3)target).target).target;
                ((Clock_Activity)bitmapTask.activity).centerLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                ((LinearLayout)bitmapTask.layout).setLayoutParams(((Clock_Activity)bitmapTask.activity).centerLayoutParams);
                new Handler().postDelayed(new DispatchRunnable3(8, this), 240000L);
                return;
            }
            // Reached three levels deep.
            case 8: {
                // Moves the clock to the bottom left, then schedules kind 7 four minutes later.
                final BitmapTask bitmapTask = (BitmapTask)((DispatchRunnable3)((DispatchRunnable3)((DispatchRunnable3)target).target).target).target;
                ((Clock_Activity)bitmapTask.activity).centerLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                ((LinearLayout)bitmapTask.layout).setLayoutParams(((Clock_Activity)bitmapTask.activity).centerLayoutParams);
                new Handler().postDelayed(new DispatchRunnable3(7, this), 240000L);
                return;
            }
            // Four unwraps reach the BitmapTask; this last step, sixteen minutes after kind 11,
            // rebuilds the clock layout and posts no further step.
            case 7: {
                ((Clock_Activity)((BitmapTask)((DispatchRunnable3)((DispatchRunnable3)((DispatchRunnable3)((DispatchRunnable3)target).target).target).target).target).activity).setupClockLayout();
                return;
            }
            case 6: {
                final Clock_Activity clock_Activity = (Clock_Activity)target;
                final Intent serviceIntent = new Intent(clock_Activity, MyService.class);
                // From API 26 (Android O) the service starts in the foreground; older
                // versions use startService directly.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannelFactory.startForegroundService(clock_Activity, serviceIntent);
                }
                else {
                    clock_Activity.startService(serviceIntent);
                }
                // When lastTag equals "none", SaveLoad_Service is started with actionBD 1 and
                // delayedTask is posted two seconds later; otherwise ActionType.start runs at
                // once.
                if (SaveLoad_Service.lastTag.equals("none")) {
                    Log.i("Load_Theme_Name4353", "Load_Theme_Name ");
                    final Intent loadIntent = new Intent(clock_Activity, SaveLoad_Service.class);
                    loadIntent.putExtra("actionBD", 1);
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannelFactory.startForegroundService(clock_Activity, loadIntent);
                    }
                    else {
                        clock_Activity.startService(loadIntent);
                    }
                    // Uptime plus 2000 ms gives a two-second delay on the activity's handler.
                    clock_Activity.handler.postAtTime(clock_Activity.delayedTask, SystemClock.uptimeMillis() + 2000L);
                }
                else {
                    final boolean active = MyMethods.isActive;
                    final boolean screenOn = Speed_Activity.isResumed;
                    ActionType.start(clock_Activity);
                }
                return;
            }
            case 5: {
                final SheetSettleTask settleTask = (SheetSettleTask)target;
                // Cleared on every run, whether or not settling continues below.
                settleTask.isSettling = false;
                final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)settleTask.behavior;
                final ViewDragHelper relay = settleTask.dragHelper;
                // If the drag helper is still settling, settling runs again with the same state.
                // Otherwise, when the sheet is settling (state 2), it moves to the target state.
                if (relay != null && relay.continueSettling(true)) {
                    settleTask.settle(settleTask.state);
                }
                else if (bottomSheetBehavior.getState() == 2) {
                    bottomSheetBehavior.setState(settleTask.state);
                }
                return;
            }
            case 4: {
                final ListScroller listScroller = (ListScroller)target;
                final DropDownList list = listScroller.list;
                final FlingState flingState = listScroller.fling;
                if (listScroller.running) {
                    // The first run sets up the fling timing: start and last time become now, end
                    // time -1 marks that no end is set, and progress starts at 0.5.
                    if (listScroller.firstRun) {
                        listScroller.firstRun = false;
                        flingState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        flingState.endTime = -1L;
                        flingState.lastTime = flingState.startTime;
                        flingState.progress = 0.5f;
                    }
                    // Scrolling stops once an end time is set and the end plus duration has
                    // passed, or when the list can no longer scroll; the runnable then is not
                    // posted again.
                    if ((flingState.endTime > 0L && AnimationUtils.currentAnimationTimeMillis() > flingState.endTime + flingState.duration) || !listScroller.canScroll()) {
                        listScroller.running = false;
                    }
                    else {
                        // One cancel event goes to the list so its own touch handling stops while
                        // it is scrolled; the flag is cleared so this happens once.
                        if (listScroller.cancelTouch) {
                            listScroller.cancelTouch = false;
                            final long uptimeMillis = SystemClock.uptimeMillis();
                            final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            list.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A last time of 0 means the fling was never started, so no delta can be
                        // worked out.
                        if (flingState.lastTime != 0L) {
                            final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                            final float interpolate = flingState.interpolate(currentAnimationTimeMillis);
                            final long elapsed = currentAnimationTimeMillis - flingState.lastTime;
                            flingState.lastTime = currentAnimationTimeMillis;
                            // 4x(1 - x) peaks at 1 when x is 0.5 and falls to 0 at both ends;
                            // example: 16 ms elapsed, x 0.5 and scale 2 scroll the list by 16 × 1
                            // × 2 = 32 pixels.
                            listScroller.scrollTarget.scrollListBy((int)(elapsed * (-4.0f * interpolate * interpolate + 4.0f * interpolate) * flingState.scale));
                            final WeakHashMap viewMap = ViewCompatCache.entries;
                            // Re-posted for the next animation frame until running turns false.
                            list.postOnAnimation(this);
                            return;
                        }
                        Logger2.error("Cannot compute scroll delta before calling start()");
                        return;
                    }
                }
                return;
            }
            case 3: {
                final SocketWriter socketWriter = (SocketWriter)target;
                final ErrorReporter reporter = socketWriter.reporter;
                try {
                    // Buffered bytes are written out before the sink is closed, so they are not
                    // lost by the close.
                    if (socketWriter.sink != null && socketWriter.buffer.size > 0L) {
                        socketWriter.sink.write(socketWriter.buffer, socketWriter.buffer.size);
                    }
                }
                catch (IOException e) {
                    reporter.report(e);
                }
                // Each step has its own try so a failed write or close never skips the later
                // closes; errors go to the reporter and are not rethrown.
                try {
                    if (socketWriter.sink != null) {
                        socketWriter.sink.close();
                    }
                }
                catch (IOException e) {
                    reporter.report(e);
                }
                try {
                    if (socketWriter.socket != null) {
                        socketWriter.socket.close();
                    }
                }
                catch (IOException e) {
                    reporter.report(e);
                }
                return;
            }
            case 2: {
                final AnalogWidgetFragment analogWidgetFragment = (AnalogWidgetFragment)target;
                final Handler handler = analogWidgetFragment.handler;
                // While paused the hands stay where they are and no next tick is posted, which
                // ends the loop until a new one is posted.
                if (!analogWidgetFragment.isPaused) {
                    analogWidgetFragment.calendar.setTimeInMillis(System.currentTimeMillis());
                    // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
                    final int hour = analogWidgetFragment.calendar.get(11);
                    final int minute = analogWidgetFragment.calendar.get(12);
                    final int second = analogWidgetFragment.calendar.get(13);
                    final int millis = analogWidgetFragment.calendar.get(14);
                    // Fires 10 ms after the next whole second; with millis 250 that is uptime +
                    // 760.
                    final long nextTick = SystemClock.uptimeMillis() + (1000 - millis) + 10L;
                    // Each second is 6 degrees, and the animation heads for the next second's
                    // angle.
                    final float secondAngle = second * 6.0f;
                    final float nextSecondAngle = secondAngle + 6.0f;
                    // With animScreen set, the second hand jumps to the current angle; otherwise
                    // it is animated toward the next second over the rest of this one.
                    if (MyMethods.animScreen) {
                        if (analogWidgetFragment.secondHand != null) {
                            analogWidgetFragment.secondHand.setRotation(secondAngle);
                        }
                    }
                    else if (analogWidgetFragment.secondHand != null) {
                        final AdditiveAnimator with = AdditiveAnimator.of(analogWidgetFragment.secondHand);
                        // The rest of the second is divided by MyMethods.scale; with millis 250
                        // and scale 1 the animation lasts 750 ms.
                        with.setDuration3((long)((1000 - millis) / MyMethods.scale));
                        final LinearInterpolator linearInterpolator = new LinearInterpolator();
                        // When an interpolator was already set, nodes already queued are given the
                        // animator's current interpolator before the linear one replaces it.
                        if (with.interpolator != null) {
                            with.ensureInitialized();
                            final Iterator iterator = with.animatorManager.getAllTargets().iterator();
                            while (iterator.hasNext()) {
                                ((ObjectAnimatorNode)iterator.next()).interpolator = with.getAnimator().getInterpolator();
                            }
                            with.interpolator = linearInterpolator;
                            with.getAnimator().setInterpolator(new LinearInterpolator());
                        }
                        else {
                            with.getAnimator().setInterpolator(linearInterpolator);
                        }
                        final Property rotation = View.ROTATION;
                        with.ensureInitialized();
                        final ViewState targetState = with.targetState;
                        float startRotation;
                        // The start angle is the tag's minScale when the target state has one,
                        // else the view's current rotation, and 0 with no target state.
                        if (targetState == null) {
                            startRotation = 0.0f;
                        }
                        else {
                            final ScaleState tag = targetState.getTag(rotation.getName(), false);
                            Float minScale;
                            if (tag == null) {
                                minScale = null;
                            }
                            else {
                                minScale = tag.minScale;
                            }
                            float current;
                            if (minScale != null) {
                                current = minScale;
                            }
                            else {
                                current = (float)rotation.get(targetState.target);
                            }
                            startRotation = current;
                        }
                        final ViewState pendingState = with.targetState;
                        Float maxScale;
                        if (pendingState == null) {
                            maxScale = null;
                        }
                        else {
                            final ScaleState pendingTag = pendingState.getTag(rotation.getName(), false);
                            if (pendingTag == null) {
                                maxScale = null;
                            }
                            else {
                                maxScale = pendingTag.maxScale;
                            }
                        }
                        float fromRotation = startRotation;
                        // A maxScale on the tag, which is read again the same way, takes the place
                        // of the start angle.
                        if (maxScale != null) {
                            final ViewState latestState = with.targetState;
                            Float pendingRotation;
                            if (latestState == null) {
                                pendingRotation = null;
                            }
                            else {
                                final ScaleState latestTag = latestState.getTag(rotation.getName(), false);
                                if (latestTag == null) {
                                    pendingRotation = null;
                                }
                                else {
                                    pendingRotation = latestTag.maxScale;
                                }
                            }
                            fromRotation = (float)pendingRotation;
                        }
                        // rotate along the shortest way
                        float delta = nextSecondAngle - fromRotation;
                        // Example: at second 0 the next angle is 6 while the hand may be at 360,
                        // giving -354; this becomes +6, so the node ends at 366 instead of turning
                        // back a full circle.
                        if (Math.abs(delta) > 180.0f) {
                            if (delta > 0.0f) {
                                delta -= 360.0f;
                            }
                            else {
                                delta += 360.0f;
                            }
                        }
                        // These loops and checks bring any leftover delta into -180 to 180.
                        while (delta > 360.0f) {
                            delta -= 360.0f;
                        }
                        while (delta < -360.0f) {
                            delta += 360.0f;
                        }
                        if (delta > 180.0f) {
                            delta -= 360.0f;
                        }
                        if (delta < -180.0f) {
                            delta += 360.0f;
                        }
                        final View animatedView = with.target;
                        // The node animates from the view's current rotation to the start angle
                        // plus the delta.
                        final ObjectAnimatorNode node = new ObjectAnimatorNode(animatedView, rotation, (float)rotation.get(animatedView), fromRotation + delta);
                        node.interpolator = with.interpolator;
                        with.enqueue(node);
                        with.start3();
                    }
                    // 6 degrees per minute plus 0.1 per second: 10:30:30 gives 180 + 3 = 183.
                    final float minuteAngle = second / 10.0f + minute * 6.0f;
                    if (analogWidgetFragment.minuteHand != null) {
                        analogWidgetFragment.minuteHand.setRotation(minuteAngle);
                    }
                    float hourOfHalfDay;
                    if (hour >= 12.0f) {
                        hourOfHalfDay = hour - 12.0f;
                    }
                    else {
                        hourOfHalfDay = (float)hour;
                    }
                    // 30 degrees per hour of the half day, 0.5 per minute and 1/120 per second:
                    // 15:30:00 gives 90 + 15 = 105.
                    final float hourAngle = second / 120.0f + (minute / 2.0f + hourOfHalfDay * 30.0f);
                    if (analogWidgetFragment.hoursHand != null) {
                        analogWidgetFragment.hoursHand.setRotation(hourAngle);
                    }
                    // Every pending callback and message on this handler is removed, not only the
                    // ticker, so exactly one tick stays queued.
                    handler.removeCallbacksAndMessages(null);
                    handler.postAtTime(analogWidgetFragment.tickRunnable, nextTick);
                    return;
                }
                return;
            }
            case 1: {
                final FragmentRegistry fragmentRegistry = (FragmentRegistry)target;
                // Returns only when interrupted. It blocks on the reference queue, so it must run on
                // its own thread. After an interrupt the flag is restored and the loop ends.
                while (true) {
                    try {
                        // remove() blocks until a weak reference is queued after its referent is
                        // collected; each such reference is removed from the registry.
                        fragmentRegistry.removeEntry((ResourceWeakReference)((ReferenceQueue)fragmentRegistry.refQueue).remove());
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 0: {
                final LoadTask loadTask = (LoadTask)target;
                // The load starts only when shouldLoad allows it, in the Initial phase with the
                // default pending task.
                if (loadTask.shouldLoad()) {
                    loadTask.load(LoadPhase.Initial, PendingTask.DEFAULT);
                }
                return;
            }
        }
    }
}

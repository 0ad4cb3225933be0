/*
 * Runs one of many small jobs picked by taskId. Each job reads its inputs from three untyped
 * argument slots and casts them to the types that job expects, so a caller must pair each id with
 * arguments in the matching order. Several jobs decode image frames from an asset folder, tint
 * them by a configured color target and post them to an animator's handler. Others deliver results
 * to callbacks, cancel named work, schedule a transport event, start emoji loading, size a day
 * timeline and move a map, publish an app list, record a query target, or fill a place-search
 * dropdown. Two constructors fix ids 3 and 6, and only the id-6 one sets the schedule callback.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.widget.LinearLayout;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.talvotro.motorcar.Load_App_Service;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.timeline;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.statistics_day;
import com.dropbox.core.android.AuthActivity;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.dropbox.core.android.DbxOfficialAppConnector;
import com.dropbox.core.android.internal.AuthSessionViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.Map;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BiConsumer;
import java.util.logging.Logger;

import org.osmdroid.views.MapView;

// Runnable that runs one of several small tasks, selected by taskId
public final class BackgroundTask2 implements Runnable{
    /**
     * Selects the branch in run(). Ids 0 to 18 have their own cases; any other value, including a
     * negative one, falls to the place-search branch at the end.
     */
    public final int taskId;
    /**
     * The three slots mean something different for each taskId. For id 3 the canceller sits in the
     * second slot and the tag in the third, which is not the order of that constructor's
     * parameters.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Set only by the id-6 constructor. It is null for every other construction, and then
     * notifySchedule does nothing.
     */
    private TransportScheduleCallback scheduleCallback;

    @Override
    public final void run() {
        // Each case casts the slots only when it runs, so a slot of the wrong type for the id
        // throws ClassCastException here, not at construction.
        switch (taskId) {
            case 0:
                DefaultAnimationDrawable speedAnimatorInstance = (DefaultAnimationDrawable) firstArg;
                Speed_Activity contextInstance = (Speed_Activity) secondArg;
                String animationFolderPath = (String) thirdArg;
                // Assets are listed and opened through the activity's theme context, and the same
                // context supplies the Resources for every drawable built below.
                Context context = contextInstance.getThemeContext();
                Handler handler = speedAnimatorInstance.handler;
                try {
                    // An empty or null listing ends the job with nothing posted. An IOException
                    // from listing or opening any asset also ends it silently: frames already
                    // posted stay posted and the collected list is never sent.
                    String[] files = context.getAssets().list(animationFolderPath);
                    if (files != null && files.length != 0) {
                        // Sorted with IntSpec(0) before decoding. The first image name in this
                        // order becomes the still frame and the rest keep this order in the list.
                        Arrays.sort(files, new IntSpec(0));
                        // loadConfig returns frames per second first and the color target second.
                        // The color target is stored on the animator because the switch below
                        // reads it back from that field.
                        Pair<Integer, Integer> result = DefaultAnimationDrawable.loadConfig(context, animationFolderPath);
                        int fps = result.first;
                        speedAnimatorInstance.colorTarget = result.second;
                        // Integer division in milliseconds: 25 fps gives 40 ms per frame, and 30
                        // fps gives 33 ms with the remainder dropped.
                        int frameDuration = 1000 / fps;
                        List<Drawable> frames = new ArrayList<>();
                        int length = files.length;
                        boolean firstFrame = true;
                        for (int i = 0; i < length; i++) {
                            String file = files[i];
                            // Only names ending in .png or .jpg are decoded. Other entries are
                            // skipped and do not use up the first-frame slot.
                            if (file.endsWith(".png") || file.endsWith(".jpg")) {
                                try (InputStream is = context.getAssets().open(animationFolderPath + "/" + file)) {
                                    Bitmap originalBitmap = BitmapFactory.decodeStream(is);
                                    BitmapDrawable drawable;
                                    // Color target 0 keeps the bitmap as decoded, and 1 to 4 tint
                                    // it with one of four shared colors from MyMethods, read at
                                    // decode time. Any other value tints with color 0.
                                    switch (speedAnimatorInstance.colorTarget) {
                                        case 0:
                                            drawable = new BitmapDrawable(context.getResources(), originalBitmap);
                                            break;
                                        case 1:
                                            drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.wallpaperColor, originalBitmap));
                                            break;
                                        case 2:
                                            drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.widgetColor, originalBitmap));
                                            break;
                                        case 3:
                                            drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.nameColor, originalBitmap));
                                            break;
                                        case 4:
                                            drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.titleColor, originalBitmap));
                                            break;
                                        default:
                                            drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(0, originalBitmap));
                                            break;
                                    }
                                    // The first decoded image is posted on its own (mode 0), so it
                                    // can show before the rest are decoded. It is not added to the
                                    // list, so with N images the list ends with N−1 entries.
                                    if (firstFrame) {
                                        handler.post(new FrameUpdateTask(speedAnimatorInstance, drawable, frameDuration, 0));
                                        firstFrame = false;
                                    } else {
                                        frames.add(drawable);
                                    }
                                }
                            }
                        }
                        // Posted after the loop with mode 1, even when the list is empty because
                        // only one image matched. Both posts go through the same handler in order,
                        // so the still frame is handled before the list.
                        handler.post(new FrameUpdateTask(speedAnimatorInstance, frames, frameDuration, 1));
                    }
                } catch (IOException e) {
                }
                break;

            case 1:
                AsyncEventListener dispatcherInstance = (AsyncEventListener) firstArg;
                Object getterInstance = secondArg;
                DataException exceptionInstance = (DataException) thirdArg;
                // The listener is called only while the dispatcher is open. A closed dispatcher
                // drops both the value and the exception without notice.
                if (!dispatcherInstance.closed) {
                    dispatcherInstance.listener.accept(getterInstance, exceptionInstance);
                }
                break;

            case 2:
                AuthActivity authActivityInstance = (AuthActivity) firstArg;
                Intent intent = (Intent) secondArg;
                String state = (String) thirdArg;
                // The shared session state is fetched before the launch, so the nonce can be
                // written to it once a sign-in path has started.
                AuthSessionViewModel.State sharedState = AuthSessionViewModel.Companion.getState();
                Log.d("com.dropbox.core.android.AuthActivity", "running startActivity in handler");
                try {
                    Context applicationContext = authActivityInstance.getApplicationContext();
                    // The intent is started only when it resolves to the Dropbox app; otherwise the
                    // web sign-in starts with the same state.
                    if (DbxOfficialAppConnector.Companion.getDropboxAppPackage$android_release(applicationContext, intent) != null) {
                        authActivityInstance.startActivity(intent);
                    } else {
                        startWebAuth(authActivityInstance, state);
                    }
                } catch (ActivityNotFoundException e) {
                    // The exception is logged with the intent's failure and the activity is
                    // closed, so the user returns to the caller without a sign-in screen.
                    Log.e("com.dropbox.core.android.AuthActivity", "Could not launch intent. User may have restricted profile", e);
                    authActivityInstance.finish();
                    // Returning here skips recording the pending state, so a failed launch leaves
                    // the auth session unchanged.
                    return;
                }
                // Reached after both the app launch and the browser path, so the state nonce is
                // recorded in either case.
                sharedState.setMAuthStateNonce(state);
                break;

            case 3:
                WorkDatabase workDatabaseInstance= (WorkDatabase) firstArg;
                String tag = (String) thirdArg;
                WorkManagerImpl canceller = (WorkManagerImpl) secondArg;
                // Selects ids of work filed under the given name whose state is not 2, 3 or 5. The
                // query has one placeholder, which is bound at index 1 below.
                RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)", 1);
                acquire.bindString(1, tag);
                WorkDatabase roomDatabase = workDatabaseInstance;
                // Room rejects a blocking query inside a suspending transaction, and this check
                // throws before the query runs.
                roomDatabase.assertNotSuspendingTransaction();
                Cursor query = roomDatabase.query(acquire);
                ArrayList arrayList;
                // All ids are copied out before any cancel starts. The finally block closes the
                // cursor and releases the pooled query even when reading fails.
                try {
                    arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(query.getString(0));
                    }
                } finally {
                    query.close();
                    acquire.release();
                }
                // Each id string is parsed as a UUID and cancelled on this thread, one after
                // another. A string that is not a UUID throws IllegalArgumentException and stops
                // the remaining cancels.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    CancelWorkRunnable.forId(UUID.fromString((String) it.next()), canceller).run();
                }
                break;

            case 4:
                ExecutorCall call = (ExecutorCall) firstArg;
                Callback callback = (Callback) secondArg;
                Response2 successfulResponse = (Response2) thirdArg;
                // Cancellation is checked when this runs, not when the response arrived. A call
                // cancelled in between reports an IOException with the message Canceled instead of
                // the response.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, new IOException("Canceled"));
                } else {
                    callback.onResponse(call, successfulResponse);
                }
                break;

            case 5:
                ExecutorCall call1 = (ExecutorCall) firstArg;
                Callback callback1 = (Callback) secondArg;
                Throwable throwable = (Throwable) thirdArg;
                // The throwable is passed on unchanged, with no cancellation check, unlike the
                // success path in case 4.
                callback1.onFailure(call1, throwable);
                break;

            case 6:
                EventScheduler transportRuntime = (EventScheduler) firstArg;
                // The casts here are outside the try, so a wrong argument type throws out of run
                // instead of reaching the schedule callback.
                String backendName = ((TransportContext) secondArg).getBackendName();
                EventInternal event = (EventInternal) thirdArg;
                Logger logger = EventScheduler.LOGGER;
                try {
                    // Backends are looked up by name in the runtime's registry.
                    TransportBackend backend = transportRuntime.registry.get(backendName);
                    String message;
                    // An unregistered backend logs a warning and is reported to the schedule
                    // callback; the event is dropped and nothing is scheduled.
                    if (backend == null) {
                        message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        notifySchedule(new IllegalArgumentException(message));
                    } else {
                        // The backend decorates the event before it is queued, and the queued task
                        // receives the decorated result, not the event passed in.
                        EventInternal transformed = backend.decorate(event);
                        TransportContext request = (TransportContext) secondArg;
                        // Scheduling of the prepared event moves to the runtime's executor; any
                        // exception up to here is logged and passed to the schedule callback.
                        transportRuntime.executor.execute(new ScheduleTask(transportRuntime, request, transformed, 0));
                        // Success is reported as soon as the executor accepts the task, before
                        // that task runs.
                        notifySchedule(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    notifySchedule(e);
                }
                break;

            case 7:
                EmojiLoader emojiLoaderInstance = (EmojiLoader) firstArg;
                EmojiCompat.MetadataRepoLoaderCallback buttonStylerInstance= (EmojiCompat.MetadataRepoLoaderCallback) secondArg;
                ThreadPoolExecutor threadPoolExecutorInstance = (ThreadPoolExecutor) thirdArg;
                try {
                    // Builds the default font-request configuration for the loader's context. A
                    // null result means no provider was found and becomes the RuntimeException
                    // below.
                    FontRequestEmojiCompatConfig result = SearchHelpers.defaultEmojiConfig(emojiLoaderInstance.context);
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The executor is set (under the loader's lock) before load starts, so loading
                    // uses this pool.
                    result.setLoadingExecutor(threadPoolExecutorInstance);
                    // The pool is handed to LoadCallbackWrapper together with the callback and is
                    // not shut down here on success.
                    EmojiLoader.metadataLoaderOf(result).load(new LoadCallbackWrapper(buttonStylerInstance, threadPoolExecutorInstance));
                } catch (Throwable e) {
                    // Any failure, including the missing provider, is reported once to the
                    // callback and the pool is shut down, because no load will use it.
                    buttonStylerInstance.onFailed(e);
                    threadPoolExecutorInstance.shutdown();
                }
                break;

            case 8:
                FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) firstArg;
                Intent intentt = (Intent) secondArg;
                TaskSource taskSource = (TaskSource) thirdArg;
                try {
                    // The task result is set to null in finally, so whoever waits on it is
                    // released whether handleIntent returns or throws. An exception still
                    // propagates out of run.
                    firebaseMessagingService.handleIntent(intentt);
                } finally {
                    taskSource.setResult(null);
                }
                break;

            case 9:
                TrackMapFragment3 mapFragmentInstance = (TrackMapFragment3) firstArg;
                ArrayList rideCoordinates = (ArrayList) secondArg;
                LatLngBounds.Builder bounds = (LatLngBounds.Builder) thirdArg;
                // The fragment's host day screen owns the timeline, selected date, scroll view and
                // static day layout updated below.
                statistics_day dayFragment = mapFragmentInstance.host;
                timeline timeLine = dayFragment.timeLine;
                Calendar selectedCalendar = dayFragment.selectedCalendar;
                // The timeline gets its own list built from the coordinates, so later adds or
                // removes on the caller's list do not reach it.
                timeLine.items = new ArrayList<>(rideCoordinates);
                timeLine.date = selectedCalendar;
                // The redraw is posted only after items and date are both set, so it sees the new
                // values of both.
                timeLine.post(new RunnableDispatcher(17, timeLine));
                LinearLayout.LayoutParams timeLineParams = (LinearLayout.LayoutParams) dayFragment.timeLine.getLayoutParams();
                // The timeline is four scroll-view widths wide with half a width of margin on each
                // side. For a 1000 px scroll view that gives width 4000 and margins of 500. Before
                // layout the width is 0, so every size here becomes 0.
                timeLineParams.width = dayFragment.scrollView.getWidth() * 4;
                timeLineParams.leftMargin = dayFragment.scrollView.getWidth() / 2;
                timeLineParams.rightMargin = dayFragment.scrollView.getWidth() / 2;
                dayFragment.timeLine.setLayoutParams(timeLineParams);
                LinearLayout.LayoutParams staticDayParams = (LinearLayout.LayoutParams) dayFragment.staticDayLayout.getLayoutParams();
                // Fixed factors size the static day layout. For a 1000 px scroll view, width is
                // (int)(1000 × 4.083) = 4083 and left margin is (int)(1000 / 2.18) = 458; its
                // right margin is left as it was.
                staticDayParams.width = (int)((double) dayFragment.scrollView.getWidth() * 4.083D);
                staticDayParams.leftMargin = (int)((double) dayFragment.scrollView.getWidth() / 2.18D);
                dayFragment.staticDayLayout.setLayoutParams(staticDayParams);
                try {
                    // build() fails when no point was included; the exception is swallowed below,
                    // so the map is not moved.
                    LatLngBounds box = bounds.build();
                    // A mapFragment of another type throws ClassCastException inside the try and
                    // is swallowed like the empty-bounds case.
                    TrackMapFragment3 trackMapFragmentInstance= (TrackMapFragment3) dayFragment.mapFragment;
                    GoogleMap googleMapInstance = trackMapFragmentInstance.googleMap;
                    // Unlike cases 12 and 18, the delayed update is posted only when the map
                    // exists, so a map that is not ready skips both the camera move and the
                    // marker.
                    if (googleMapInstance != null) {
                        googleMapInstance.animateCamera(CameraUpdateFactory.newLatLngBounds(box, 80));
                        // The marker is placed once the camera has moved, as in cases 12 and 18.
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedUpdate(dayFragment, rideCoordinates, 2), 500L);
                    }
                } catch (Exception ignored) {
                }
                break;

            case 10:
                Load_App_Service loadAppServiceInstance = (Load_App_Service) firstArg;
                ArrayList preloadedApps = (ArrayList) secondArg;
                HashMap preloadedMap = (HashMap) thirdArg;
                // By field name these are crossed: the local resetRunnable holds the service's
                // layoutRunnable and runs after the 300000 ms delay, while loadRunnable holds its
                // resetRunnable and runs after 3000 ms.
                LayoutRunnable resetRunnable = loadAppServiceInstance.layoutRunnable;
                AppListLoader loadRunnable = loadAppServiceInstance.resetRunnable;
                Handler handlerrr = loadAppServiceInstance.handler;
                // A reset requested during the load discards these results. The flag is cleared
                // and the load runnable is rescheduled 3 s out, with removeCallbacks first so only
                // one post is pending, and loading is left unchanged.
                if (loadAppServiceInstance.resetting) {
                    loadAppServiceInstance.resetting = false;
                    handlerrr.removeCallbacks(loadRunnable);
                    handlerrr.postDelayed(loadRunnable, 3000L);
                } else {
                    // Otherwise the results are published: the app list goes into a static cache
                    // on applications_menu and the map onto the service, before the broadcast goes
                    // out.
                    applications_menu.cachedApps = preloadedApps;
                    loadAppServiceInstance.applicationsMap = preloadedMap;
                    handlerrr.removeCallbacks(resetRunnable);
                    // Every published load restarts the 300000 ms (5 minute) timer. Removing the
                    // pending post first keeps at most one of these queued.
                    handlerrr.postDelayed(resetRunnable, 300000L);
                    // An app-update intent is sent through the service's manager, and loading is
                    // cleared only after that.
                    loadAppServiceInstance.manager.send(new Intent("com.talvotro.motorcar.appupdate"));
                    loadAppServiceInstance.loading = false;
                }
                break;

            case 11:
                QueryCoordinator queryCoordinatorInstance = (QueryCoordinator) firstArg;
                DialogBuilderWrapper dialogBuilderWrapperInstance= (DialogBuilderWrapper) secondArg;
                EventSource primary = (EventSource) thirdArg;
                TargetIdGenerator gauge = (TargetIdGenerator) queryCoordinatorInstance.quaternarySizes;
                // Target ids advance by 2 for each new query. A counter of 4 gives this query 4
                // and leaves 6 for the next, so every id keeps the parity of the counter's
                // starting value.
                int nextTime = gauge.counter;
                gauge.counter = nextTime + 2;
                // The chosen id and the new row are returned through the wrapper's number and
                // value fields.
                dialogBuilderWrapperInstance.number = nextTime;
                // The row is created in LISTEN mode and stamped with the database clock's current
                // time.
                RowEntry rowEntry = new RowEntry(primary, nextTime, ((MigrationDatabase) queryCoordinatorInstance.primaryAnchors).getClock().now(), ListenMode.LISTEN);
                dialogBuilderWrapperInstance.value = rowEntry;
                RowState storage = (RowState) queryCoordinatorInstance.primarySizes;
                // The row is stored before the global figures below are updated from it.
                storage.add(rowEntry);
                int newRank = rowEntry.rank;
                // highestTargetId and lastListenSequenceNumber only ever grow; a smaller value never
                // lowers them.
                if (newRank > storage.highestTargetId) {
                    storage.highestTargetId = newRank;
                }
                long newTimestamp =  rowEntry.timestamp;
                if (newTimestamp > storage.lastListenSequenceNumber) {
                    storage.lastListenSequenceNumber = newTimestamp;
                }
                // The count is raised before notifyChanged writes the figures to target_globals.
                storage.targetCount++;
                storage.notifyChanged();
                break;

            case 12:
                TrackMapFragment mapFragment2Instance = (TrackMapFragment) firstArg;
                ArrayList rideCoordinatess = (ArrayList) secondArg;
                org.osmdroid.util.BoundingBox bounds2 = (org.osmdroid.util.BoundingBox) thirdArg;
                statistics_day dayFragment2 = mapFragment2Instance.host;
                timeline timeLine2 = dayFragment2.timeLine;
                Calendar selectedCalendar2 = dayFragment2.selectedCalendar;
                timeLine2.items = new ArrayList<>(rideCoordinatess);
                timeLine2.date = selectedCalendar2;
                timeLine2.post(new RunnableDispatcher(17, timeLine2));
                LinearLayout.LayoutParams timeLineParams2 = (LinearLayout.LayoutParams) dayFragment2.timeLine.getLayoutParams();
                timeLineParams2.width = dayFragment2.scrollView.getWidth() * 4;
                timeLineParams2.leftMargin = dayFragment2.scrollView.getWidth() / 2;
                timeLineParams2.rightMargin = dayFragment2.scrollView.getWidth() / 2;
                dayFragment2.timeLine.setLayoutParams(timeLineParams2);
                LinearLayout.LayoutParams staticDayParams2 = (LinearLayout.LayoutParams) dayFragment2.staticDayLayout.getLayoutParams();
                staticDayParams2.width = (int)((double) dayFragment2.scrollView.getWidth() * 4.083D);
                staticDayParams2.leftMargin = (int)((double) dayFragment2.scrollView.getWidth() / 2.18D);
                dayFragment2.staticDayLayout.setLayoutParams(staticDayParams2);
                try {
                    // A mapFragment of another type throws ClassCastException inside the try, is
                    // swallowed, and skips the delayed update too.
                    TrackMapFragment trackMapFragmentInstance2 = (TrackMapFragment) dayFragment2.mapFragment;
                    MapView map = trackMapFragmentInstance2.mapView;
                    if (map != null) {
                        // Zooms to the box with an 80 px border and no animation, then animates to
                        // its center. The latitude is the mean of north and south, so north 50 and
                        // south 40 give 45, and the longitude is the box's own center longitude.
                        map.zoomToBoundingBox(bounds2, false, 80);
                        LatLngHolder center = new LatLngHolder((bounds2.getLatNorth() + bounds2.getLatSouth()) / 2.0D, bounds2.getCenterLongitude());
                        map.getController().animateTo(center);
                    }
                    // Posted whether or not the map view exists, with mode 1, 500 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedUpdate(dayFragment2, rideCoordinatess, 1), 500L);
                } catch (Exception ignored) {
                }
                break;

            case 13:
                // Uses the three slots as processor, result future and worker wrapper.
                notifyJobExecuted();
                break;

            case 14:
                ScrollAnimator scrollAnimatorInstance= (ScrollAnimator) firstArg;
                Speed_Activity speedActivityInstance = (Speed_Activity) secondArg;
                String animationFolderPathh = (String) thirdArg;
                Context contextt = speedActivityInstance.getThemeContext();
                Handler handlerr = scrollAnimatorInstance.handler;
                try {
                    // Unlike cases 0 and 15, this listing is not sorted, so frames follow the
                    // order the asset manager returns.
                    String[] filess = contextt.getAssets().list(animationFolderPathh);
                    if (filess != null && filess.length != 0) {
                        // Config and tinting come from ScrollAnimator's own loadConfig and
                        // tintBitmap. The rest mirrors case 0.
                        Pair<Integer, Integer> resultt = scrollAnimatorInstance.loadConfig(contextt, animationFolderPathh);
                        int fps = resultt.first;
                        scrollAnimatorInstance.colorTarget = resultt.second;
                        int frameDuration = 1000 / fps;
                        List<Drawable> frames = new ArrayList<>();
                        int length = filess.length;
                        boolean firstFrame = true;
                        for (int i = 0; i < length; i++) {
                            String file = filess[i];
                            if (file.endsWith(".png") || file.endsWith(".jpg")) {
                                try (InputStream is = contextt.getAssets().open(animationFolderPathh + "/" + file)) {
                                    Bitmap originalBitmap = BitmapFactory.decodeStream(is);
                                    BitmapDrawable drawable;
                                    switch (scrollAnimatorInstance.colorTarget) {
                                        case 0:
                                            drawable = new BitmapDrawable(contextt.getResources(), originalBitmap);
                                            break;
                                        case 1:
                                            drawable = new BitmapDrawable(contextt.getResources(), ScrollAnimator.tintBitmap(MyMethods.wallpaperColor, originalBitmap));
                                            break;
                                        case 2:
                                            drawable = new BitmapDrawable(contextt.getResources(), ScrollAnimator.tintBitmap(MyMethods.widgetColor, originalBitmap));
                                            break;
                                        case 3:
                                            drawable = new BitmapDrawable(contextt.getResources(), ScrollAnimator.tintBitmap(MyMethods.nameColor, originalBitmap));
                                            break;
                                        case 4:
                                            drawable = new BitmapDrawable(contextt.getResources(), ScrollAnimator.tintBitmap(MyMethods.titleColor, originalBitmap));
                                            break;
                                        default:
                                            drawable = new BitmapDrawable(contextt.getResources(), ScrollAnimator.tintBitmap(0, originalBitmap));
                                            break;
                                    }
                                    if (firstFrame) {
                                        // Modes 3 and 4 carry the still frame and the remaining
                                        // list for this animator type, as 0 and 1 do in case 0.
                                        handlerr.post(new FrameUpdateTask(scrollAnimatorInstance, drawable, frameDuration, 3));
                                        firstFrame = false;
                                    } else {
                                        frames.add(drawable);
                                    }
                                }
                            }
                        }
                        handlerr.post(new FrameUpdateTask(scrollAnimatorInstance, frames, frameDuration, 4));
                    }
                } catch (IOException e) {
                }
                break;

            case 15:
                SpeedBitmapAnimator speedBitmapAnimatorInstance = (SpeedBitmapAnimator) firstArg;
                Speed_Activity speedActivityInstancee = (Speed_Activity) secondArg;
                String animationFolderPathhh = (String) thirdArg;
                Context contextt2 = speedActivityInstancee.getThemeContext();
                Handler handlerrr2 = speedBitmapAnimatorInstance.handler;
                try {
                    String unitFolder = "";
                    String[] files;
                    // Speed unit index 0 selects the km subfolder, and any other value selects mi.
                    if (MyService.speedUnitIndex == 0) {
                        unitFolder = animationFolderPathhh + "/km";
                        files = contextt2.getAssets().list(unitFolder);
                    } else {
                        unitFolder = animationFolderPathhh + "/mi";
                        files = contextt2.getAssets().list(unitFolder);
                    }

                    // Use the unit subfolder when it has files, otherwise fall back to the base folder
                    if (files != null && files.length != 0) {
                        animationFolderPathhh = unitFolder;
                    }
                    else files = contextt2.getAssets().list(animationFolderPathhh);

                    // After the fallback, an empty or missing base folder ends the job with
                    // nothing posted.
                    if (files != null && files.length != 0) {
                        // This is the natural string order, not IntSpec. Names compare character
                        // by character, so 10.png sorts before 2.png.
                        Arrays.sort(files);
                        // The config is read from the folder actually used, which is the unit
                        // subfolder whenever that one had files.
                        Pair<Integer, Integer> resulttt = speedBitmapAnimatorInstance.loadConfig(contextt2, animationFolderPathhh);
                        int fps = resulttt.first;
                        speedBitmapAnimatorInstance.colorTarget = resulttt.second;
                        int frameDuration = 1000 / fps;
                        List<Drawable> frames = new ArrayList<>();
                        int length = files.length;
                        boolean firstFrame = true;
                        for (int i = 0; i < length; i++) {
                            String file = files[i];
                            if (file.endsWith(".png") || file.endsWith(".jpg")) {
                                try (InputStream is = contextt2.getAssets().open(animationFolderPathhh + "/" + file)) {
                                    Bitmap originalBitmap = BitmapFactory.decodeStream(is);
                                    BitmapDrawable drawable;
                                    switch (speedBitmapAnimatorInstance.colorTarget) {
                                        case 0:
                                            drawable = new BitmapDrawable(contextt2.getResources(), originalBitmap);
                                            break;
                                        case 1:
                                            drawable = new BitmapDrawable(contextt2.getResources(), SpeedBitmapAnimator.tintBitmap(MyMethods.wallpaperColor, originalBitmap));
                                            break;
                                        case 2:
                                            drawable = new BitmapDrawable(contextt2.getResources(), SpeedBitmapAnimator.tintBitmap(MyMethods.widgetColor, originalBitmap));
                                            break;
                                        case 3:
                                            drawable = new BitmapDrawable(contextt2.getResources(), SpeedBitmapAnimator.tintBitmap(MyMethods.nameColor, originalBitmap));
                                            break;
                                        case 4:
                                            drawable = new BitmapDrawable(contextt2.getResources(), SpeedBitmapAnimator.tintBitmap(MyMethods.titleColor, originalBitmap));
                                            break;
                                        default:
                                            drawable = new BitmapDrawable(contextt2.getResources(), SpeedBitmapAnimator.tintBitmap(0, originalBitmap));
                                            break;
                                    }
                                    if (firstFrame) {
                                        // Modes 5 and 6 carry the still frame and the remaining
                                        // list for this animator.
                                        handlerrr2.post(new FrameUpdateTask(speedBitmapAnimatorInstance, drawable, frameDuration, 5));
                                        firstFrame = false;
                                    } else {
                                        frames.add(drawable);
                                    }
                                }
                            }
                        }
                        handlerrr2.post(new FrameUpdateTask(speedBitmapAnimatorInstance, frames, frameDuration, 6));
                    }
                } catch (IOException e) {
                }
                break;

            case 16:
                // Frame loading for a VisualizerDrawable, done in a helper with the same slot
                // layout as case 0.
                loadAnimationFrames();
                break;

            case 17:
                // The target is cast to BiConsumer without a check of its type arguments. A target
                // that is not a BiConsumer throws ClassCastException here.
                GuardedRunnable localSubscriber = (GuardedRunnable) firstArg;
                Object event2 = secondArg;
                Object event3 = thirdArg;
                // The guarded target takes both values.
                ((BiConsumer<Object, Object>) localSubscriber.target).accept(event2, event3);
                break;

            case 18:
                TrackMapFragment2 mapFragment2Instancee = (TrackMapFragment2) firstArg;
                ArrayList rideCoordinatesss = (ArrayList) secondArg;
                BoundingBox bounds2s = (BoundingBox) thirdArg;
                // Here the day screen comes from the fragment's listener field, not host. The
                // sizing that follows matches cases 9 and 12.
                statistics_day dashboard = mapFragment2Instancee.listener;
                timeline timeLine2s = dashboard.timeLine;
                Calendar selectedCalendars = dashboard.selectedCalendar;
                timeLine2s.items = new ArrayList<>(rideCoordinatesss);
                timeLine2s.date = selectedCalendars;
                timeLine2s.post(new RunnableDispatcher(17, timeLine2s));
                LinearLayout.LayoutParams timeLineParamss = (LinearLayout.LayoutParams) dashboard.timeLine.getLayoutParams();
                timeLineParamss.width = dashboard.scrollView.getWidth() * 4;
                timeLineParamss.leftMargin = dashboard.scrollView.getWidth() / 2;
                timeLineParamss.rightMargin = dashboard.scrollView.getWidth() / 2;
                dashboard.timeLine.setLayoutParams(timeLineParamss);
                LinearLayout.LayoutParams staticDayParamss = (LinearLayout.LayoutParams) dashboard.staticDayLayout.getLayoutParams();
                staticDayParamss.width = (int)((double) dashboard.scrollView.getWidth() * 4.083D);
                staticDayParamss.leftMargin = (int)((double) dashboard.scrollView.getWidth() / 2.18D);
                dashboard.staticDayLayout.setLayoutParams(staticDayParamss);
                try {
                    // A mapFragment of another type throws ClassCastException inside the try, and
                    // it is swallowed before the delayed update is posted.
                    TrackMapFragment2 v2TrackFragment = (TrackMapFragment2) dashboard.mapFragment;
                    Map map = v2TrackFragment.map;
                    if (map != null) {
                        // Yandex MapKit computes a camera position that fits the box geometry. The
                        // map then moves there with a smooth animation of duration 1.0 and no
                        // completion listener.
                        CameraPosition target = map.cameraPosition(Geometry.fromBoundingBox(bounds2s));
                        v2TrackFragment.map.move(target, new Animation(Animation.Type.SMOOTH, 1.0F), null);
                    }
                    // Mode 0, posted 500 ms later whether or not the map exists.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedUpdate(dashboard, rideCoordinatesss, 0), 500L);
                } catch (Exception ignored) {
                }
                break;

            default:
                // Any id without its own case lands here and expects the search callback, road
                // candidates and place results in the three slots.
                com.talvotro.motorcar.Navigation.PhotonSearchCallback photonSearchCallbackInstance = (com.talvotro.motorcar.Navigation.PhotonSearchCallback) this.firstArg;
                ArrayList photonRoadCandidates = (ArrayList) this.secondArg;
                ArrayList photonPoiResults = (ArrayList) this.thirdArg;
                RouteMapFragment routeMapFragmentInstance = photonSearchCallbackInstance.fragment;
                // Waypoints are cleared before refilling, so old results never mix with new ones.
                // The places go into a fresh adapter: the field has already filtered the old one as
                // the user typed, and a filtered ArrayAdapter keeps added items out of its list.
                ArrayList routeMapWaypoints = routeMapFragmentInstance.routeWaypoints;
                routeMapWaypoints.clear();
                routeMapWaypoints.addAll(photonRoadCandidates);
                routeMapFragmentInstance.searchAdapter = new android.widget.ArrayAdapter<>(routeMapFragmentInstance.hostActivity,
                        android.R.layout.simple_dropdown_item_1line, photonPoiResults);
                routeMapFragmentInstance.searchField.setAdapter(routeMapFragmentInstance.searchAdapter);
                // The dropdown opens only while the field has focus and its text length meets the
                // threshold. Results arriving after the user left the field replace the adapter
                // without showing it.
                if (routeMapFragmentInstance.searchField.hasFocus() &&
                        routeMapFragmentInstance.searchField.getText().length() >= routeMapFragmentInstance.searchField.getThreshold()) {
                    routeMapFragmentInstance.searchField.showDropDown();
                }
        }
    }

    /**
     * Stores the three slots in order for any taskId; scheduleCallback stays null.
     */
    public BackgroundTask2(Object first, Object second, Object third, int taskId) {
        this.taskId=taskId;
        firstArg=first;
        secondArg=second;
        thirdArg=third;
    }

    /**
     * Fixes taskId 6; logger2 is kept as the schedule callback.
     */
    public BackgroundTask2(EventScheduler transportRuntime, TransportContext downloadRequest, TransportScheduleCallback logger2, EventInternal event) {
        // The callback is kept outside the three slots. Case 6 reads the runtime, context and
        // event back from the first, second and third slots.
        taskId=6;
        scheduleCallback=logger2;
        firstArg=transportRuntime;
        secondArg=downloadRequest;
        thirdArg=event;
    }

    /**
     * Fixes taskId 3. The canceller goes into the second slot and the tag into the third, the
     * order case 3 reads them back.
     */
    public BackgroundTask2(WorkDatabase workDatabase, String tag, WorkManagerImpl canceller) {
        taskId=3;
        firstArg=workDatabase;
        thirdArg=tag;
        secondArg=canceller;
    }

    /**
     * Starts the Dropbox sign-in in the browser: the library's own AuthActivity.startWebAuth,
     * which is private, so it is called by reflection. An ActivityNotFoundException it throws
     * comes out as itself.
     */
    private static void startWebAuth(AuthActivity activity, String state) {
        try {
            // Looked up on AuthActivity itself with one String parameter. getDeclaredMethod finds
            // private methods but not inherited ones.
            Method startWebAuth = AuthActivity.class.getDeclaredMethod("startWebAuth", String.class);
            startWebAuth.setAccessible(true);
            startWebAuth.invoke(activity, state);
        } catch (InvocationTargetException e) {
            // A RuntimeException cause is rethrown as is. A checked exception or an Error is
            // wrapped in IllegalStateException.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // A lookup or access failure becomes IllegalStateException, which case 2 does not
            // catch, so it leaves run.
            throw new IllegalStateException("Dropbox AuthActivity has no startWebAuth(String)", e);
        }
    }

    /**
     * Passes the scheduling outcome to the schedule callback, when one was given.
     */
    private void notifySchedule(Exception error) {
        if (scheduleCallback != null) {
            scheduleCallback.onSchedule(error);
        }
    }

    /**
     * Reads the worker's boolean result from the future and reports it, with the work's
     * generational id, to the processor.
     */
    private void notifyJobExecuted ()
    {
        Processor scheduler = (Processor) firstArg;
        ResultFuture resultFuture = (ResultFuture) secondArg;
        WorkerWrapper executionRecord = (WorkerWrapper)thirdArg;
        boolean needsScheduling;
        try {
            // get() blocks this thread until the future finishes. An interrupt or a failed future
            // counts as true, so the work is reported as needing rescheduling.
            needsScheduling = (boolean) resultFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            needsScheduling = true;
        }

        // The WorkManager processor does the rest under its own lock: it drops the finished
        // worker from its running work when it is still the one filed under that id, logs
        // "<id> executed; reschedule = <flag>" and tells its execution listeners, while the lock
        // is held.
        WorkGenerationalId workId = WorkSpecKt.generationalId(executionRecord.getWorkSpec());
        scheduler.onExecuted(workId, needsScheduling);
    }

    /**
     * Case 16's loader: like case 0 but without sorting the listing, posting modes 7 and 8, and
     * logging an IOException rather than ignoring it.
     */
    private void loadAnimationFrames() {
        VisualizerDrawable visualizerDrawableInstance = (VisualizerDrawable) this.firstArg;
        Speed_Activity speedActivityInstance = (Speed_Activity) this.secondArg;
        String animationFolderPath = (String) this.thirdArg;

        Context context = speedActivityInstance.getThemeContext();
        android.os.Handler handler = visualizerDrawableInstance.handler;

        try {
            String[] files = context.getAssets().list(animationFolderPath);
            if (files != null && files.length != 0) {
                // Config and tinting use DefaultAnimationDrawable's static helpers, as case 0
                // does, not methods of the visualizer.
                Pair<Integer, Integer> result = DefaultAnimationDrawable.loadConfig(context, animationFolderPath);
                int fps = result.first;
                visualizerDrawableInstance.colorTarget = result.second;
                int frameDuration = 1000 / fps;
                List<Drawable> frames = new ArrayList();

                boolean firstFrame = true;
                for(int index = 0; index < files.length; ++index) {
                    String file = files[index];
                    if (file.endsWith(".png") || file.endsWith(".jpg")) {
                        try (InputStream is = context.getAssets().open(animationFolderPath + "/" + file)) {
                            Bitmap originalBitmap = BitmapFactory.decodeStream(is);
                            BitmapDrawable drawable = null;

                            switch (visualizerDrawableInstance.colorTarget) {
                                case 0:
                                    drawable = new BitmapDrawable(context.getResources(), originalBitmap);
                                    break;
                                case 1:
                                    drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.wallpaperColor, originalBitmap));
                                    break;
                                case 2:
                                    drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.widgetColor, originalBitmap));
                                    break;
                                case 3:
                                    drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.nameColor, originalBitmap));
                                    break;
                                case 4:
                                    drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(MyMethods.titleColor, originalBitmap));
                                    break;
                                default:
                                    drawable = new BitmapDrawable(context.getResources(), DefaultAnimationDrawable.tintBitmap(0, originalBitmap));
                                    break;
                            }

                            if (firstFrame) {
                                // Modes 7 and 8 carry the still frame and the remaining list, as
                                // modes 0 and 1 do in case 0.
                                handler.post(new FrameUpdateTask(visualizerDrawableInstance, drawable, frameDuration, 7));
                                firstFrame = false;
                            } else {
                                frames.add(drawable);
                            }
                        }
                    }
                }

                handler.post(new FrameUpdateTask(visualizerDrawableInstance, frames, frameDuration, 8));
            }
        } catch (IOException e) {
            // Logged, not rethrown. Frames posted before the failure stay posted and the collected
            // list is never sent.
            Log.e("AnimationImageView", "Error loading animation frames: ", e);
        }
    }
}

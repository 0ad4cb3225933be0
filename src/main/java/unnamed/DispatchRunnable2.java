/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind and applied to target,
 * so a single Runnable type can be queued on different schedulers. Each case casts target to the
 * type it needs and acts on it. The actions include recreating an activity, stepping spring
 * animations, loading an emoji font, switching a sync engine's user, running index backfill or
 * garbage collection, updating widgets and views, and dispatching process lifecycle events. Kinds
 * 20 and 22 queue a fresh instance of themselves on their work queue, and kind 3 posts a further
 * frame callback while animations remain.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import com.talvotro.motorcar.About;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SupportClass.AnimationImageView;
import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import org.osmdroid.views.overlay.Marker;
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadInitializer;
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadJob;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public final class DispatchRunnable2 implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 28 have their own case, and any other value,
     * including a negative one, goes to the default lifecycle branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. Each branch casts it to the type it expects, so pairing a
     * kind with the wrong target type fails with ClassCastException when run, not when
     * constructed.
     */
    public final Object target;

    /**
     * Intent form of the constructor: fixes kind 16 and keeps only the intent, and the handler
     * argument is not stored.
     */
    public DispatchRunnable2(IntentHandler intentHandler, Intent intent) {
        this.kind = 16;
        this.target = intent;
    }

    @Override
    public final void run() {

        switch (this.kind) {

            // Clears tapCount on the About target, so the next count starts again from zero.
            case 0:
                ((About)this.target).tapCount = 0;
                break;
            case 1: {
                // Marks the load task's stream as open and resets its lock before the health check
                // is armed.
                LoadTask loadTask = (LoadTask) ((ScriptEngine)this.target).task;
                ParcelHelper.logMessage(1, loadTask.getClass().getSimpleName(), "(%x) Stream is open", System.identityHashCode(loadTask));
                loadTask.phase = LoadPhase.Open;
                loadTask.lock.reset();

                // Arms the 10000 ms health check only when no timeout future is pending, so a
                // repeated open does not schedule a second one.
                if (loadTask.timeoutFuture == null) {
                    loadTask.timeoutFuture = loadTask.scheduler.schedule(Timeouts.HEALTH_CHECK_TIMEOUT, 10000L, new HealthCheckCallback(loadTask, 1));
                }
                break;
            }

            case 2: {
                Activity activity = (Activity)this.target;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    Handler handler = ActivityCompatHelper.handler;
                    Method recreateTokenMethod = ActivityCompatHelper.recreateMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 28 the platform recreate is used directly.
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        // On API 26 and 27 the workaround needs both the reflected recreate method
                        // and at least one stop method. On older levels it needs only a stop
                        // method. Otherwise control drops to the plain recreate below.
                        if ((sdk != 26 && sdk != 27 || recreateTokenMethod != null) && (ActivityCompatHelper.stopMethod != null || ActivityCompatHelper.legacyStopMethod != null)) {
                            try {
                                Object token = ActivityCompatHelper.tokenField.get(activity);
                                // A null token here, or a null activity thread below, abandons the
                                // workaround and falls through to the plain recreate.
                                if (token != null) {
                                    Object activityThread = ActivityCompatHelper.threadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        // Registered before the relaunch call so the callbacks are
                                        // already in place for the lifecycle events it causes.
                                        RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        // Posted to the handler instead of run now, so it runs on
                                        // a later turn of that handler's looper.
                                        handler.post(new BitmapTask(callbacks, 2, token));
                                        // On API 26 and 27 the activity thread is asked through
                                        // the reflected method to relaunch the token, using fixed
                                        // default arguments. Other levels reaching here call
                                        // recreate.
                                        boolean useReflection = sdk == 26 || sdk == 27;
                                        try {
                                            if (useReflection) {
                                                recreateTokenMethod.invoke(activityThread, new Object[]{token, null, null, 0, false, null, null, false, false});
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new BitmapTask(application, 3, callbacks));
                                        }
                                        // Returning skips the fallback recreate. If anything above
                                        // threw instead, the catch swallows it once the finally
                                        // has run, and the fallback below runs.
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {}
                        }

                        // Fallback for levels below 28 when the workaround is unavailable, fails,
                        // or meets a null token or thread.
                        activity.recreate();
                    }
                }
                break;
            }
            case 3: {

                // Frame tick for spring animations: advances every registered entry by the time
                // since its last frame, then asks for another frame while any entries remain.
                AnimationScheduler animationScheduler = (AnimationScheduler) ((AnimationScheduler) this.target).holder.scheduler;
                long now = SystemClock.uptimeMillis();
                ArrayList list = animationScheduler.callbacks;

                long defaultDuration = SystemClock.uptimeMillis();

                {
                    for (int phase = 0; phase < list.size(); ++phase) {
                        AnimationEntry element = (AnimationEntry) list.get(phase);

                        // Null slots belong to entries that finished earlier and await compaction.
                        if (element == null) {
                            continue;
                        }

                        SimpleArrayMap map = animationScheduler.map;
                        Long endTime = (Long) map.get(element);

                        // An entry whose time in map has not yet passed is skipped this frame.
                        // Once that time has passed, the map entry is removed and the entry
                        // animates.
                        if (endTime != null) {

                            if (endTime < defaultDuration) {
                                map.remove(element);
                            } else {
                                continue;
                            }
                        }
                        // The first frame after a start only records the time and pushes the
                        // current value, since there is no earlier frame to measure from.
                        if (element.lastFrameTime == 0L) {
                            element.lastFrameTime = now;
                            element.setPropertyValue(element.value);
                            continue;
                        }

                        long lastTime = element.lastFrameTime;
                        element.lastFrameTime = now;
                        // Elapsed time is divided by the duration scale, so a 16 ms gap at scale
                        // 0.5 counts as 32 ms. A scale of 0 is replaced by 2147483647 ms instead
                        // of being divided.
                        long duration = AnimationEntry.getScheduler().durationScale == 0.0F ? 2147483647L : (long) ((now - lastTime) / AnimationEntry.getScheduler().durationScale);
                        boolean endRequested = element.endRequested;
                        float pendingPosition = element.pendingPosition;

                        boolean justFinished = false;
                        // A requested end adopts any pending target, jumps straight to the final
                        // position with zero velocity, and counts as finished this frame.
                        if (endRequested) {
                            if (pendingPosition != Float.MAX_VALUE) {
                                element.spring.finalPosition = pendingPosition;
                                element.pendingPosition = Float.MAX_VALUE;
                            }

                            element.value = (float) element.spring.finalPosition;
                            element.velocity = 0.0F;
                            element.endRequested = false;
                            justFinished = true;

                        } else {
                            long halfDuration;

                            // A pending target change splits the step in two. The first half runs
                            // toward the old final position, then the target switches and the
                            // second half continues from that state. A 33 ms step gives two 16 ms
                            // halves, because the integer division drops the odd millisecond.
                            if (pendingPosition != Float.MAX_VALUE) {
                                SpringSolver currentSpring = element.spring;
                                halfDuration = duration / 2L;
                                SpringState animationInfo = currentSpring.update(element.value, element.velocity, halfDuration);
                                SpringSolver springSolver = element.spring;
                                springSolver.finalPosition = element.pendingPosition;
                                element.pendingPosition = Float.MAX_VALUE;
                                SpringState animationInfo2 = springSolver.update(animationInfo.value, animationInfo.velocity, halfDuration);
                                element.value = animationInfo2.value;
                                element.velocity = animationInfo2.velocity;

                            } else {
                                SpringState currentAnimation = element.spring.update(element.value, element.velocity, duration);
                                element.value = currentAnimation.value;
                                element.velocity = currentAnimation.velocity;
                            }

                            element.value = Math.min(element.value, Float.MAX_VALUE);
                            element.value = Math.max(element.value, -3.4028235E38F);
                            // The entry settles when both its speed and its distance to the final
                            // position are under the spring's thresholds. The value then snaps to
                            // the final position with zero velocity.
                            if (Math.abs(element.velocity) < element.spring.velocityThreshold && Math.abs(element.value - (float) element.spring.finalPosition) < element.spring.valueThreshold) {
                                justFinished = true;
                                element.value = (float) element.spring.finalPosition;
                                element.velocity = 0.0F;
                            }
                        }


                        element.value = Math.min(element.value, Float.MAX_VALUE);
                        element.value = Math.max(element.value, -3.4028235E38F);

                        // The clamped value is applied to the animated property on every frame,
                        // including the finishing one.
                        element.setPropertyValue(element.value);

                        if (justFinished) {
                            // Finishing removes the entry from the active scheduler's map and
                            // nulls its slot in callbacks instead of removing it. This keeps
                            // indices stable for the index loop, and needsCompaction records that
                            // null slots exist.
                            ArrayList listeners = element.endListeners;

                            element.running = false;
                            AnimationScheduler activeScheduler = AnimationEntry.getScheduler();
                            activeScheduler.map.remove(element);
                            ArrayList remove = activeScheduler.callbacks;
                            int num = remove.indexOf(element);
                            if (num >= 0) {
                                remove.set(num, null);
                                activeScheduler.needsCompaction = true;
                            }
                            // Reset to 0 so that a later restart takes the first-frame path above
                            // again.
                            element.lastFrameTime = 0L;

                            for (int num2 = 0; num2 < listeners.size(); ++num2) {
                                if (listeners.get(num2) != null) {
                                    listeners.get(num2).getClass();
                                    DiagnosticLog.fail();
                                    return;
                                }
                            }

                            // Walks backward so that each removal shifts only indexes that have
                            // already been visited.
                            for (int num2 = listeners.size() - 1; num2 >= 0; num2--) {
                                if (listeners.get(num2) == null) {
                                    listeners.remove(num2);
                                }
                            }
                        }
                    }

                    // Null slots are dropped in one backward pass after the frame loop, when no
                    // index loop is still walking the list.
                    if (animationScheduler.needsCompaction) {
                        for (int index = list.size() - 1; index >= 0; index--) {
                            if (list.get(index) == null) {
                                list.remove(index);
                            }
                        }

                        // With nothing left to animate on API 33 and up, the duration scale
                        // listener is unregistered and its reference cleared.
                        if (list.size() == 0) {
                            if (Build.VERSION.SDK_INT >= 33) {
                                ScriptEngine animationContext = animationScheduler.durationScaleHolder;
                                ValueAnimator.unregisterDurationScaleChangeListener((DurationListener) animationContext.listener);
                                animationContext.listener = null;
                            }
                        }

                        animationScheduler.needsCompaction = false;
                    }

                    // Posts another frame callback wrapping frameTask only while entries remain,
                    // so ticking stops by itself once the list is empty.
                    if (list.size() > 0) {
                        MultiHolder frameController = animationScheduler.choreographerHolder;
                        DispatchRunnable2 callbackHolder = animationScheduler.frameTask;

                        Choreographer choreographer = (Choreographer) frameController.first;
                        choreographer.postFrameCallback(new FrameCallback(callbackHolder));
                    }


                    break;
                }

            }
            case 4: {
                // Reloads the image view's animation only when one is set.
                AnimationImageView animationImageView = (AnimationImageView) ((DispatchingReceiver)this.target).target;

                if (animationImageView.animation != null) {
                    animationImageView.loadAnimation(animationImageView.getContext());
                }
                break;
            }
            case 5: {
                // Rethrows the stored throwable on the thread running this task. An
                // OutOfMemoryError becomes a new OutOfMemoryError with a hint message and the
                // original as its cause; anything else is wrapped in a RuntimeException.
                Throwable throwable = (Throwable) this.target;
                if (throwable instanceof OutOfMemoryError) {
                    OutOfMemoryError t = new OutOfMemoryError("Firestore (" + "24.10.2" + ") ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    t.initCause(throwable);
                    throw t;
                } else {
                    throw new RuntimeException("Internal error in Cloud Firestore (" + "24.10.2" + ").", throwable);
                }
            }
            case 6: {
                // checkThread on the parent queue runs first. The task runs only while its future
                // is still set, and is marked done before it runs.
                QueuedTask scheduler = (QueuedTask) this.target;
                ((WorkQueue) scheduler.parent).checkThread();

                ScheduledFuture scheduledFuture = (ScheduledFuture) (scheduler.future);
                if (scheduledFuture != null) {
                    scheduler.markDone();
                    Runnable command = (Runnable) scheduler.task;
                    command.run();
                }
                break;
            }
            case 7: {
                BackgroundDownloadJob.start((BackgroundDownloadInitializer) this.target);

                break;
            }
            case 8: {
                LibraryHolder libraryHolder = (LibraryHolder) this.target;
                // Finishes the current entry unless its status shows it finished or cancelled.
                // current is then cleared in every case, including when there is no entry.
                LibraryEntry registry = libraryHolder.entry;
                if (registry != null) {
                    LibraryStatus currentLifecycle = (LibraryStatus) registry.status;
                    if (!currentLifecycle.finished && !currentLifecycle.cancelled) {
                        registry.finish();
                    }
                }

                libraryHolder.current = null;
                break;
            }
            case 9: {
                // An index of -1 leaves no thumb active, and invalidate redraws the slider in that
                // state.
                SeekSliderView seekSliderView = (SeekSliderView) this.target;
                seekSliderView.setActiveThumbIndex(-1);
                seekSliderView.invalidate();
                break;
            }
            case 10: {
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) target;
                // Setting the same alignment rebuilds the keylines for the new size.
                carouselLayoutManager.setCarouselAlignment(carouselLayoutManager.getCarouselAlignment());
                break;
            }
            case 11: {
                PanelController panelController = (PanelController) this.target;
                panelController.update(true);
                break;
            }
            case 12: {
                androidx.activity.ComponentActivity componentActivity = (androidx.activity.ComponentActivity) this.target;
                componentActivity.invalidateOptionsMenu();
                break;
            }
            case 13: {
                DrawDeferredExecutor drawDeferredExecutor = (DrawDeferredExecutor) this.target;
                // The action is cleared only after it runs, so if it throws it stays pending.
                if (drawDeferredExecutor.pendingAction != null) {
                    Runnable pendingAction = drawDeferredExecutor.pendingAction;
                    pendingAction.run();
                    drawDeferredExecutor.pendingAction = null;
                }
                break;
            }
            case 14: {
                TaskRunner.runTasks((TaskRunner) this.target);
                break;
            }
            case 15: {
                PopupHolder popupHolder = (PopupHolder) this.target;
                // updateState receives the new showing flag while popupShown still holds the
                // previous value. The field is updated only afterwards.
                boolean isPopupShowing = popupHolder.autoCompleteView.isPopupShowing();
                popupHolder.updateState(isPopupShowing);
                popupHolder.popupShown = isPopupShowing;
                break;
            }
            case 16: {
                // Kind 16 targets are intents, as set by the intent constructor.
                Intent intent = (Intent) this.target;
                IntentHandler.handle(intent);
                break;
            }
            case 17: {
                ServiceHost serviceHost = (ServiceHost) this.target;
                // Switches the engine's current user to QueryKey.DEFAULT. checkState first
                // requires the sync engine to exist.
                QueryKey user = QueryKey.DEFAULT;
                boolean initialized;

                if (serviceHost.syncEngine != null) {
                    initialized = true;
                } else {
                    initialized = false;
                }

                Logger4.checkState(initialized, "SyncEngine not yet initialized");
                ParcelHelper.logMessage(1, "FirestoreClient", "Credential changed. Current user: %s", new Object[]{null});

                Object previousUser = ((SyncEngine) serviceHost.syncEngine).currentUser;
                ((SyncEngine) serviceHost.syncEngine).currentUser = user;

                // Only a real user change cancels pending-write waiters and reloads local state.
                // An equal user skips straight to the stream restart check.
                if (!previousUser.equals(user)) {
                    HashMap pendingWrites = ((SyncEngine) serviceHost.syncEngine).pendingWriteCallbacks;
                    Iterator entryIterator = pendingWrites.entrySet().iterator();

                    // Every waiter in every pending-write list gets the same cancellation error,
                    // and the map is emptied afterwards.
                    while (entryIterator.hasNext()) {
                        Object callbacks = ((Map.Entry) entryIterator.next()).getValue();
                        Iterator callbackIterator = ((List) callbacks).iterator();

                        while (callbackIterator.hasNext()) {

                            DataException error = new DataException("\'waitForPendingWrites\' task is cancelled due to User change.");
                            TaskSource taskSource = (TaskSource) callbackIterator.next();
                            Logger4.checkState(StatusCode.CANCELLED != StatusCode.OK, "A FirebaseFirestoreException should never be thrown for OK");

                            taskSource.setException(error);
                        }
                    }

                    pendingWrites.clear();
                    QueryCoordinator localStore = ((SyncEngine) serviceHost.syncEngine).localStore;
                    // Mutation batches are read both before and after the local store is
                    // reinitialized for the new user and its index manager and mutation queue are
                    // started, so keys touched by either set of batches are collected.
                    List batchesBefore = ((List) ((IndexRefresher) localStore.tertiaryAnchors).getAllBatches());
                    localStore.initialize(user);
                    ((MigrationDatabase) localStore.primaryAnchors).runTransaction(new IndexTask(localStore, 0), "Start IndexManager");
                    ((MigrationDatabase) localStore.primaryAnchors).runTransaction(new IndexTask(localStore, 1), "Start MutationQueue");
                    List batchesAfter = ((List) ((IndexRefresher) localStore.tertiaryAnchors).getAllBatches());
                    OrderedSet changedKeys = DocumentKey.EMPTY_KEY_SET;
                    Iterator listIterator = Arrays.asList(new List[]{batchesBefore, batchesAfter}).iterator();

                    // The keys from both batch lists are gathered into changedKeys by reassigning
                    // the result of each insert. The documents for those keys are then emitted as
                    // changes.
                    while (listIterator.hasNext()) {
                        Object batches = listIterator.next();
                        Iterator batchIterator = ((List) batches).iterator();

                        while (batchIterator.hasNext()) {
                            Object batch = batchIterator.next();
                            Iterator mutationIterator = ((MutationEntry) batch).entries.iterator();

                            while (mutationIterator.hasNext()) {
                                Object mutation = mutationIterator.next();
                                changedKeys = changedKeys.insert(((Mutation) mutation).key);
                            }
                        }
                    }

                    ((SyncEngine) serviceHost.syncEngine).emitChanges(((LocalDocuments) localStore.secondaryRadii).getDocuments(changedKeys), null);
                }

                // Streams restart whenever the network is enabled, whether or not the user
                // changed.
                if (((SyncEngine) serviceHost.syncEngine).remoteStore.networkEnabled) {
                    ParcelHelper.logMessage(1, "RemoteStore", "Restarting streams for new credential.");
                    ((SyncEngine) serviceHost.syncEngine).remoteStore.restartStreams();
                }
                break;
            }
            case 18: {

                FontsContractCompat.FontInfo travelFontInfo = null;

                FontLoader fontLoader = (FontLoader) this.target;
                Object stateLock = fontLoader.lock;
                synchronized (stateLock) {
                    // Returns early when no callback is registered, checking under the loader's
                    // lock.
                    if (fontLoader.callback == null) {
                        return;
                    }
                }

                Throwable oobError = null;

                try {
                    // Any throw while fetching, building the typeface or reading metadata lands in
                    // the catch below, which reports onFailed and cleans up.
                    travelFontInfo = fontLoader.fetchFonts();
                    int resultCode = travelFontInfo.getResultCode();
                    if (resultCode == 2) {
                        Object resultLock = fontLoader.lock;
                        synchronized(resultLock) {
                        }

                    }

                    // Only result code 0 continues; every other code becomes an exception.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    } else {
                        Typeface typefaceFromFontInfo;
                        ByteBuffer bufferVar;
                        MetadataRepo bufferEmojiCompat;
                        try {
                            // Each Trace.beginSection is paired with an endSection in a finally,
                            // so the sections stay balanced when a step throws.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            FontRequestEmojiCompatConfig.FontProviderHelper fontHelper = fontLoader.fontHelper;
                            Context context = fontLoader.context;
                            fontHelper.getClass();
                            FontsContractCompat.FontInfo[] fonts = new FontsContractCompat.FontInfo[]{travelFontInfo};
                            String buildtypeface = "TypefaceCompat.createFromFontInfo";

                            Trace.beginSection(buildtypeface);

                            try {
                                typefaceFromFontInfo = TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                            } finally {
                                Trace.endSection();
                            }

                            // The font file is memory-mapped from the font's URI. Both the buffer
                            // and the typeface must exist before metadata can be read.
                            bufferVar = TypefaceCompatUtil.mmap(fontLoader.context, null, travelFontInfo.getUri());
                            if ((bufferVar == null) || typefaceFromFontInfo == null) {
                                throw new RuntimeException("Unable to open file.");
                            }

                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                // Reads the emoji metadata from the font file and pairs it with the typeface.
                                bufferEmojiCompat = MetadataRepo.create(typefaceFromFontInfo, bufferVar);
                            } finally {
                                Trace.endSection();
                            }
                        } finally {
                            Trace.endSection();
                        }

                        Object loadedLock = fontLoader.lock;
                        // The callback is read again under the lock, since it may have been
                        // cleared while the font loaded, and it is invoked only if still set.
                        synchronized(loadedLock) {
                            EmojiCompat.MetadataRepoLoaderCallback loadedCallback = fontLoader.callback;
                            if (loadedCallback != null)  {
                                loadedCallback.onLoaded(bufferEmojiCompat);
                            }
                        }

                        // cleanUp runs on both the success path and the failure path.
                        fontLoader.cleanUp();
                    }
                } catch (Throwable err) {
                    oobError = err;
                    Object failedLock = fontLoader.lock;
                    synchronized (failedLock) {
                        EmojiCompat.MetadataRepoLoaderCallback failedCallback = fontLoader.callback;
                        if (failedCallback != null) {
                            failedCallback.onFailed(oobError);
                        }
                    }

                    fontLoader.cleanUp();
                }
                break;
            }
            case 19: {
                ToggleState state = (ToggleState) this.target;
                boolean active = state.active;
                // Keeps active only if it was active and not held: active true with held true
                // gives false, and active false stays false.
                state.active = (!active || !state.held) && active;
                break;
            }
            case 20: {
                MultiHolder multiHolder = (MultiHolder) this.target;
                // Runs the backfill transaction and logs how many documents it wrote. getClass on
                // the count throws NullPointerException if the transaction returned null.
                QueryResult indexing = (QueryResult) multiHolder.second;
                MigrationDatabase database = (MigrationDatabase) indexing.persistence;
                ResultCallback5 backfillTask = new ResultCallback5(14, indexing);
                Integer indexedDocumentsCount = (Integer) database.runTransactionWithResult("Backfill Indexes", backfillTask);
                indexedDocumentsCount.getClass();
                ParcelHelper.logMessage(1, "IndexBackfiller", "Documents written: %s", indexedDocumentsCount);
                WorkQueue scheduler = (WorkQueue) multiHolder.first;
                // Reschedules itself with the same holder after 60000 ms, so backfill repeats once
                // a minute on the work queue.
                scheduler.schedule(Timeouts.INDEX_BACKFILL, 60000L, new DispatchRunnable2(20, multiHolder));
                break;
            }
            case 21: {
                CancellableJob cancellableJob = (CancellableJob) this.target;
                // A null job is skipped; otherwise it is cancelled with a null argument.
                if (cancellableJob != null) {
                    cancellableJob.cancel(null);
                }
                break;
            }
            case 22: {
                GcScheduler flagBuilder = (GcScheduler) this.target;
                QueryCoordinator queryCoordinator = (QueryCoordinator) flagBuilder.localStore;
                GarbageCollector databaseId = (GarbageCollector) flagBuilder.collector;
                // Garbage collection runs as a named transaction against the local store's
                // persistence.
                ComponentFactory collectTask = new ComponentFactory(queryCoordinator, 12, databaseId);

                MigrationDatabase persistence = (MigrationDatabase) queryCoordinator.primaryAnchors;
                GarbageResult info = (GarbageResult) persistence.runTransactionWithResult("Collect garbage", collectTask);

                flagBuilder.started = true;
                WorkQueue scheduler = (WorkQueue) flagBuilder.scheduler;
                // Marks the scheduler started and queues the next run after 300000 ms, five
                // minutes, with the same target.
                scheduler.schedule(Timeouts.GARBAGE_COLLECTION, 300000L, new DispatchRunnable2(22, flagBuilder));
                break;
            }
            case 23: {
                MaterialButton materialButton = (MaterialButton) this.target;
                // The library's own step here has no public form in material 1.12; refreshing
                // the drawable state is the public step that re-applies the button's look.
                materialButton.refreshDrawableState();
                break;
            }
            case 24: {
                MyMethods helper = (MyMethods) this.target;
                // Writing null through putString removes the key from the preferences, and apply
                // writes in the background.
                helper.place.edit().putString("return_application_package", null).apply();
                break;
            }
            case 25: {
                NotificationListener notificationListener = (NotificationListener) this.target;
                notificationListener.refreshSession(false);
                break;
            }
            case 26: {
                NotificationListener14 notificationListener14 = ((DispatchingTimerTask)this.target).listener;
                // Broadcasts a widget update only when the audio manager's music state differs
                // from the cached PlayerWidgetFragment.isPlaying, storing the new state first. A
                // null audio manager skips everything, and a null dispatcher skips only the
                // broadcast.
                AudioManager audioManager = notificationListener14.audioManager;
                if (audioManager != null) {
                    boolean isMusicActive = audioManager.isMusicActive();
                    if (isMusicActive != PlayerWidgetFragment.isPlaying) {
                        AudioManager audioManager2 = notificationListener14.audioManager;
                        PlayerWidgetFragment.isPlaying = audioManager2.isMusicActive();
                        LocalBroadcaster localBroadcastManager = notificationListener14.dispatcher;
                        if (localBroadcastManager != null) {
                            localBroadcastManager.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                        }
                    }
                }
                break;
            }
            case 27: {
                TrackMapFragment trackMapFragment = (TrackMapFragment) this.target;
                // Moves the marker to the latest point and redraws the map only when both are
                // known.
                if (trackMapFragment.lastSegment != null && trackMapFragment.lastPoint != null) {
                    Marker miniMarker = trackMapFragment.lastSegment;
                    LatLngHolder captureLat = trackMapFragment.lastPoint;

                    miniMarker.setPosition(captureLat);

                    trackMapFragment.mapView.invalidate();
                }
                break;
            }
            case 28: {

                RetryTimer timer = (RetryTimer) this.target;
                // The timer has fired, so its handle is cleared first. checkState then requires
                // state 1, because leaving that state should have cancelled the timer, before the
                // missing response is logged and the timer moves to state 3.
                timer.timeout = null;

                boolean isTimeoutCheck;
                if (timer.state == 1) {
                    isTimeoutCheck = true;
                } else {
                    isTimeoutCheck = false;
                }

                Logger4.checkState(isTimeoutCheck, "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                timer.logError("Backend didn't respond within 10 seconds\n");
                timer.transition(3);
                break;
            }
            default: {
                // Every kind without its own case lands here. ON_PAUSE is sent when resumedCount
                // is 0, and ON_STOP only when startedCount is 0 and a pause has already been sent,
                // so stop is never sent before pause.
                ProcessOwner dispatcher = (ProcessOwner) this.target;
                androidx.lifecycle.LifecycleRegistry lifecycle = dispatcher.registry;

                if (dispatcher.resumedCount == 0) {
                    dispatcher.pauseSent = true;
                    lifecycle.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }

                if (dispatcher.startedCount == 0 && dispatcher.pauseSent) {
                    lifecycle.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    dispatcher.stopSent = true;
                }
            }
        }
    }

    /**
     * General constructor, pairing any kind with the target its branch expects.
     */
    public DispatchRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}

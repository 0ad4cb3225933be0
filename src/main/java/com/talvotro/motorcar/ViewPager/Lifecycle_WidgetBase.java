/*
 * Adds and removes the fragments that display widget elements, following the lifecycle registry of
 * the owning widget fragment. Methods annotated with RetainedTag are matched to lifecycle events.
 * Only LibOnStart does work: it replays the operations that addWidget, removeWidget and
 * removeAllWidgets queued while the state was below STARTED. Fragment lookups use keys from
 * CodecAdapter.buildContainerKey over the container id and the element, and missing fragments come
 * from CodecAdapter.createFragment. toggleWidgets reconciles a whole element list in one call.
 */
package com.talvotro.motorcar.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackStackRecord;
import unnamed.BaseFragment;
import unnamed.CodecAdapter;
import unnamed.FragmentManager;
import unnamed.LifecycleEvent;
import unnamed.LifecycleRegistry;
import unnamed.LifecycleState;
import unnamed.Logger3;
import unnamed.RetainedTag;
import unnamed.WidgetElement;
import unnamed.WidgetFragment3;
import unnamed.WidgetLifecycleObserver;
import unnamed.WidgetOperation;

public class Lifecycle_WidgetBase implements WidgetLifecycleObserver {
    /**
     * Stays null until getHelper first runs, and is reused after that.
     */
    public CodecAdapter codecAdapter;
    public final FragmentManager fragmentManager;
    public final LifecycleRegistry lifecycle;
    /**
     * Holds queued WidgetOperation objects with the newest at index 0; a "remove_all" entry
     * carries only its action and no id or element.
     */
    public final ArrayList pendingOperations = new ArrayList();

    public Lifecycle_WidgetBase(FragmentManager fragmentManager2, WidgetFragment3 widgetFragment3) {
        this.fragmentManager = fragmentManager2;
        this.lifecycle = widgetFragment3.lifecycleRegistry;
    }

    /**
     * Each RetainedTag names the lifecycle event its method answers; the pause, resume, stop,
     * create and destroy handlers are all empty.
     */
    @RetainedTag(LifecycleEvent.ON_PAUSE)
    public void LibOnPause() {
    }

    @RetainedTag(LifecycleEvent.ON_RESUME)
    public void LibOnResume() {
    }

    @RetainedTag(LifecycleEvent.ON_START)
    public void LibOnStart() {
        ArrayList arrayList = this.pendingOperations;
        if (!arrayList.isEmpty()) {
            // Replays queued operations, newest index first, while the owner is at least started
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                // The state is rechecked for each entry, so if it falls during replay the
                // remaining entries stay queued for the next start.
                if (this.lifecycle.state.compareTo(LifecycleState.STARTED) < 0) {
                    break;
                }
                WidgetOperation widgetOperation = (WidgetOperation) arrayList.get(size);
                String str = widgetOperation.action;
                switch (str) {
                    case "remove":
                        removeWidget(widgetOperation.widgetId, widgetOperation.element);
                        break;
                    case "add":
                        addWidget(widgetOperation.widgetId, widgetOperation.element);
                        break;
                    case "remove_all":
                        removeAllWidgets();
                        break;
                    default:
                        break;
                }
                // The highest index is the oldest entry, so replay follows the order of queueing,
                // and removing from the end leaves the lower indices valid.
                arrayList.remove(size);
            }
        }
    }

    @RetainedTag(LifecycleEvent.ON_STOP)
    public void LibOnStop() {
    }

    @RetainedTag(LifecycleEvent.ON_CREATE)
    public void init() {
    }

    public final void addWidget(int i, WidgetElement widgetElement) {
        // The threshold here is STARTED rather than RESUMED; below it, the request is queued at
        // index 0 and replayed by LibOnStart.
        if (this.lifecycle.state.compareTo(LifecycleState.STARTED) < 0) {
            WidgetOperation widgetOperation = new WidgetOperation();
            widgetOperation.widgetId = i;
            widgetOperation.element = widgetElement;
            widgetOperation.action = "add";
            this.pendingOperations.add(0, widgetOperation);
            return;
        }
        getHelper().getClass();
        String buildContainerKey = CodecAdapter.buildContainerKey(i, widgetElement);
        FragmentManager fragmentManager2 = this.fragmentManager;
        // Three cases follow. An existing fragment held in the back stack is removed and added
        // again. An existing fragment outside the back stack is added again under the same key. A
        // missing fragment is created and added.
        BaseFragment findFragmentByTag = fragmentManager2.findFragmentByTag(buildContainerKey);
        if (findFragmentByTag != null) {
            if (findFragmentByTag.isInBackStack()) {
                // Remove the fragment right away, then add it again
                BackStackRecord backStackRecord = new BackStackRecord(fragmentManager2);
                backStackRecord.remove(findFragmentByTag);
                // When the removal record is not marked for the back stack, back-stack use is
                // forbidden and the record is enqueued directly with the manager. A second record
                // then adds the same fragment back under the same key. Otherwise only a warning is
                // logged and nothing is re-added.
                if (!backStackRecord.addToBackStack) {
                    backStackRecord.allowAddToBackStack = false;
                    backStackRecord.manager.enqueueAction(backStackRecord, false);
                    getHelper().getClass();
                    BackStackRecord addRecord = new BackStackRecord(fragmentManager2);
                    addRecord.doAddOp(i, findFragmentByTag, CodecAdapter.buildContainerKey(i, widgetElement), 1);
                    addRecord.commitInternal(false);
                    return;
                }
                Logger3.warn("This transaction is already being added to the back stack");
                return;
            }
            try {
                BackStackRecord backStackRecord2 = new BackStackRecord(fragmentManager2);
                getHelper().getClass();
                backStackRecord2.doAddOp(i, findFragmentByTag, CodecAdapter.buildContainerKey(i, widgetElement), 1);
                backStackRecord2.commitInternal(false);
            } catch (Exception e) {
            }
        } else {
            getHelper().getClass();
            // No fragment has this key yet, so CodecAdapter builds one for this element and
            // container id.
            BaseFragment createFragment = CodecAdapter.createFragment(fragmentManager2, widgetElement, i);
            try {
                BackStackRecord backStackRecord3 = new BackStackRecord(fragmentManager2);
                getHelper().getClass();
                backStackRecord3.doAddOp(i, createFragment, CodecAdapter.buildContainerKey(i, widgetElement), 1);
                backStackRecord3.commitInternal(false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the cached adapter, or creates one with argument 7 on the first call and stores it
     * for all later calls.
     */
    public final CodecAdapter getHelper() {
        CodecAdapter helper = this.codecAdapter;
        if (helper != null) {
            return helper;
        }
        CodecAdapter created = new CodecAdapter(7);
        this.codecAdapter = created;
        return created;
    }

    public final void removeWidget(int i, WidgetElement widgetElement) {
        if (this.lifecycle.state.compareTo(LifecycleState.STARTED) < 0) {
            WidgetOperation widgetOperation = new WidgetOperation();
            widgetOperation.widgetId = i;
            widgetOperation.element = widgetElement;
            widgetOperation.action = "remove";
            this.pendingOperations.add(0, widgetOperation);
            return;
        }
        getHelper().getClass();
        String buildContainerKey = CodecAdapter.buildContainerKey(i, widgetElement);
        FragmentManager fragmentManager2 = this.fragmentManager;
        BaseFragment findFragmentByTag = fragmentManager2.findFragmentByTag(buildContainerKey);
        // When no fragment has the key, nothing is removed.
        if (findFragmentByTag != null) {
            try {
                BackStackRecord backStackRecord = new BackStackRecord(fragmentManager2);
                backStackRecord.remove(findFragmentByTag);
                backStackRecord.commitInternal(false);
            } catch (Exception e) {
            }
        }
    }

    public final void removeAllWidgets() {
        // The queued entry carries only the "remove_all" action, because this operation takes no
        // id or element.
        if (this.lifecycle.state.compareTo(LifecycleState.STARTED) < 0) {
            WidgetOperation widgetOperation = new WidgetOperation();
            widgetOperation.action = "remove_all";
            this.pendingOperations.add(0, widgetOperation);
            return;
        }
        FragmentManager fragmentManager2 = this.fragmentManager;
        fragmentManager2.getClass();
        // Every fragment the manager lists goes into one removal record, which is committed once;
        // with an empty list the record is committed with no removals.
        List addedFragments = fragmentManager2.getFragments();
        BackStackRecord backStackRecord = new BackStackRecord(fragmentManager2);
        for (int i = 0; i < addedFragments.size(); i++) {
            backStackRecord.remove((BaseFragment) addedFragments.get(i));
        }
        backStackRecord.commitInternal(false);
    }

    @RetainedTag(LifecycleEvent.ON_DESTROY)
    public void cleanup() {
    }

    public final void toggleWidgets(int i, ArrayList arrayList) {
        // Unlike the other changing methods, an early call here is ignored rather than queued.
        if (this.lifecycle.state.compareTo(LifecycleState.STARTED) < 0) {
            return;
        }
        FragmentManager fragmentManager2 = this.fragmentManager;
        // Example: with elements A and B, and fragments present for A and C, A's fragment is
        // struck from the list, B's fragment is created and added, and C stays in the list and is
        // removed at the end.
        List addedFragments = fragmentManager2.getFragments();
        // Adds missing widget fragments; fragments already present are dropped from the list
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            WidgetElement widgetElement = (WidgetElement) arrayList.get(i2);
            getHelper().getClass();
            BaseFragment findFragmentByTag = fragmentManager2.findFragmentByTag(CodecAdapter.buildContainerKey(i, widgetElement));
            if (findFragmentByTag != null) {
                addedFragments.remove(findFragmentByTag);
            } else {
                // Each missing element gets its own record and commit, keyed by the same container
                // id that was used for the lookup.
                BackStackRecord backStackRecord = new BackStackRecord(fragmentManager2);
                getHelper().getClass();
                BaseFragment createFragment = CodecAdapter.createFragment(fragmentManager2, widgetElement, i);
                getHelper().getClass();
                backStackRecord.doAddOp(i, createFragment, CodecAdapter.buildContainerKey(i, widgetElement), 1);
                backStackRecord.commitInternal(false);
            }
        }
        // The entries left in the list are added fragments that matched no element. All of them
        // are removed in one record.
        if (!addedFragments.isEmpty()) {
            BackStackRecord backStackRecord2 = new BackStackRecord(fragmentManager2);
            for (Object stale : addedFragments) backStackRecord2.remove((BaseFragment) stale);
            backStackRecord2.commitInternal(false);
        }
    }
}

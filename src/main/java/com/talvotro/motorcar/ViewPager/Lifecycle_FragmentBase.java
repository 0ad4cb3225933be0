/*
 * Keeps the widget fragments of an edit screen in step with its containers, following the owner's
 * lifecycle. addFragment, removeFragment and replaceFragment act at once only when the shared
 * lifecycle registry is at least RESUMED. Before that, each one records a FragmentOperation at
 * index 0 of pendingOperations and returns. onResume drains that list through the same three
 * methods and stops if the state is below STARTED. Fragments are found by a tag built from the
 * container id argument and the container's own id, so add, remove and replace of the same pair
 * reach the same fragment.
 */
package com.talvotro.motorcar.ViewPager;

import android.os.Bundle;

import java.util.ArrayList;

import unnamed.BackStackRecord;
import unnamed.FragmentManager;
import unnamed.FragmentOperation;
import unnamed.LifecycleCallbacks;
import unnamed.LifecycleProvider;
import unnamed.LifecycleRegistry;
import unnamed.LifecycleState;
import unnamed.SaveLoadContainer;
import unnamed.WidgetEditFragment;
import unnamed.WidgetFragment3;

/**
 * Receives the lifecycle callbacks of the edit fragment whose registry it reads; only onResume
 * does any work, and every other callback is empty.
 */
public class Lifecycle_FragmentBase implements LifecycleCallbacks {
    public final FragmentManager fragmentManager;
    /**
     * This is the edit fragment's own registry, read here on each call to decide whether to act
     * now or to queue.
     */
    public final LifecycleRegistry lifecycle;
    /**
     * Holds queued FragmentOperation objects with the newest at index 0, because every queueing
     * path inserts there; entries are cast back when replayed.
     */
    public final ArrayList pendingOperations = new ArrayList();

    public Lifecycle_FragmentBase(FragmentManager fragmentManager2, WidgetEditFragment widgetEditFragment) {
        this.fragmentManager = fragmentManager2;
        this.lifecycle = widgetEditFragment.lifecycleRegistry;
    }

    @Override
    public final void onCreate(LifecycleProvider lifecycleProvider) {
    }

    @Override
    public final void onResume(LifecycleProvider lifecycleProvider) {
        ArrayList arrayList = this.pendingOperations;
        if (!arrayList.isEmpty()) {
            // Replays queued operations, newest index first, while the owner is at least started
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                // The state is checked before each entry, so if it drops during replay the
                // remaining entries stay queued for a later onResume.
                if (this.lifecycle.state.compareTo(LifecycleState.STARTED) < 0) {
                    break;
                }
                FragmentOperation fragmentOperation = (FragmentOperation) arrayList.get(size);
                String str = fragmentOperation.action;
                // An action string other than the three known ones does nothing, but its entry is
                // still removed below.
                switch (str) {
                    case "remove":
                        removeFragment(fragmentOperation.containerId, fragmentOperation.container);
                        break;
                    case "add":
                        addFragment(fragmentOperation.containerId, fragmentOperation.container);
                        break;
                    case "replace":
                        replaceFragment(fragmentOperation.containerId, fragmentOperation.container);
                        break;
                    default:
                        break;
                }
                // Removing the last index keeps the lower indices valid for the rest of the loop;
                // since index size-1 is the oldest entry, operations replay in the order they were
                // queued.
                arrayList.remove(size);
            }
        }
    }

    @Override
    public final void onPause(LifecycleProvider lifecycleProvider) {
    }

    /**
     * Example: containerId 5 with a container whose id is 12 gives the tag "5id12"; all three
     * operations look fragments up by this tag.
     */
    public static String makeFragmentTag(int i, SaveLoadContainer container) {
        return i + "id" + container.id;
    }

    public final void addFragment(int i, SaveLoadContainer container) {
        // Below RESUMED, the request is parked in the queue instead of touching the
        // FragmentManager.
        if (this.lifecycle.state.compareTo(LifecycleState.RESUMED) < 0) {
            FragmentOperation fragmentOperation = new FragmentOperation();
            fragmentOperation.containerId = i;
            fragmentOperation.container = container;
            fragmentOperation.action = "add";
            this.pendingOperations.add(0, fragmentOperation);
            return;
        }
        String makeFragmentTag = makeFragmentTag(i, container);
        FragmentManager fragmentManager2 = this.fragmentManager;
        WidgetFragment3 widgetFragment3 = (WidgetFragment3) fragmentManager2.findFragmentByTag(makeFragmentTag);
        // A newly created fragment gets the container's id under "WidgetID" as its argument, while
        // a fragment that is found keeps its existing arguments.
        if (widgetFragment3 == null) {
            widgetFragment3 = new WidgetFragment3();
            Bundle bundle = new Bundle();
            bundle.putInt("WidgetID", container.id);
            widgetFragment3.setArguments(bundle);
        }
        // A fragment already added is not added a second time. One taken off the page (a moved
        // widget), which its back-stack entry keeps, is added again.
        if (!widgetFragment3.isAdded()) {
            try {
                BackStackRecord backStackRecord = new BackStackRecord(fragmentManager2);
                // The add is committed only when the record permits back-stack entries; it is then
                // marked for the back stack with no name.
                if (backStackRecord.allowAddToBackStack) {
                    backStackRecord.addToBackStack = true;
                    backStackRecord.name = null;
                    backStackRecord.doAddOp(i, widgetFragment3, makeFragmentTag(i, container), 1);
                    backStackRecord.commitInternal(false);
                    return;
                }
                // This exception is thrown inside the try, so it lands in the catch below and
                // addFragment does not propagate it.
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            } catch (Exception e) {
            }
        }
    }

    public final void removeFragment(int i, SaveLoadContainer container) {
        if (this.lifecycle.state.compareTo(LifecycleState.RESUMED) < 0) {
            FragmentOperation fragmentOperation = new FragmentOperation();
            fragmentOperation.containerId = i;
            fragmentOperation.container = container;
            fragmentOperation.action = "remove";
            this.pendingOperations.add(0, fragmentOperation);
            return;
        }
        String makeFragmentTag = makeFragmentTag(i, container);
        FragmentManager fragmentManager2 = this.fragmentManager;
        WidgetFragment3 widgetFragment3 = (WidgetFragment3) fragmentManager2.findFragmentByTag(makeFragmentTag);
        // When no fragment carries the tag, nothing happens; the removal record is not marked for
        // the back stack.
        if (widgetFragment3 != null) {
            try {
                BackStackRecord backStackRecord = new BackStackRecord(fragmentManager2);
                backStackRecord.remove(widgetFragment3);
                backStackRecord.commitInternal(false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onStart(LifecycleProvider lifecycleProvider) {
    }

    public final void replaceFragment(int i, SaveLoadContainer container) {
        if (this.lifecycle.state.compareTo(LifecycleState.RESUMED) < 0) {
            FragmentOperation fragmentOperation = new FragmentOperation();
            fragmentOperation.containerId = i;
            fragmentOperation.container = container;
            fragmentOperation.action = "replace";
            this.pendingOperations.add(0, fragmentOperation);
            return;
        }
        // Replace runs no transaction: it asks the existing fragment to save and animate, and does
        // nothing if no fragment has the tag.
        WidgetFragment3 widgetFragment3 = (WidgetFragment3) this.fragmentManager.findFragmentByTag(makeFragmentTag(i, container));
        if (widgetFragment3 != null) {
            widgetFragment3.saveAndAnimate();
        }
    }

    @Override
    public final void onStop(LifecycleProvider lifecycleProvider) {
    }

    @Override
    public final void onDestroy(LifecycleProvider lifecycleProvider) {
    }
}

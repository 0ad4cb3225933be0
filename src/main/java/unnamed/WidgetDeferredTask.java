/*
 * A runnable a container frame posts to run a later step of a page change, where kind picks the
 * step. Step 0 rebuilds the frame for the container's current page from the activity's element
 * list and, during a move, fades it back in with an end listener attached. Step 1 clears the move
 * flag and lets the page's fragments reach RESUMED again.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;

import com.talvotro.motorcar.MyMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Work a container frame (WidgetFragment3) posts to its handler.
 * <ul>
 * <li>0: shows the container's current page: the element fragments and their guidelines are
 * dropped and the page's elements placed again, then the frame fades back in.</li>
 * <li>1: the page change is over: the frames of the page may resume again.</li>
 * </ul>
 */
public final class WidgetDeferredTask implements Runnable {
    public final WidgetFragment3 fragment;
    /**
     * 0 rebuilds the page and 1 ends the page change; any other value does nothing.
     */
    public final int kind;

    public WidgetDeferredTask(WidgetFragment3 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WidgetFragment3 frame = this.fragment;
        switch (kind) {
            case 0: {
                // Posted work can run after the frame has lost its views or its container; then
                // nothing is rebuilt.
                if (frame.FullScreen == null || frame.widgetBase == null || frame.getWidget() == null) return;
                frame.getWidgetLifecycle().removeAllWidgets();
                // Only the guidelines are taken out here; the element views leave with their
                // fragments.
                for (int i = frame.widgetBase.getChildCount() - 1; i >= 0; i--) {
                    // Children are visited from the last index down, so removing one never shifts
                    // those still to be checked.
                    View child = frame.widgetBase.getChildAt(i);
                    if (child instanceof Guideline) frame.widgetBase.removeView(child);
                }
                // Elements come from the container's current page, so a page number changed before
                // posting is what gets shown.
                ArrayList<WidgetElement> elements = frame.activity.syncModuleElements(frame.getWidgetId(), frame.getWidget().page);
                Collections.sort(elements, new AppComparator(20));
                for (int i = 0; i < elements.size(); i++) {
                    WidgetElement element = elements.get(i);
                    // Fresh guidelines get fresh ids.
                    element.leftId = -1;
                    // Ids left from the previous page would point at guidelines already removed
                    // above, so all four are reset before addGuidelines.
                    element.topId = -1;
                    element.rightId = -1;
                    element.bottomId = -1;
                    frame.addGuidelines(element);
                }
                // The fade runs only as part of a page move; a plain rebuild shows the new page
                // without animation.
                if (WidgetFragment3.move_notremoved) {
                    // set_animation picks the fade style and is 0 when never set.
                    AdditiveAnimator animator = MiscUtils.buildFadeAnimator(frame.FullScreen, frame.prefs.getInt("set_animation", 0), false);
                    animator.getAnimator().addListener(new AnimationEndListener(2, frame));
                    animator.start3();
                }
                break;
            }
            case 1: {
                // Cleared first, even when the fragments below cannot be released.
                WidgetFragment3.move_notremoved = false;
                BaseFragment holder = frame.parentFragment;
                // saveAndAnimate held the page's frames at STARTED while the page changed.
                if (holder != null && frame.isAdded() && !MyMethods.isActive) {
                    FragmentHostManager manager = holder.getChildManager();
                    List<BaseFragment> fragments = manager.getFragments();
                    // A single transaction lifts the cap on every child fragment at once.
                    BackStackRecord transaction = new BackStackRecord(manager);
                    for (int i = 0; i < fragments.size(); i++) {
                        transaction.setMaxLifecycle(fragments.get(i), LifecycleState.RESUMED);
                    }
                    transaction.commitInternal(true);
                }
                break;
            }
        }
    }
}

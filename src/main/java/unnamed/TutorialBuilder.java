/*
 * Runs a queue of tutorial steps over an activity's window. start shows the first step as a
 * full-window TutorialView on the decor view, and that view calls back onTargetClicked or
 * onCanceled. Those remove the view, then either show the next queued step or clear the queue. The
 * steps must be in targets before start is called.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A first-run tutorial: shows its steps (TutorialStep) one after the other over the activity, each
 * as a TutorialView pointing at one view. Tapping the target goes on to the next step; a tap
 * elsewhere ends the tutorial when the step is cancelable. The listener hears of each step and of
 * the end.
 */
public class TutorialBuilder {

    /** What the screen hears from a running tutorial. */
    public interface Listener {
        /** Every step was shown and its target tapped. */
        void onSequenceFinish();

        /** The user tapped the target of step (targetClicked) and the next step follows. */
        void onSequenceStep(TutorialStep step, boolean targetClicked);

        /** The user left the tutorial at step by tapping outside its target. */
        void onSequenceCanceled(TutorialStep step);
    }

    public final Activity activity;
    /** The steps still to show, first one first. */
    public final LinkedList targets = new LinkedList();
    public Listener listener;
    /** True from start() until the last step is done or the tutorial is cancelled. */
    public boolean active;
    /** The view of the step on screen, or null. */
    public TutorialView current;

    public TutorialBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Shows the first step; does nothing when there are no steps or the tutorial already runs. */
    public void start() {
        // A second start while the tutorial runs is ignored; steps added in the meantime simply
        // join the running queue.
        if (active || targets.isEmpty()) {
            return;
        }
        active = true;
        showNext();
    }

    /** Shows the next step, or reports the end when none is left. */
    public void showNext() {
        // poll removes the step, and its null on an empty queue is what ends the tutorial.
        TutorialStep step = (TutorialStep) targets.poll();
        if (step == null) {
            active = false;
            current = null;
            if (listener != null) {
                listener.onSequenceFinish();
            }
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        current = new TutorialView(activity, step, this);
        // A match-parent view on the decor view covers everything in the window.
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The target of step was tapped: on to the next step. */
    public void onTargetClicked(TutorialStep step) {
        // The old step's view goes before the listener runs and before the next view is added, so
        // at most one step is on screen.
        removeCurrent();
        if (listener != null) {
            listener.onSequenceStep(step, true);
        }
        showNext();
    }

    /** A tap outside the target of a cancelable step: the tutorial ends here. */
    public void onCanceled(TutorialStep step) {
        removeCurrent();
        targets.clear();
        active = false;
        if (listener != null) {
            listener.onSequenceCanceled(step);
        }
    }

    private void removeCurrent() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}

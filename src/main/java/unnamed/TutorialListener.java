/*
 * Listener whose only action is to advance a saved hint counter when a kind-16 tip finishes. Step
 * and cancel events do nothing, so a cancelled tip does not advance the counter.
 */
package unnamed;

import android.content.Context;

/**
 * Listener of a one-step tip (TutorialBuilder). Made without arguments it only lets the tip close.
 * Kind 16 (target WidgetEditFragment): the edit-button hints of a selected widget are shown one per
 * selection, in steps 1..4 kept in widget_pref "setting_help_widget"; when the user taps the
 * highlighted button the next hint is due, and after the fourth (step 5) none is shown again.
 */
public final class TutorialListener implements TutorialBuilder.Listener {
    public final int kind;
    public final Object target;

    public TutorialListener() {
        this(0, null);
    }

    public TutorialListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSequenceFinish() {
        if (kind == 16) {
            WidgetEditFragment page = (WidgetEditFragment) target;
            // A page that has no activity any more is not counted.
            if (page.myAppCompatActivity == null) return;
            android.content.SharedPreferences prefs = page.myAppCompatActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            // A missing value reads as 1. Each finished tip adds one until the counter reaches 5:
            // 4 becomes 5, and 5 stays 5.
            int step = prefs.getInt("setting_help_widget", 1);
            if (step < 5) {
                prefs.edit().putInt("setting_help_widget", step + 1).apply();
            }
        }
    }

    @Override
    public void onSequenceStep(TutorialStep step, boolean targetClicked) {
    }

    @Override
    public void onSequenceCanceled(TutorialStep step) {
    }
}

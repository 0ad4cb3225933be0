/*
 * Listens to the tutorial sequence for the save tip and records that the tip has been seen when
 * the sequence finishes or is cancelled. Individual steps change nothing.
 */
package unnamed;

import android.content.Context;

/**
 * The one-step tip on the save/load spinner of SaveLoadFragment: once it has been closed, either
 * way, widget_pref "setting_help_save" turns false and the tip is not shown again.
 */
public final class SaveHelpListener implements TutorialBuilder.Listener {
    public final SaveLoadFragment fragment;

    public SaveHelpListener(SaveLoadFragment fragment) {
        this.fragment = fragment;
    }

    private void done() {
        // When the fragment has no settingsActivity, nothing is stored and the tip will show
        // again. apply writes the preference asynchronously.
        if (fragment.settingsActivity != null) {
            fragment.settingsActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                    .putBoolean("setting_help_save", false).apply();
        }
    }

    @Override
    public void onSequenceFinish() {
        done();
    }

    @Override
    public void onSequenceStep(TutorialStep step, boolean targetClicked) {
    }

    @Override
    public void onSequenceCanceled(TutorialStep step) {
        done();
    }
}

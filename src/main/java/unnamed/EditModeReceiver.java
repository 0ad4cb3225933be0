/*
 * Applies broadcasts to a SpeedWidgetFragment3, with the mode fixed at construction deciding how.
 * Mode 0 re-runs the fragment's init for any delivered intent. Every other mode reads the "action"
 * and "tip" extras, then either unregisters the fragment's colorReceiver or recolours its value
 * and parameter views. The receiver shares state with the fragment: its resumed flag, its two
 * views, colorsChanged and colorReceiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EditModeReceiver extends BroadcastReceiver {

    public final SpeedWidgetFragment3 settings;
    /**
     * Only 0 is special; every other value takes the colour-handling branch.
     */
    public final int mode;

    public EditModeReceiver(SpeedWidgetFragment3 fragment, int i) {
        this.mode = i;
        this.settings = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        SpeedWidgetFragment3 speedWidgetFragment3 = this.settings;
        switch (this.mode) {
            case 0:
                if (intent != null) {
                    speedWidgetFragment3.init();
                    return;
                }
                return;
            default:
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("action");
                    String stringExtra2 = intent.getStringExtra("tip");
                    // An exit_edit_mode action takes priority over any tip in the same intent. The
                    // colorReceiver is unregistered through the fragment's broadcast manager and
                    // the tip is ignored.
                    if (stringExtra != null && stringExtra.equals("exit_edit_mode")) {
                        speedWidgetFragment3.getBroadcastManager().unregister(speedWidgetFragment3.colorReceiver);
                        return;
                    } else {
                        // Only the tips color_name and color_title are handled; a null or
                        // different tip ends here with no effect.
                        if ((stringExtra2 == null || !stringExtra2.equals("color_name")) && (stringExtra2 == null || !stringExtra2.equals("color_title"))) {
                            return;
                        }
                        // While the fragment is not resumed, the views are left alone and
                        // colorsChanged is set instead. When it is resumed but the matching view is
                        // null, the color is dropped and colorsChanged stays unchanged.
                        if (speedWidgetFragment3.resumed) {
                            if (speedWidgetFragment3.valueView != null && stringExtra2.equals("color_name")) {
                                // A missing color extra falls back to 0.
                                speedWidgetFragment3.valueView.setTextColor(intent.getIntExtra("color", 0));
                                return;
                            } else {
                                if (speedWidgetFragment3.parameterView == null || !stringExtra2.equals("color_title")) {
                                    return;
                                }
                                speedWidgetFragment3.parameterView.setTextColor(intent.getIntExtra("color", 0));
                                return;
                            }
                        }
                        speedWidgetFragment3.colorsChanged = true;
                        return;
                    }
                }
                return;
        }
    }
}

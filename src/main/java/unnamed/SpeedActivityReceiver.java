/*
 * Listens for broadcasts on behalf of a Speed_Activity, with its behaviour fixed by the mode
 * passed at construction. In mode 0 it stops the activity's services when a "closeSpeedActivity"
 * action arrives. In every other mode it reads the "action" extra. A missing extra reloads the
 * desktop and sets the layout's aspect ratio. "another_theme" does the same and also shows a
 * warning dialog. Any other value updates the fragments, schedules a settle step, clears the
 * ratio, and restores the slide button and drawer.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public final class SpeedActivityReceiver extends BroadcastReceiver {
    public final int mode;
    public final Speed_Activity activity;
    public SpeedActivityReceiver(Speed_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Mode 0 checks the intent's action; any other mode value is handled by default.
        switch (mode) {
            case 0:
                // The intent and its action are null-checked before the comparison, and any other
                // action is ignored.
                if (intent != null && intent.getAction() != null && intent.getAction().equals("closeSpeedActivity")) {
                    activity.stopServices();
                }
                break;
            default:
                // In non-zero modes a null intent does nothing.
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    if (action == null) {
                        // SaveLoad_Service.savedItems is static and shared; when it is null or
                        // empty, MyMethods.isActive is turned on and the panel is switched to
                        // "top_edit_mode" before the desktop is refreshed.
                        ArrayList savedItems = SaveLoad_Service.savedItems;
                        if (savedItems == null || savedItems.isEmpty()) {
                            MyMethods.isActive = true;
                            activity.applyPanelActions(null, "top_edit_mode", null, null, null, null, null);
                        }
                        activity.refreshDesktop();
                        if (MyMethods.isActive) {
                            // While active, the layout is pinned to its current size as a ratio,
                            // e.g. 1080 by 1920 gives "1080:1920"; this is skipped if either
                            // dimension is 0.
                            if (activity.baseLayout.getWidth() != 0 && activity.baseLayout.getHeight() != 0)
                            {
                                // The state is captured from baseLayout, only its ratio is
                                // changed, and it is applied back to the same layout.
                                final ViewCapture viewCapture = new ViewCapture();
                                viewCapture.capture(activity.baseLayout);
                                viewCapture.setDimensionRatio(activity.baseLayout.getWidth() +
                                        ":" + activity.baseLayout.getHeight());
                                viewCapture.applyTo(activity.baseLayout);
                            }
                        }
                        else
                        {
                            // When not active, the ratio is cleared by setting null.
                            final ViewCapture viewCapture = new ViewCapture();
                            viewCapture.capture(activity.baseLayout);
                            viewCapture.setDimensionRatio(null);
                            viewCapture.applyTo(activity.baseLayout);
                        }
                    } else if (action.equals("another_theme")) {
                        // Apart from the dialog that follows, these steps repeat the
                        // missing-action branch exactly.
                        ArrayList savedItems = SaveLoad_Service.savedItems;
                        if (savedItems == null || savedItems.isEmpty()) {
                            MyMethods.isActive = true;
                            activity.applyPanelActions(null, "top_edit_mode", null, null, null, null, null);
                        }
                        activity.refreshDesktop();
                        if (MyMethods.isActive) {
                            if (activity.baseLayout.getWidth() != 0 && activity.baseLayout.getHeight() != 0)
                            {
                                final ViewCapture viewCapture = new ViewCapture();
                                viewCapture.capture(activity.baseLayout);
                                viewCapture.setDimensionRatio(activity.baseLayout.getWidth() +
                                        ":" + activity.baseLayout.getHeight());
                                viewCapture.applyTo(activity.baseLayout);
                            }
                        }
                        else
                        {
                            final ViewCapture viewCapture = new ViewCapture();
                            viewCapture.capture(activity.baseLayout);
                            viewCapture.setDimensionRatio(null);
                            viewCapture.applyTo(activity.baseLayout);
                        }

                        // The dialog's title, message and close-button text come from string
                        // resources, and the close button gets a DismissListener.
                        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
                        dialogBuilder.setTitle(R.string.warning);
                        dialogBuilder.setMessage(R.string.error_theme);
                        dialogBuilder.setPositiveButton(activity.getString(R.string.close), new DismissListener(12));
                        AlertDialog2 alertDialog = dialogBuilder.buildDialog();
                        // The button colour is set only after show() has been called.
                        alertDialog.show();
                        // -1 is the positive button
                        alertDialog.getButton(-1).setTextColor(ColorResolver.getColor(activity, R.color.textcolor_normal));
                    } else {
                        // Any other action value lands here.
                        activity.fragmentSwitcher.update();
                        // The activity's settleRunnable runs about 1000 ms later on the activity's
                        // handler.
                        activity.handler.postDelayed(activity.settleRunnable, 1000L);

                        final ViewCapture viewCapture = new ViewCapture();
                        viewCapture.capture(activity.baseLayout);
                        // In this branch the ratio is cleared whatever MyMethods.isActive holds.
                        viewCapture.setDimensionRatio(null);
                        viewCapture.applyTo(activity.baseLayout);

                        // With no drawer layout, the slide button and the drawer lock are left
                        // unchanged.
                        if (activity.drawerLayout != null){
                            // "checked_slide" defaults to true, so the button stays visible unless
                            // the preference is stored as false.
                            boolean isChecked = activity.widgetPrefs.getBoolean("checked_slide", true);
                            View slideButton = activity.slideButton;
                            if (isChecked){
                                slideButton.setVisibility(View.VISIBLE);
                            } else {
                                slideButton.setVisibility(View.GONE);
                            }
                            // 0 unlocks the drawer
                            activity.drawerLayout.setDrawerLockMode(0);
                        }
                    }
                }
        }
    }
}

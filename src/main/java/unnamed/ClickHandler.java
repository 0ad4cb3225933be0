/*
 * One listener type serves many buttons: the constructor fixes an action number and a target
 * object, and onClick switches on the action, casts the target to the type that case expects and
 * works on its fields. A target whose type does not fit its action fails with a ClassCastException
 * on the first click, not at construction. Every action from 0 to 8 has its own case, and any
 * other number falls to the default branch.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.talvotro.motorcar.About;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Activity;

/**
 * The click listeners of the desktop and of a few screens around it, one class for all: action
 * selects what a click does and target is the object it acts on (see each case).
 */
public final class ClickHandler implements View.OnClickListener
{


    /**
     * Object the chosen action works on; each case casts it, so its runtime type must match the
     * action number.
     */
    public final Object target;
    public final int action;

    public ClickHandler(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 8: {
                // The "install" button of the downloaded-update bar (UpdateFlow).
                final UpdateFlow updateFlow = (UpdateFlow)this.target;
                // The flow is unregistered before completeUpdate so that it gets no more
                // install-state callbacks while the update completes.
                updateFlow.manager.unregisterListener(updateFlow);
                updateFlow.manager.completeUpdate();
                return;
            }
            case 7: {
                final Speed_Activity speed_Activity = (Speed_Activity)this.target;
                // A click closes the start-side drawer when it is open and opens it otherwise.
                if (speed_Activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    speed_Activity.drawerLayout.closeDrawer(GravityCompat.START);
                    return;
                }
                speed_Activity.drawerLayout.openDrawer(GravityCompat.START);
                return;
            }
            case 6: {
                final SlideMenuFragment slideMenuFragment = (SlideMenuFragment)this.target;
                // A non-null launch intent means the companion package is installed, so its main
                // activity starts through overlayLauncher; otherwise a dialog offers to download
                // it.
                if (slideMenuFragment.activity.getPackageManager().getLaunchIntentForPackage("com.talvotro.motorcar.clservice") != null) {
                    final Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.talvotro.motorcar.clservice", "com.talvotro.motorcar.clservice.MainActivity"));
                    intent.putExtra("start", true);
                    // cl_odo is sent as whole thousands of distance units, truncated: with
                    // extra_dist5 1500.0 and plus_dist 700.0, (int)2200.0 / 1000 gives 2. A zero
                    // extra_dist5 switches to the odometer's total distance instead.
                    final float extraDistance = MyMethods.extra_dist5;
                    if (extraDistance != 0.0F) {
                        intent.putExtra("cl_odo", ((int)(extraDistance + MyMethods.plus_dist) / 1000));
                    }
                    else {
                        intent.putExtra("cl_odo", (int)OdometerSource.getInstance(slideMenuFragment.activity).getTotalDistance() / 1000);
                    }
                    slideMenuFragment.activity.overlayLauncher.launch(intent, null);
                    return;
                }
                // In the dialog for a missing package, the positive button runs DialogClickHandler
                // action 4 on this fragment and the negative one closes it; setCancelable(false)
                // leaves the two buttons as the only way out.
                final DialogBuilderWrapper dialogBuilderWrapper = new DialogBuilderWrapper(slideMenuFragment.activity);
                dialogBuilderWrapper.setPositiveButton(slideMenuFragment.getString(R.string.download_theme), new DialogClickHandler(4, slideMenuFragment));
                ((AlertDialogParams)dialogBuilderWrapper.value).negativeButtonText = slideMenuFragment.getString(R.string.close);
                ((AlertDialogParams)dialogBuilderWrapper.value).negativeButtonListener = new DismissListener(20);
                final AlertDialog2 buildDialog = dialogBuilderWrapper.buildDialog();
                buildDialog.setTitle(slideMenuFragment.getString(R.string.cl_service));
                buildDialog.setMessage(slideMenuFragment.getString(R.string.cl_service_title));
                buildDialog.setCancelable(false);
                buildDialog.show();
                return;
            }
            case 4: {
                final PasswordToggleAction toggleAction = (PasswordToggleAction)this.target;
                final TextView textView = toggleAction.textView;
                if (textView != null) {
                    // The cursor end is read before the transformation changes and set again
                    // afterwards, so toggling keeps the cursor in place; a negative value means
                    // there is no selection, and then nothing is restored.
                    final int selectionEnd = textView.getSelectionEnd();
                    final TextView current = toggleAction.textView;
                    // Masked text, meaning text with a PasswordTransformationMethod, is shown
                    // plain, and anything else is masked.
                    final boolean b = current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (b) {
                        toggleAction.textView.setTransformationMethod(null);
                    }
                    else {
                        toggleAction.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleAction.textView.setSelection(selectionEnd);
                    }
                    // refreshIcon runs only when a text view exists; with none, the click does
                    // nothing.
                    toggleAction.refreshIcon();
                }
                return;
            }
            case 5: {
                final Setting_Activity setting_Activity = (Setting_Activity)this.target;
                final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(""));
                try {
                    // If no installed activity can handle the view intent, the exception is caught
                    // and a long toast (duration 1) with the app_del text is shown.
                    setting_Activity.startActivity(intent2);
                }
                catch (ActivityNotFoundException ex) {
                    Toast.makeText(setting_Activity.getApplicationContext(), (CharSequence)setting_Activity.getString(R.string.app_del), 1).show();
                }
                return;
            }
            case 3: {
                ((DisabledAction)this.target).fail();
                throw null;
            }
            case 2: {
                ((ClickAction)this.target).perform();
                return;
            }
            case 1: {
                final ClearTextAction clearTextAction = (ClearTextAction)this.target;
                final EditText editText = clearTextAction.editText;
                if (editText != null) {
                    // The existing Editable is cleared in place; a null Editable is skipped, but
                    // refreshIcon still runs.
                    final Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextAction.refreshIcon();
                }
                return;
            }
            case 0: {
                final About about = (About)this.target;
                // Each tap moves dispatchRunnable one second ahead, so it runs only after a full
                // second with no tap. When tapCount reaches 5, the my_slide preference is flipped
                // (it counts as true when unset), a toast matching the new state is shown, the
                // count goes back to 0 and the pending runnable is cancelled.
                ++about.tapCount;
                about.handler.removeCallbacks((Runnable)about.dispatchRunnable);
                about.handler.postDelayed((Runnable)about.dispatchRunnable, 1000L);
                if (about.tapCount >= 5) {
                    final boolean boolean1 = about.widgetPrefs.getBoolean("my_slide", true);
                    about.widgetPrefs.edit().putBoolean("my_slide", !boolean1).apply();
                    if (!boolean1) {
                        Toast.makeText((Context)about, (CharSequence)"\u0423\u0440\u0430, \u0432\u044b \u0432\u043a\u043b\u044e\u0447\u0438\u043b\u0438 \u0431\u043e\u043a\u043e\u0432\u0443\u044e \u043f\u0430\u043d\u0435\u043b\u044c!!!", 0).show();
                    }
                    else {
                        Toast.makeText((Context)about, (CharSequence)"\u0413\u043b\u0430\u0432\u043d\u0430\u044f \u0444\u0438\u0448\u043a\u0430 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u043e\u0442\u043a\u043b\u044e\u0447\u0435\u043d\u0430(((", 0).show();
                    }
                    about.tapCount = 0;
                    about.handler.removeCallbacks((Runnable)about.dispatchRunnable);
                }
                return;
            }
            default: {
                // The stop-route button of the map (RouteMapFragment): the route and its points
                // are dropped and the button hides.
                final RouteMapFragment mapFragment = (RouteMapFragment)this.target;
                mapFragment.clearRoute();
                RouteMapFragment.pendingRoutePoints.clear();
                RouteMapFragment.savedStartPoint = null;
                RouteMapFragment.savedFinishPoint = null;
                RouteMapFragment.routeData = null;
                mapFragment.stopRouteButton.setVisibility(View.GONE);
                return;
            }
        }
    }
}

package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.motorcar.About;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Activity;

public final class ClickHandler implements View.OnClickListener
{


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
                final Builder builder = (Builder)this.target;
                final UpdateManager manager = (UpdateManager)builder.manager;
                final InstallStatusCallback callback = (InstallStatusCallback)builder.listener;
                synchronized (manager) {
                    manager.listenerRegistry.unregister(callback);
                }
                final UpdateManager updateManager = (UpdateManager)builder.manager;
                final UpdateHost host = updateManager.updateHost;
                final String packageName = updateManager.context.getPackageName();
                final ServiceConnector connector = host.connector;
                if (connector == null) {
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", PlayLogger.format(UpdateHost.LOG.tag, "onError(%d)", new Object[] { -9 }));
                    }
                    Tasks.forException(new InstallErrorException(-9));
                }
                else {
                    UpdateHost.LOG.info("completeUpdate(%s)", packageName);
                    final TaskSource taskSource = new TaskSource();
                    connector.getHandler().post(new ServiceTask(connector, taskSource, taskSource, new ServiceTask(host, taskSource, taskSource, packageName, 1), 2));
                }
                return;
            }
            case 7: {
                final Speed_Activity speed_Activity = (Speed_Activity)this.target;
                if (speed_Activity.drawerLayout.l()) {
                    speed_Activity.drawerLayout.d();
                    return;
                }
                speed_Activity.drawerLayout.p();
                return;
            }
            case 6: {
                final SlideMenuFragment slideMenuFragment = (SlideMenuFragment)this.target;
                if (slideMenuFragment.activity.getPackageManager().getLaunchIntentForPackage("com.talvotro.motorcar.clservice") != null) {
                    final Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.talvotro.motorcar.clservice", "com.talvotro.motorcar.clservice.MainActivity"));
                    intent.putExtra("start", true);
                    final float extraDistance = MyMethods.extraDistance5;
                    if (extraDistance != 0.0F) {
                        intent.putExtra("", ((int)(extraDistance + MyMethods.totalDistance) / 1000));
                    }
                    else {
                        intent.putExtra("", (int)OdometerSource.getInstance(slideMenuFragment.activity).getTotalDistance() / 1000);
                    }
                    slideMenuFragment.resultLauncher.launch(intent, null);
                    return;
                }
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
                    final int selectionEnd = textView.getSelectionEnd();
                    final TextView current = toggleAction.textView;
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
                    toggleAction.refreshIcon();
                }
                return;
            }
            case 5: {
                final Setting_Activity setting_Activity = (Setting_Activity)this.target;
                final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(""));
                try {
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
                ++about.tapCount;
                about.handler.removeCallbacks((Runnable)about.tapResetTask);
                about.handler.postDelayed((Runnable)about.tapResetTask, 1000L);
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
                    about.handler.removeCallbacks((Runnable)about.tapResetTask);
                }
                return;
            }
            default: {
                final SelectionFragment selectionFragment = (SelectionFragment)this.target;
                selectionFragment.dismiss();
                SelectionFragment.selectedItems.clear();
                SelectionFragment.selectedEntry = null;
                SelectionFragment.selectedLabel = null;
                SelectionFragment.selectedData = null;
                selectionFragment.currentEntry = null;
                selectionFragment.currentLabel = null;
                selectionFragment.selectionPanel.setVisibility(8);
                return;
            }
        }
    }
}

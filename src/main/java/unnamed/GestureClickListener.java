/*
 * Routes a click on a Setting_Gesture screen to one of three actions, chosen by the int passed at
 * construction. Case 0 builds an Ok/close/website dialog whose title depends on the app's own
 * package name. Case 1 and any other value open the consent dialog with GestureActionListener
 * codes 1 and 2.
 */
package unnamed;

import android.view.View;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Gesture;

public final class GestureClickListener implements View.OnClickListener {
    /**
     * 0 shows the dialog; 1 and every other value open the consent dialog.
     */
    public final int switching_field;
    public final Setting_Gesture setting;

    public GestureClickListener(Setting_Gesture setting_Gesture, int i) {
        this.switching_field = i;
        this.setting = setting_Gesture;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                int i = Setting_Gesture.DEFAULT_VALUE;
                DialogBuilderWrapper dialogBuilderWrapper = new DialogBuilderWrapper(this.setting);
                dialogBuilderWrapper.setPositiveButton("Ok", new GestureDialogClickListener(this.setting, 2));
                dialogBuilderWrapper.setNegativeButton(R.string.close, new DismissListener(6));
                dialogBuilderWrapper.setNeutralButton(R.string.website, new GestureDialogClickListener(this.setting, 0));
                AlertDialog2 buildDialog = dialogBuilderWrapper.buildDialog();
                // Matching either the base or the free package name selects dialog_pro_title; any
                // other package gets the gallery variant.
                if (this.setting.ownPackageName.equals(this.setting.basePackageName) || this.setting.ownPackageName.equals(this.setting.freePackageName)) {
                    buildDialog.setTitle(this.setting.getString(R.string.dialog_pro_title));
                } else {
                    buildDialog.setTitle(this.setting.getString(R.string.dialog_pro_title_gallery));
                }
                buildDialog.show();
                return;
            case 1:
                int i2 = Setting_Gesture.DEFAULT_VALUE;
                this.setting.showConsentDialog(new GestureActionListener(this.setting, 1));
                return;
            default:
                int i3 = Setting_Gesture.DEFAULT_VALUE;
                this.setting.showConsentDialog(new GestureActionListener(this.setting, 2));
                return;
        }
    }
}

/*
 * Saves the position of the checked radio button into preferences, with kind choosing the host
 * type and key. Kind 0 stores data_format and kind 1 stores selected_font, both closing the host
 * afterwards. Any other kind stores sp_assistant and keeps the host open. The host is cast to the
 * type its kind expects, so a mismatched pair throws ClassCastException.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvotro.motorcar.settings.Setting_Interface;
import com.talvotro.screensaver.Data_Format_Dialog;
import com.talvotro.screensaver.Fonts_Save;

public final class RadioChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final BaseActivity host;
    public final int kind;

    public RadioChoiceListener(BaseActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        // The stored value is the button's position among the group's children, not its view id;
        // for example, the third child stores 2. indexOfChild returns -1 if the button is not a
        // direct child.
        int index = group.indexOfChild(button);

        switch (kind) {
            case 0:
                Data_Format_Dialog dataFormatDialog = (Data_Format_Dialog) host;
                dataFormatDialog.editor.putInt("data_format", index);
                // apply writes to disk asynchronously, so finishing right after it does not wait
                // for the write.
                dataFormatDialog.editor.apply();
                dataFormatDialog.finish();
                break;
            case 1:
                Fonts_Save fontsSave = (Fonts_Save) host;
                fontsSave.settingsEditor.putInt("selected_font", index);
                fontsSave.settingsEditor.apply();
                fontsSave.finish();
                break;

            default:
                Setting_Interface settingInterface = (Setting_Interface) host;
                settingInterface.prefEditor.putInt("sp_assistant", index);
                settingInterface.prefEditor.apply();
                break;
        }
    }
}

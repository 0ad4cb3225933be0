package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvotro.motorcar.SaveLoad_Service;

public final class SaveSettingsClickListener implements DialogInterface.OnClickListener {
    public final ActivityHolder holder;
    public final EditText input;
    public final CheckBox checkBox;

    public SaveSettingsClickListener(ActivityHolder holder, EditText input, CheckBox checkBox) {
        this.holder = holder;
        this.input = input;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoGridFragment f = (PhotoGridFragment) holder.owner;
        String w = input.getText().toString();
        boolean c = this.checkBox.isChecked();
        // Unparsable input falls back to 5, which is then handled exactly like typed input. 0 and
        // -1 are never stored.
        int n = 5;
        try {
            n = Integer.parseInt(w);
        } catch (Exception ex) {
        }
        WidgetElement e = f.getElement();
        // The element is saved through the service only when the number actually changed.
        if (e != null && n != -1 && n != 0 && n != e.numberValue) {
            e.numberValue = n;
            f.release();
            Intent i = new Intent(f.context, SaveLoad_Service.class);
            i.putExtra("actionBD", 2);
            i.putExtra("SaveLoadModuleElement", e);
            f.context.startService(i);
        }

        // The checkbox is saved as the string "true" or "false". pendingReset is updated even when
        // there is no element to save.
        if (f.pendingReset != c) {
            f.pendingReset = c;
            if (e != null) {
                if (c) {
                    e.checkedValue = "true";
                } else {
                    e.checkedValue = "false";
                }
                Intent i = new Intent(f.context, SaveLoad_Service.class);
                i.putExtra("actionBD", 2);
                i.putExtra("SaveLoadModuleElement", e);
                f.context.startService(i);
                f.release();
            }
        }
    }
}

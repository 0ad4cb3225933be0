/*
 * Handles a click in the dialog for a PhotoGridFragment's element: a number typed in the text
 * field goes into the element's int1, and the checkbox goes into needsReset and string2. Each
 * changed value is persisted by starting SaveLoad_Service with actionBD 2 and the element, and the
 * fragment is released.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvotro.motorcar.SaveLoad_Service;

public final class SaveSettingsClickListener implements DialogInterface.OnClickListener {
    public final ContactClickCallback holder;
    public final EditText input;
    public final CheckBox checkBox;

    public SaveSettingsClickListener(ContactClickCallback holder, EditText input, CheckBox checkBox) {
        this.holder = holder;
        this.input = input;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoGridFragment f = (PhotoGridFragment) holder.owner;
        String w = input.getText().toString();
        boolean c = this.checkBox.isChecked();
        // Unparsable text leaves n at 5, so typing "abc" saves 5 whenever int1 differs from it.
        int n = 5;
        try {
            n = Integer.parseInt(w);
        } catch (Exception ex) {
        }
        WidgetElement e = f.getElement();
        // Values 0 and -1 are rejected, as is the current value, so nothing is saved without a
        // real change; other negative numbers pass.
        if (e != null && n != -1 && n != 0 && n != e.int1) {
            e.int1 = n;
            f.release();
            Intent i = new Intent(f.context, SaveLoad_Service.class);
            i.putExtra("actionBD", 2);
            i.putExtra("SaveLoadModuleElement", e);
            f.context.startService(i);
        }

        // The checkbox is saved as the string "true" or "false". needsReset is updated even when
        // there is no element to save.
        if (f.needsReset != c) {
            f.needsReset = c;
            if (e != null) {
                if (c) {
                    e.string2 = "true";
                } else {
                    e.string2 = "false";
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

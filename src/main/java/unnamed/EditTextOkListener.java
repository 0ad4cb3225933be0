/*
 * Dialog OK handler that, for kind 2, reads the typed name from the dialog's view and returns it
 * as a result intent to whoever started the hosting activity, then finishes that activity. Other
 * kinds do nothing here.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talvotro.motorcar.dialog;
import com.talvotro.motorcar.free.R;

/**
 * The OK button of a text dialog; kind picks the screen:
 * <ul>
 * <li>2: the rename box of a favourite's options (dialog). The new name goes back to the
 * favourites widget as action 0 with the favourite's id and position, and the options close.</li>
 * </ul>
 */
public final class EditTextOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;
    /** The dialog's view, holding the text field. */
    public final View view;

    public EditTextOkListener(Activity activity, int kind, View view) {
        this.activity = activity;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (kind == 2) {
            // Kind 2 requires the activity to be the dialog screen, or this cast throws
            // ClassCastException.
            dialog options = (dialog) activity;
            EditText text = view.findViewById(R.id.alex_text);
            Intent result = new Intent();
            result.putExtra("action", 0);
            result.putExtra("name", text.getText().toString());
            result.putExtra("id", options.id);
            result.putExtra("pos", options.pos);
            // RESULT_OK with the extras action, name, id and pos reaches the starter's
            // onActivityResult after finish.
            options.setResult(Activity.RESULT_OK, result);
            options.finish();
        }
    }
}

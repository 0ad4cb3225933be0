/*
 * Receives the result of a document picker and routes the chosen URI by kind. An export goes
 * through SaveLoad_Service; an import goes through SaveChoiceListener.restoreArchive, the same
 * path as picking from the archive list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

/**
 * Results of the two document pickers of SaveLoadFragment. kind 0: the file chosen with
 * CREATE_DOCUMENT, where SaveLoad_Service (action 11) zips the current layout. kind 1: the archive
 * chosen with OPEN_DOCUMENT, which is restored. A cancelled picker does nothing.
 */
public final class SaveLoadResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SaveLoadFragment fragment;
    public final int kind;

    public SaveLoadResultCallback(SaveLoadFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled picker, a missing result intent and a result without a URI all return here
        // without any message.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (kind == 0) {
            Intent intent = new Intent(fragment.settingsActivity, SaveLoad_Service.class);
            intent.putExtra("actionBD", 11);
            // The URI travels as a string under Uri_data. startService is asynchronous, so the
            // toast appears before the archive has been written.
            intent.putExtra("Uri_data", uri.toString());
            fragment.settingsActivity.startService(intent);
            Toast.makeText(fragment.settingsActivity, fragment.getString(R.string.save_download1), Toast.LENGTH_LONG).show();
        } else {
            // Any kind other than 0 restores. restoreArchive shows its own error toast when the
            // archive is unreadable or lacks Conteiner.db.
            SaveChoiceListener.restoreArchive(fragment.settingsActivity, uri);
        }
    }
}

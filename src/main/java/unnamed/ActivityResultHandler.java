/*
 * Routes an activity result back to an AppIconFragment: kind 0 passes the returned intent to
 * handleDrawableResult, and any other kind passes it to handleAppResult. Both paths act only on
 * RESULT_OK. Before handing over the intent, they clear the shared MyMethods selection state when
 * that state points at this fragment's item.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talvotro.motorcar.MyMethods;

public final class ActivityResultHandler
        implements ActivityResultCallback<ActivityResult> {

    public final AppIconFragment fragment;

    public final int kind;

    public ActivityResultHandler(AppIconFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Cancelled or failed results fall through without touching the shared state or the
        // fragment.
        switch (kind) {
            case 0:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The reset runs only when lastIndex matches itemId, so a pending selection
                    // for another item is left alone. It runs even when the result carries no
                    // data.
                    if (MyMethods.lastIndex == fragment.itemId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.intent = null;
                    }
                    Intent data = result.getData();
                    if (data != null) {
                        fragment.handleDrawableResult(data);
                    }
                }
                break;
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (MyMethods.lastIndex == fragment.itemId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.intent = null;
                    }
                    Intent data = result.getData();
                    if (data != null) {
                        fragment.handleAppResult(data);
                    }
                }
                break;
        }
    }
}

/*
 * Wraps the androidx StartActivityForResult contract so fragments can launch a plain Intent. Both
 * methods delegate to the one instance, so kind does not change behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The contract of a fragment's result launcher. Kind 1, the only one the fragments use, starts
 * the given Intent and returns the ActivityResult (result code and data).
 */
public final class ResultContract extends ActivityResultContract<Intent, ActivityResult> {
    public final int kind;
    public final ActivityResultContracts.StartActivityForResult startForResult = new ActivityResultContracts.StartActivityForResult();

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        // The input Intent is the one that gets started.
        return startForResult.createIntent(context, input);
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Packs the result code and the returned Intent into an ActivityResult as they are.
        return startForResult.parseResult(resultCode, intent);
    }
}

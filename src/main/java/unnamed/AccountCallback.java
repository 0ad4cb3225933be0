/*
 * Receives the two outcomes of the account lookup and only writes each one to the log under the
 * "Dropbox" tag.
 */
package unnamed;

import android.util.Log;

import com.dropbox.core.v2.users.FullAccount;

/**
 * Result of ClientTask's account check after a Dropbox sign-in. The edit toolbar shows nothing
 * for it: a valid account is only logged, and a failure (no network, revoked token) is logged so
 * that the next upload or listing reports it.
 */
public class AccountCallback {
    public void onComplete(FullAccount account) {
        // The account is used only for this log line and is not kept.
        Log.i("Dropbox", "Signed in as " + account.getEmail());
    }

    public void onError(Exception e) {
        Log.w("Dropbox", "Failed to get the account details", e);
    }
}

/*
 * Runs a Dropbox account request on AsyncTask's background thread and reports either the account
 * or the caught error to an AccountCallback.
 */
package unnamed;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Asks Dropbox for the signed-in account off the main thread and hands the answer to the callback
 * on the main thread. kind 0 (the only one used) is the current-account request.
 */
public final class ClientTask extends AsyncTask<Void, Void, FullAccount> {
    public final DbxClientV2 client;
    public final AccountCallback callback;
    public final int kind;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask orders these calls, so the
     * main thread sees the stored value.
     */
    private Exception error;

    public ClientTask(DbxClientV2 client, AccountCallback callback, int kind) {
        this.client = client;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return client.users().getCurrentAccount();
        } catch (DbxException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FullAccount account) {
        // The stored error decides the branch, not whether the result is null.
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onComplete(account);
        }
    }
}

/*
 * Process-wide holder of a DbxClientV2. setCredential builds the shared request config in
 * DropboxConfigHolder on first use, then replaces the client; getClient hands back whichever
 * client was built last.
 */
package unnamed;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

/**
 * The signed-in Dropbox client of the process. SaveLoadFragment sets the credential when the
 * edit toolbar resumes (from the finished sign-in or from the one stored in "dropbox-sample"
 * prefs); the upload in SaveLoadTask and the Dropbox file browser then use the same client.
 */
public final class DropboxClientFactory {
    private static DbxClientV2 client;

    private DropboxClientFactory() {
    }

    /** Builds the client for this credential; a refresh token in it keeps the client signed in. */
    public static void setCredential(DbxCredential credential) {
        // The config is created once and reused, so every client built later shares the same
        // identifier and HTTP requestor.
        if (DropboxConfigHolder.config == null) {
            DropboxConfigHolder.config = DbxRequestConfig.newBuilder(DropboxConfigHolder.CLIENT_ID)
                    .withHttpRequestor(StandardHttpRequestor.INSTANCE).build();
        }
        // Each call replaces the previous client; code still holding the old instance keeps using
        // the old credential.
        client = new DbxClientV2(DropboxConfigHolder.config, credential);
    }

    /** The client, or null while no credential has been set in this process. */
    public static DbxClientV2 getClient() {
        return client;
    }
}

/*
 * Static-only holder; config is a plain mutable static, left null until the first builder assigns
 * it.
 */
package unnamed;

import com.dropbox.core.DbxRequestConfig;

/**
 * Keeps the Dropbox request configuration (client identifier and HTTP requestor) that the sign-in
 * and the Dropbox client share. It is built on first use by SaveLoadFragment.startDropboxAuth or
 * DropboxClientFactory and kept for the life of the process.
 */
public final class DropboxConfigHolder {
    /** The client identifier sent to Dropbox with every request. */
    public static final String CLIENT_ID = "CarLauncher";

    /** null until first built. */
    public static DbxRequestConfig config;

    /**
     * Never instantiated; all members are static.
     */
    private DropboxConfigHolder() {
    }
}

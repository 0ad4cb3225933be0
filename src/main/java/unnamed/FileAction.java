/*
 * Pairs each file-browser action with the permissions to request before it runs, and turns the
 * request code of a permission answer back into its action.
 */
package unnamed;

/**
 * What the Dropbox file browser (FilesActivity) does with a chosen file, with the runtime
 * permissions it needs first. code is the request code of the permission request, so the answer
 * in onRequestPermissionsResult leads back to the action.
 */
public enum FileAction {
    /** Download the chosen layout archive and restore it. */
    DOWNLOAD("android.permission.WRITE_EXTERNAL_STORAGE");

    public final String[] permissions;
    public final int code;

    FileAction(String... permissions) {
        this.permissions = permissions;
        // The code is the ordinal, so DOWNLOAD has code 0 and fromCode(0) returns it; reordering
        // the constants changes every code.
        this.code = ordinal();
    }

    /** The action whose code is requestCode, or null for a request code of another request. */
    public static FileAction fromCode(int requestCode) {
        for (FileAction action : values()) {
            if (action.code == requestCode) {
                return action;
            }
        }
        return null;
    }
}

/*
 * A single static helper that cannot be instantiated, because the constructor is private.
 */
package unnamed;

import android.content.Context;

/**
 * Preference-file calls of API 24 and later, kept apart so older devices never load them.
 */
public final class LocaleListHelper {

    private LocaleListHelper() {
    }

    /**
     * Deletes the "back_app" preferences file, the backup of the premium settings that
     * Speed_Activity.transferSettings writes and migrateSettings restores from. With the file gone
     * its "create" flag is gone too, so the backup can be made again.
     */
    public static void clearBackupPrefs(Context context) {
        // deleteSharedPreferences exists only from API 24, so callers must check the version
        // before they call this. Its false result, meaning the file could not be deleted, is
        // ignored.
        context.deleteSharedPreferences("back_app");
    }
}

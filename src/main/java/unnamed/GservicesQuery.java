/*
 * Reads one setting string from the GservicesContract provider. invoke takes the Context from the
 * MultiHolder in first and passes the key in second as the only selection argument. It answers
 * with the first row's second column.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * One read of a Google services setting: first is the MultiHolder whose first field is the
 * Context, second the key. invoke queries the settings provider with the key and returns column
 * 1 of the first row, or null when the provider or the key is missing.
 */
public final class GservicesQuery {
    public Object first;
    public Object second;

    public Object invoke() {
        Context context = (Context) ((MultiHolder) first).first;
        String key = (String) second;
        Cursor cursor = context.getContentResolver().query(GservicesContract.CONTENT_URI, null, null, new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Column index 1 is the second column. A cursor with no rows gives null rather than
            // throwing.
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }
}

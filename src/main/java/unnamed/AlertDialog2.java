/*
 * An AppCompat AlertDialog whose constructor picks the theme through resolveDialogTheme before the
 * superclass is built.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

/**
 * The program's alert dialog: the androidx AppCompat AlertDialog, made by the program's dialog
 * builders (DialogBuilderWrapper, AlertDialogBuilder) from an AlertDialogParams.
 */
public class AlertDialog2 extends AlertDialog {

    public AlertDialog2(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
    }

    /**
     * themeResId itself when it names a style (a resource id has a nonzero package byte);
     * otherwise the theme's alertDialogTheme, or 0 when the theme has none.
     */
    public static int resolveDialogTheme(Context context, int themeResId) {
        // For example, an id whose top byte is 0x7F is kept as it is, while 0 has no package byte
        // and falls through to the theme attribute.
        if (((themeResId >>> 24) & 0xFF) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        // With resolveRefs true, resourceId holds the referenced style; when the attribute is
        // absent, the new TypedValue keeps resourceId 0.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }
}

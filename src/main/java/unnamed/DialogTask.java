/*
 * Keeps a DispatchRunnable and an AlertDialog in final fields; cancel() throws a
 * NullPointerException, as throw null does in Java.
 */
package unnamed;

import android.app.AlertDialog;

public final class DialogTask extends SearchHelpers {
    public final DispatchRunnable builder;
    public final AlertDialog dialog;

    public DialogTask(DispatchRunnable builder, AlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void cancel() {
        throw null;
    }
}

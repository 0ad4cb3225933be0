/*
 * Removes the current in-app message view from the activity's window and clears the holder's
 * record of it. It reads the binder from holder.insets.layoutHelper, removes that binder's view
 * through the activity's WindowManager when it is still shown, and then nulls the field in every
 * case.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Closes the in-app message on screen: the root's back key, a swipe (ArchiveSource) or a click on
 * the message's close target call it. The message's view leaves the activity's window and the
 * display forgets it, so that the next message may be shown.
 */
public final class DismissListener2 implements View.OnClickListener {
    public final FiamHolder holder;
    public final Activity activity;

    public DismissListener2(FiamHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ScreenInsets insets = holder.insets;
        BaseMessageBinder shown = insets.layoutHelper;
        // Only a view still in the window is removed; a message already gone is just forgotten.
        if (shown != null && shown.getView().isShown()) {
            // removeViewImmediate detaches the view at once, so it is gone before layoutHelper is
            // cleared below.
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(shown.getView());
        }
        insets.layoutHelper = null;
    }
}

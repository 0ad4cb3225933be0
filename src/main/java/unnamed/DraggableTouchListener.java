/*
 * Subclass of TouchListener2 that redirects the animated value to the window's x offset. Each drag
 * or settle step writes layoutParams.x and pushes it through WindowManager.updateViewLayout for
 * the binder's view.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

/**
 * Swipe-to-dismiss for a message shown in its own window narrower than the screen: instead of
 * translating the view inside the window, the drag moves the whole window sideways.
 */
public final class DraggableTouchListener extends TouchListener2 {
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final BaseMessageBinder binder;

    public DraggableTouchListener(View view, DismissCallbacks callbacks, WindowManager.LayoutParams layoutParams,
                                  WindowManager windowManager, BaseMessageBinder binder) {
        super(view, callbacks);
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        this.binder = binder;
    }

    @Override
    public float getAnimatedValue() {
        return layoutParams.x;
    }

    @Override
    public void setAnimatedValue(float value) {
        // The float is truncated to whole pixels, e.g. 12.7 becomes 12; updateViewLayout is needed
        // because changing the params alone does not move the window.
        layoutParams.x = (int) value;
        windowManager.updateViewLayout(binder.getView(), layoutParams);
    }
}

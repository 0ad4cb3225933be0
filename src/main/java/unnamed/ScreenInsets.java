/*
 * Measures how far the window's visible frame sits from each edge of the full physical display.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

public final class ScreenInsets {
    public BaseMessageBinder layoutHelper;

    /**
     * Top and left are the frame's own offsets, while right and bottom subtract the frame edge
     * from the real size; for example, a height of 2400 with a visible bottom of 2280 gives 120.
     */
    public static Rect computeInsets(Activity activity) {
        Rect contentFrame = new Rect();
        Rect realFrame = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(contentFrame);
        Point fullScreen = new Point();
        ((WindowManager) (activity.getSystemService(Context.WINDOW_SERVICE)))
                .getDefaultDisplay().getRealSize(fullScreen);

        realFrame.top = contentFrame.top;
        realFrame.left = contentFrame.left;
        realFrame.right = fullScreen.x - contentFrame.right;
        realFrame.bottom = fullScreen.y - contentFrame.bottom;

        return realFrame;
    }
}

/*
 * Abstract Drawable base; subclasses implement update to reload outside state, with or without
 * animation.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A drawable whose look follows outside state: update() re-reads it (animating the change when
 * asked), and DispatchRunnable3 kind 21 then redraws.
 */
public abstract class DrawableRefresher extends Drawable {
    public abstract void update(boolean animate);
}

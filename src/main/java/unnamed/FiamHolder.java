/*
 * Two final references set once, the Application and the ScreenInsets record; both are passed in,
 * not made here.
 */
package unnamed;

import android.app.Application;

/**
 * What the in-app message display keeps between messages: the application (for animation
 * resources) and the screen insets record, which also remembers the message on screen.
 */
public final class FiamHolder {
    public final Application application;
    public final ScreenInsets insets;

    public FiamHolder(Application application, ScreenInsets insets) {
        this.application = application;
        this.insets = insets;
    }
}

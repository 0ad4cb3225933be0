package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Binds one in-app message to its inflated views. message is the window layout settings
 * (a BannerMessage2), inflater a LayoutInflater and content the message being shown.
 */
public abstract class BaseMessageBinder {
    public final Object message;
    public final Object inflater;
    public final Object content;

    public BaseMessageBinder(BannerMessage2 message, LayoutInflater inflater, Object content) {
        this.message = message;
        this.inflater = inflater;
        this.content = content;
    }

    public abstract BannerMessage2 getMessage();

    public abstract View.OnClickListener getDismissListener();

    public abstract ImageView getImageView();

    public abstract ViewGroup getLayoutRoot();

    /** The window settings the message is shown with. */
    public final BannerMessage2 getConfig() {
        return getMessage();
    }

    /** The view added to the window. */
    public final View getView() {
        return getLayoutRoot();
    }
}

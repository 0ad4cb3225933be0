/*
 * Subclasses turn one in-app message into views. inflateView builds and fills them; getLayoutRoot,
 * getImageView and getDismissListener then hand out the parts the display code needs. The
 * constructor's three arguments are kept as plain Objects for subclasses to cast, and
 * setBackground is a shared helper for colouring views.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.HashMap;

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

    /**
     * Inflates the message's views and fills them from content. clickListeners maps each of the
     * message's actions (ButtonComponent) to its click listener; listener closes the message.
     * Returns a listener to register on the view tree, or null for none.
     */
    public abstract ViewTreeObserver.OnGlobalLayoutListener inflateView(HashMap clickListeners, DismissListener2 listener);

    /** Colours view's background with a hex colour such as "#FF263238"; an unreadable one is logged. */
    public final void setBackground(View view, String hexColor) {
        // Null views and null or empty strings are skipped silently, so optional colours need no
        // checks by callers.
        if (view == null || TextUtils.isEmpty(hexColor)) {
            return;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read; catching
            // it keeps one bad colour from stopping the message.
            view.setBackgroundColor(Color.parseColor(hexColor));
        } catch (IllegalArgumentException e) {
            Log.e("FIAM.Display", "Error parsing background color: " + e + " color: " + hexColor);
        }
    }

    /** The window settings the message is shown with. */
    public final BannerMessage2 getConfig() {
        // getConfig and getView are final aliases of getMessage and getLayoutRoot.
        return getMessage();
    }

    /** The view added to the window. */
    public final View getView() {
        return getLayoutRoot();
    }
}

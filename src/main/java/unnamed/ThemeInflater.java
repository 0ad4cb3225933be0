/*
 * Extends LayoutInflater so that short tag names are looked up in several framework packages.
 * cloneInContext returns the same subclass, so copies keep this lookup.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The desktop's own layout inflater for the built-in theme: a fresh inflater of the activity's
 * context (so the desktop can set its own view factory on it) that finds the short names of
 * framework views the way the platform's inflater does ("TextView" -> android.widget.TextView).
 */
public class ThemeInflater extends LayoutInflater {

    /** Packages tried, in order, for a view name without a package; android.view. comes last. */
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public ThemeInflater(Context context) {
        super(context);
    }

    /** A copy for another context keeps the factories set on this one. */
    protected ThemeInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new ThemeInflater(this, newContext);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // The prefixes are tried in order and the first class found wins. For example, "WebView"
        // is not found under android.widget. and is then found under android.webkit.
        for (String prefix : CLASS_PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // not in this package: try the next one
            }
        }
        // If none of the three packages has the class, the base inflater tries android.view.; if
        // that fails too, it throws ClassNotFoundException.
        return super.onCreateView(name, attrs);
    }
}

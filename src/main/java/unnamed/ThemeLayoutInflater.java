/*
 * Sends layout inflation to an external theme's resources when one is loaded and falls back to the
 * app's own layouts otherwise. The custom view factory set at construction carries over to clones.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.Speed_Activity;

/**
 * The desktop's layout inflater for an external theme (a theme APK): layout ids the widget
 * fragments pass in belong to the theme package, so each layout is read from the theme's
 * resources (Speed_Activity.getThemeResources) while the views are made in the activity's context.
 * The theme's layouts use the same custom elements as the built-in ones (CustomViewInflater).
 */
public class ThemeLayoutInflater extends ThemeInflater {

    /** The desktop whose current theme supplies the layouts. */
    private final Speed_Activity activity;

    public ThemeLayoutInflater(Context context, Speed_Activity activity) {
        super(context);
        this.activity = activity;
        // The factory is set only here: the copy constructor inherits it from the original, and a
        // LayoutInflater throws if a second factory is set.
        setFactory2(new CustomViewInflater());
    }

    private ThemeLayoutInflater(ThemeLayoutInflater original, Context newContext) {
        super(original, newContext);
        // Clones keep the same activity, so they also follow its current theme.
        this.activity = original.activity;
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new ThemeLayoutInflater(this, newContext);
    }

    /** Inflates layout resource of the theme package; with no theme resources, the app's own. */
    @Override
    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        // Checked on every call, so a theme switch affects the next layout without a new inflater.
        Resources themeResources = activity.getThemeResources();
        if (themeResources == null) {
            return super.inflate(resource, root, attachToRoot);
        }
        // The id is looked up in the theme's resources, so it must be an id from the theme
        // package.
        XmlResourceParser parser = themeResources.getLayout(resource);
        try {
            return inflate(parser, root, attachToRoot);
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }
    }
}

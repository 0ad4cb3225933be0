/*
 * Replaces framework and library views with app-specific classes during layout inflation, acting
 * as a LayoutInflater.Factory2. For image views the replacement is chosen by the android:tag
 * attribute, and for ConstraintLayout by the parent's tag; other names are matched by class name
 * alone. Returning null hands creation back to the inflater's default path, so unmatched elements
 * are built as usual. The "widget_base" tag and id set on the base view are what the
 * ConstraintLayout case reads from its parent when that base's children are inflated.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.diagram.SnakeView;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.SeekArc;

public final class CustomViewInflater implements LayoutInflater.Factory2 {

    @Override
    public final View onCreateView(
            View parent,
            String name, Context context,
            AttributeSet attr
    ) {
        switch (name) {
            case "androidx.appcompat.widget.AppCompatImageView": {
                String vName;
                SnakeView diag;
                WidgetMirrorView mirr;
                // Reads android:tag from the element's XML attributes; when the tag is absent,
                // vName is null and the switch is skipped.
                vName = context.obtainStyledAttributes(attr, new int[]{android.R.attr.tag}).getString(0);
                if (vName != null)
                    switch (vName) {
                        case "widget":

                            return new WidgetView(context, attr);
                        case "diagram":
                            diag = new SnakeView(context, attr);
                            return diag;
                        case "crop":
                        case "iv_Art":
                            mirr = new WidgetMirrorView(context, attr);
                            return mirr;
                        // Each colour case builds the same mirror view and tints its layers with
                        // one of four shared colours from MyMethods, read at inflation time.
                        case "color1": {
                            mirr = new WidgetMirrorView(context, attr);
                            MiscUtils.tintLayers(mirr, MyMethods.wallpaperColor, context.getResources());
                            return mirr;
                        }
                        case "color2": {
                            mirr = new WidgetMirrorView(context, attr);
                            MiscUtils.tintLayers(mirr, MyMethods.widgetColor, context.getResources());
                            return mirr;
                        }
                        case "color3": {
                            mirr = new WidgetMirrorView(context, attr);
                            MiscUtils.tintLayers(mirr, MyMethods.nameColor, context.getResources());
                            return mirr;
                        }
                        case "color4": {
                            mirr = new WidgetMirrorView(context, attr);
                            MiscUtils.tintLayers(mirr, MyMethods.titleColor, context.getResources());
                            return mirr;
                        }
                    }
                // Unknown or missing tags reach here and return null, so the inflater builds the
                // plain AppCompatImageView itself.
                break;
            }
            case "com.talvotro.motorcar.SupportClass.widget_base": {
                WidgetBaseView root;
                // Inside a preview_layout the base becomes a ConstrainedLayout instead of a
                // WidgetBaseView; both get the same tag and id, so later lookups by either find
                // it.
                if (parent instanceof preview_layout) {
                    ConstrainedLayout csOut = new ConstrainedLayout(context, attr);
                    csOut.setTag("widget_base");
                    csOut.setId(R.id.widget_base_layout);
                    return csOut;

                }
                root = new WidgetBaseView(context, attr);
                root.setTag("widget_base");
                root.setId(R.id.widget_base_layout);
                return root;
            }
            case "androidx.constraintlayout.widget.ConstraintLayout":
                if (parent != null) {
                    // String.valueOf turns a null tag into "null", so an untagged parent matches
                    // neither case and null is returned.
                    String tag = String.valueOf(parent.getTag());
                    if (tag.equals("widget_base")) {
                        return new WidgetFrameLayout(context, attr);
                    } else if (tag.equals("fragment_base")) {
                        // FragmentBaseView is built from the context alone, so the element's XML
                        // attributes are not passed to its constructor.
                        View res = new FragmentBaseView(context);
                        res.setTag("maket");
                        return res;
                    }
                }
                return null;
            case "com.talvotro.motorcar.playerwidget.SeekArc":
                return new SeekArc(context, attr);
            // Matches only the bare name "SeekBar", as written in XML without a package.
            case "SeekBar":
                return new SeekBar(context, attr);
            default:
        }
        return null;
    }

    /**
     * The three-argument form always returns null, so the replacements above apply only when the
     * inflater calls the four-argument form.
     */
    @Override
    public final View onCreateView(String name, Context context, AttributeSet attr) {
        return null;
    }
}

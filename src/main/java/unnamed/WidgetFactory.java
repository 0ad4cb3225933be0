/*
 * Contract for building a Widget from a context, a type string and a config.
 */
package unnamed;

import android.content.Context;

public interface WidgetFactory {
    Widget createWidget(Context context, String type, WidgetConfig config);
}

/*
 * Hosts desktop app widgets under the fixed HOST_ID and keeps a public flag that says whether the
 * host is listening for widget updates. The start and stop overrides call the platform first and
 * only then set the flag, and onCreateView builds every widget view the host hands out.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's AppWidget host for the system widgets placed on the desktop. Every instance
 * uses the same host id, so ids allocated through one instance can be deleted through another.
 * Its views are MaskedWidgetHostView, which clip the widget to the desktop cell's shape.
 */
public final class WidgetHost extends AppWidgetHost {
    public static final int HOST_ID = 1024;

    /** True between startListening and stopListening; Speed_Activity checks it in onStart/onStop. */
    public boolean listening = false;

    public WidgetHost(Context context) {
        super(context, HOST_ID);
    }

    @Override
    public void startListening() {
        super.startListening();
        listening = true;
    }

    @Override
    public void stopListening() {
        super.stopListening();
        listening = false;
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The widget id and provider info play no part in the choice: every widget, whatever its
        // provider, gets the same masked view type.
        return new MaskedWidgetHostView(context);
    }
}

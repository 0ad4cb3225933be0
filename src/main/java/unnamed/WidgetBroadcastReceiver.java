package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class WidgetBroadcastReceiver extends BroadcastReceiver {
    /**
     * The widget id is fixed for each receiver instance when it is constructed.
     */
    public final int widgetId;

    public WidgetBroadcastReceiver(int widgetId) {
        this.widgetId = widgetId;
    }

    private final void handleUpdate(Context context, Intent intent) {
    }

    private final void handleAction(Context context, Intent intent) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int widgetId = this.widgetId;
    }
}

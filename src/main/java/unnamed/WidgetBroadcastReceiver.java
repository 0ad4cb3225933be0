package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatImageView;

public final class WidgetBroadcastReceiver extends BroadcastReceiver {
    /**
     * The widget id is fixed for each receiver instance when it is constructed.
     */
    public final int widgetId;

    /**
     * The container frame this receiver serves, or null for the receivers built with a widget id
     * alone. For a frame, widgetId is the kind: 0 "Widget_multiwidget", 1 "Widget_Update",
     * 2 "Color_Update".
     */
    public final WidgetFragment3 frame;

    public WidgetBroadcastReceiver(int widgetId) {
        this.widgetId = widgetId;
        this.frame = null;
    }

    public WidgetBroadcastReceiver(WidgetFragment3 frame, int kind) {
        this.widgetId = kind;
        this.frame = frame;
    }

    /**
     * An element of this frame's container was added, removed or changed: the frame shows its
     * current page again. A container sent alone (a page switch) counts when it is this frame's,
     * and so does a uid sent alone ("UID_TD", auto_switching_service's slot change).
     */
    private final void handleUpdate(Context context, Intent intent) {
        WidgetFragment3 fragment = this.frame;
        if (fragment == null || fragment.FullScreen == null) return;
        WidgetElement element = intent.getParcelableExtra("SaveLoadModuleElement");
        SaveLoadContainer container = intent.getParcelableExtra("SaveLoadConteiner");
        int containerId = fragment.getWidgetId();
        if (element != null && element.containerId != containerId) return;
        if (element == null && (container == null || container.id != containerId)
                && intent.getIntExtra("UID_TD", -1) != containerId) return;
        if (container != null && element == null) {
            // The sender's copy carries the page to show.
            SaveLoadContainer own = fragment.getWidget();
            if (container.page != -1) own.page = container.page;
        }
        if ("add".equals(intent.getStringExtra("action")) && element != null
                && element.layoutPosition == fragment.getWidget().page) {
            // A new element on the shown page only needs its guidelines and fragment.
            fragment.addGuidelines(element);
            return;
        }
        fragment.handler.post(fragment.deferredTaskA);
    }

    /**
     * A colour of the widgets changed: the frame background is tinted again now, or on resume
     * when the frame is not shown.
     */
    private final void handleAction(Context context, Intent intent) {
        WidgetFragment3 fragment = this.frame;
        if (fragment == null) return;
        if (fragment.lifecycleRegistry.state.compareTo(LifecycleState.RESUMED) >= 0 && fragment.FullScreen != null) {
            MiscUtils.tintLayersWithoutOverlay((AppCompatImageView) fragment.FullScreen.findViewWithTag("backgraund"),
                    fragment.prefs.getInt("color_widget", 0), fragment.activity.getThemeResources());
        } else {
            fragment.mustChangeColor = true;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int widgetId = this.widgetId;
        if (frame == null) return;
        switch (widgetId) {
            case 0:
            case 1:
                handleUpdate(context, intent);
                break;
            case 2:
                handleAction(context, intent);
                break;
        }
    }
}

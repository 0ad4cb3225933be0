/*
 * Saves one widget element and announces it by local broadcast. The context service and the
 * broadcaster are held weakly; if either has been collected, or the element is null, nothing is
 * saved or sent. Otherwise the element is saved through the theme database helper, the service's
 * settings cache is fetched, and the element's parameters are merged with the pendingFavorites
 * entry under its id. When an action string is given, that cached entry is broadcast. Type 0 uses
 * Widget_Update or Widget_multiwidget depending on MyMethods.isActive, and every other type uses
 * Element_Update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WidgetUpdateTask3 implements Runnable {

    public final WeakReference serviceRef;
    public final WeakReference managerRef;
    public final WidgetElement element;
    public final String action;
    /**
     * Held strongly and passed to getSettingsCache, while the second service argument is only
     * weakly referenced as the context.
     */
    public final SaveLoad_Service service;
    /**
     * 0 selects the Widget_Update or Widget_multiwidget broadcast; any other value sends
     * Element_Update.
     */
    public final int type;

    public WidgetUpdateTask3(SaveLoad_Service saveLoad_Service, SaveLoad_Service serviceContext, LocalBroadcaster localBroadcaster, WidgetElement widgetElement, String str, int i) {
        this.type = i;
        this.service = saveLoad_Service;
        this.serviceRef = new WeakReference(serviceContext);
        this.managerRef = new WeakReference(localBroadcaster);
        this.element = widgetElement;
        this.action = str;
    }

    @Override
    public final void run() {
        Intent intent;
        int i = this.type;
        String str = this.action;
        SaveLoad_Service saveLoad_Service = this.service;
        WidgetElement widgetElement = this.element;
        Reference reference = this.managerRef;
        Reference reference2 = this.serviceRef;
        switch (i) {
            case 0:
                Context context = (Context) reference2.get();
                LocalBroadcaster localBroadcaster = (LocalBroadcaster) reference.get();
                if (context != null && localBroadcaster != null && widgetElement != null) {
                    // A failed save or merge is ignored, and the broadcast below still goes out.
                    try {
                        ThemeDatabaseHelper2.getInstance(context, false).saveElement(widgetElement);
                        SaveLoad_Service.getSettingsCache(saveLoad_Service);
                        AppUtils.mergeElementParams((WidgetElement) SaveLoad_Service.pendingFavorites.get(widgetElement.id), widgetElement);
                    } catch (Exception e) {
                    }
                    if (str != null) {
                        if (MyMethods.isActive) {
                            intent = new Intent("Widget_Update");
                        } else {
                            intent = new Intent("Widget_multiwidget");
                        }
                        intent.putExtra("action", str);
                        // The broadcast carries the pendingFavorites entry rather than the element
                        // passed in. If no entry exists under this id, the extra is null.
                        intent.putExtra("SaveLoadModuleElement", (Parcelable) SaveLoad_Service.pendingFavorites.get(Integer.valueOf(widgetElement.id)));
                        localBroadcaster.sendBroadcast(intent);
                    }
                }
                String str2 = SaveLoad_Service.lastTag;
                return;
            default:
                Context context2 = (Context) reference2.get();
                LocalBroadcaster localBroadcaster2 = (LocalBroadcaster) reference.get();
                if (context2 != null && localBroadcaster2 != null && widgetElement != null) {
                    try {
                        ThemeDatabaseHelper2.getInstance(context2, false).saveElement(widgetElement);
                        SaveLoad_Service.getSettingsCache(saveLoad_Service);
                        AppUtils.mergeElementParams((WidgetElement) SaveLoad_Service.pendingFavorites.get(widgetElement.id), widgetElement);
                    } catch (Exception e2) {
                    }
                    // A null action saves the element but sends nothing.
                    if (str != null) {
                        Intent createIntent = ColorPrefsHelper.createIntent("Element_Update", "action", str);
                        createIntent.putExtra("SaveLoadModuleElement", (Parcelable) SaveLoad_Service.pendingFavorites.get(Integer.valueOf(widgetElement.id)));
                        localBroadcaster2.sendBroadcast(createIntent);
                    }
                }
                String str3 = SaveLoad_Service.lastTag;
                return;
        }
    }
}

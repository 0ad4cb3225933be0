/*
 * Runnable that saves or deletes a WidgetElement in the theme database and announces the change
 * through a LocalBroadcaster. The context and broadcaster are held weakly; if either is gone, or
 * the element is null, run does nothing. Mode 0 saves the element, records it in
 * SaveLoad_Service.pendingFavorites, and broadcasts either a container page update or a widget
 * add. Other modes delete the element, close the position gap among its siblings, release a system
 * widget's app widget id, and broadcast a delete. Database exceptions are swallowed, so the
 * broadcasts still go out.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.talvotro.motorcar.SaveLoad_Service;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WidgetUpdateTask implements Runnable {

    public final int mode;
    public final WeakReference contextRef;
    public final WeakReference managerRef;
    public final WidgetElement element;

    /**
     * Both branches store the same fields; mode only chooses the path taken in run.
     */
    public WidgetUpdateTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster localBroadcastManager, WidgetElement element, int mode) {
        this.mode = mode;
        switch(mode)
        {
            case 0:
            default:
                // Weak references keep a queued task from holding the service or broadcaster
                // alive.
                contextRef = new WeakReference(context);
                managerRef = new WeakReference(localBroadcastManager);
                this.element = element;
                break;
            case 1:
                contextRef = new WeakReference(context);
                managerRef = new WeakReference(localBroadcastManager);
                this.element = element;
                break;
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Context context = (Context) contextRef.get();
                LocalBroadcaster localBroadcastManager = (LocalBroadcaster) managerRef.get();
                if (context != null && localBroadcastManager != null && element != null) {
                    try {
                        ThemeDatabaseHelper2 dbHelper = ThemeDatabaseHelper2.getInstance(context, false);
                        // The long returned by saveElement is narrowed to int and becomes the
                        // element's id.
                        element.id = (int) dbHelper.saveElement(element);
                        int elementId = element.id;
                        // An id of 0 is not recorded in pendingFavorites.
                        if (elementId != 0) {
                            SaveLoad_Service.pendingFavorites.put(elementId, element);
                        }
                    } catch (Exception e) {

                    }
                    // No broadcast is sent when no pending container matches the element's
                    // containerId.
                    SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(element.containerId);
                    if (container != null) {
                        int widgetId = element.layoutPosition;
                        // Example: with layoutPosition 2 and page 1, page becomes 2 and the
                        // container is broadcast as "Fragment_Update"; when they are equal, the
                        // element is broadcast as a "Widget_Update" add.
                        if (widgetId != container.page) {
                            container.page = widgetId;
                            Intent intent = new Intent("Fragment_Update");
                            intent.putExtra("action", "update");
                            intent.putExtra("SaveLoadConteiner", container);
                            localBroadcastManager.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent("Widget_Update");
                            intent.putExtra("action", "add");
                            intent.putExtra("SaveLoadModuleElement", element);
                            localBroadcastManager.sendBroadcast(intent);
                        }
                    }
                }
                String tag = SaveLoad_Service.lastTag;
                return;
            default:
                context = (Context) contextRef.get();
                localBroadcastManager = (LocalBroadcaster) managerRef.get();
                if (context != null && localBroadcastManager != null && element != null) {
                    try {
                        ThemeDatabaseHelper2 dbHelper = ThemeDatabaseHelper2.getInstance(context, false);
                        // A failed delete is ignored; the in-memory cleanup below still runs.
                        dbHelper.deleteElement(element);
                    } catch (Exception e) {
                    }
                    HashMap map = SaveLoad_Service.pendingFavorites;
                    if (map != null) {
                        // The element is removed first, so the loop only shifts the remaining
                        // siblings.
                        map.remove(element.id);
                        Iterator iterator = map.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            WidgetElement value = (WidgetElement) entry.getValue();
                            // Siblings share both containerId and layoutPosition with the deleted
                            // element.
                            if (value.containerId == element.containerId && value.layoutPosition == element.layoutPosition) {
                                int widgetId = value.position;
                                // Example: deleting position 3 turns siblings at 4 and 5 into 3
                                // and 4 while 1 and 2 stay put; each shifted sibling is saved on
                                // its own.
                                if (widgetId > element.position) {
                                    value.position = (widgetId - 1);
                                    try {
                                        ThemeDatabaseHelper2 saveHelper = ThemeDatabaseHelper2.getInstance(context, false);
                                        saveHelper.saveElement(value);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    // A system widget with a positive id also has its app widget id released. Int1
                    // holds a system widget's app widget id.
                    if (element.type.equals("SistemWidget") && element.int1 > 0) {
                        WidgetHost widgetHost = new WidgetHost(context.getApplicationContext());
                        widgetHost.deleteAppWidgetId(element.int1);
                    }
                    // The delete broadcast carries the removed element so that receivers can
                    // identify it.
                    Intent intent = new Intent("Widget_Update");
                    intent.putExtra("action", "delete");
                    intent.putExtra("SaveLoadModuleElement", element);
                    localBroadcastManager.sendBroadcast(intent);
                }
                tag = SaveLoad_Service.lastTag;
                return;
        }
    }
}

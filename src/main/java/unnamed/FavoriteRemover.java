/*
 * Runs one change to saved favorites off the caller's thread, holding the service and listener
 * weakly plus the element and an action code. Action 0 deletes the element's row, drops it from
 * the service's shared pendingModules map and moves later entries with the same folderName down
 * one position, saving each. Any other action only asks the database for its favorites. If the
 * service or the listener has been collected, run does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvotro.motorcar.SaveLoad_Service;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class FavoriteRemover
        implements Runnable {

    /**
     * Weak, so a queued task does not keep the listener or service alive.
     */
    public final WeakReference callbackRef;

    public final WeakReference contextRef;
    public final FavoriteElement item;
    /**
     * 0 deletes the element; any other value only reads favorites.
     */
    public final int action;

    public FavoriteRemover(SaveLoad_Service owner, SaveLoad_Service service, LocalBroadcaster listener, FavoriteElement element, int type) {
        this.action = type;
        // Both branches store the same three values, so type matters only through action.
        switch (type) {
            default:
                contextRef = new WeakReference(service);
                callbackRef = new WeakReference(listener);
                item = element;
                return;
            case 1:
                contextRef = new WeakReference(service);
                callbackRef = new WeakReference(listener);
                item = element;
                break;
        }
    }

    @Override
    public final void run() {
        int type = action;
        FavoriteElement element = item;
        Reference listenerRef = callbackRef;
        Reference serviceRef = contextRef;
        switch (type) {
            default:
                Context context = (Context) serviceRef.get();
                LocalBroadcaster listener = (LocalBroadcaster) listenerRef.get();
                if (context != null && listener != null) {
                    if (element != null) {
                        LauncherDatabase.getInstance(context).getFavorites();
                    }
                }
                break;
            case 0:
                // Removes the favorite and moves up the ones after it that share its label
                Context l_activity = (Context) serviceRef.get();
                LocalBroadcaster l_listener = (LocalBroadcaster) listenerRef.get();
                if (l_activity != null && l_listener != null && element != null) {
                    // Any failure here, including the per-entry saves, ends the task silently.
                    try {
                        LauncherDatabase ms = LauncherDatabase.getInstance(l_activity);
                        SQLiteDatabase db = ms.getWritableDatabase();
                        // If the delete throws, the trace is printed and endTransaction runs
                        // without success being set, so the delete is rolled back.
                        db.beginTransaction();
                        try {
                            db.delete("Favorite_TABLE_NAME", "_id = ?", new String[]{String.valueOf(element.id)});

                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            db.endTransaction();
                        }

                        // The element is removed first, so the loop below never shifts it.
                        HashMap<Integer, FavoriteElement> myRes = SaveLoad_Service.pendingModules;
                        myRes.remove(element.id);
                        if (!myRes.isEmpty()) {
                            for (Map.Entry<Integer, FavoriteElement> entry : myRes.entrySet()) {
                                FavoriteElement item = entry.getValue();
                                String label = item.folderName;
                                if (label != null) {
                                    if (label.equals(element.folderName)) {
                                        // For example, deleting position 2 in folder "A" turns
                                        // entries at 3 and 5 into 2 and 4; position 1 and entries
                                        // in other folders stay as they are.
                                        int order = item.position;
                                        if (order > element.position) {
                                            item.position = order - 1;
                                            // Each moved entry is saved on its own, outside the
                                            // delete's transaction.
                                            LauncherDatabase.getInstance(l_activity).saveFavorite(item);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
        String TAG = SaveLoad_Service.lastTag;
    }
}

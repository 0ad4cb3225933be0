/*
 * Works from weak references to the service and the broadcaster, and gives up if either is gone.
 * It places the new page after the anchor page, shifts and saves the later pages, stores the new
 * page and broadcasts it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.talvotro.motorcar.SaveLoad_Service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * SaveLoad_Service action 4: adds an empty desktop page right after the page with the given id
 * (or at the end when no page has it). The pages behind it move back by one, and ViewPager_Update
 * "add" moves the pager to the new page.
 */
public final class FragmentIdTask implements Runnable {
    public final WeakReference contextRef;
    public final WeakReference broadcasterRef;
    public final int fragmentId;

    /**
     * Context and broadcaster are held weakly, so a waiting task does not keep the service alive.
     */
    public FragmentIdTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster broadcaster, int fragmentId) {
        this.contextRef = new WeakReference(context);
        this.broadcasterRef = new WeakReference(broadcaster);
        this.fragmentId = fragmentId;
    }

    @Override
    public void run() {
        Context context = (Context) contextRef.get();
        LocalBroadcaster broadcaster = (LocalBroadcaster) broadcasterRef.get();
        if (context == null || broadcaster == null) {
            return;
        }
        ThemeDatabaseHelper pages = ThemeDatabaseHelper.getInstance(context, false);
        if (SaveLoad_Service.savedItems == null) {
            SaveLoad_Service.savedItems = new ArrayList();
        }
        ArrayList saved = SaveLoad_Service.savedItems;
        FragmentInfo current = LayoutStoreTask.findPage(fragmentId);
        // Example: an anchor at position 2 gives the new page position 3, and every page at 3 or
        // more moves up one; with no anchor the page goes at saved.size().
        int newPosition = current != null ? current.position + 1 : saved.size();
        for (int i = 0; i < saved.size(); i++) {
            FragmentInfo other = (FragmentInfo) saved.get(i);
            if (other.position >= newPosition) {
                other.position++;
                pages.saveEntry(other);
            }
        }
        FragmentInfo page = new FragmentInfo();
        page.position = newPosition;
        page.loadThemeToBd = 0;
        long id = pages.saveEntry(page);
        // A non-positive id means no row was written; the page then stays out of savedItems but is
        // still broadcast, with id -1.
        if (id > 0) {
            page.id = (int) id;
            saved.add(page);
        }
        Intent update = new Intent("ViewPager_Update");
        update.putExtra("action", "add");
        update.putExtra("FragmentItemClass", page);
        broadcaster.sendBroadcast(update);
    }
}

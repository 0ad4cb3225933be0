/*
 * Applies one SaveLoad_Service edit of the desktop layout to the databases and to the service's
 * static caches, then broadcasts so the screens catch up. The public constructors fix mode and
 * decide which of item, action and intent is set; run re-reads the weak references and dispatches
 * on mode to one private method. Database errors are printed and passed over, so the cache work
 * and the broadcast after them still happen. The static caches savedItems, pendingWidgets,
 * pendingFavorites and pendingModules are read and changed here directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * SaveLoad_Service work on the desktop's pages, containers and favourites, run on the service's
 * single worker thread. The context and the broadcaster are held weakly; if either has been
 * collected before the task runs, nothing is done.
 * <ul>
 * <li>CONTAINER (action 8): store a container's set fields and merge them into the cached one;
 * with an action, Fragment_Update tells the page.</li>
 * <li>PAGE (action 9): store a page's set fields (e.g. its background) and merge them into the
 * cached page; with an action, Fragment_Update tells the page.</li>
 * <li>RESTORE (action 12): copy a backup folder's databases over the current theme's and load
 * them.</li>
 * <li>REMOVE_PAGE (action 13): delete a page with its containers and their elements.</li>
 * <li>FAVORITE (action 16): store a favourite and cache it; with an action, Edit_favorite_result
 * tells the favourites widget that asked (FavoritesFragment.editReceiver).</li>
 * </ul>
 */
public final class LayoutStoreTask implements Runnable {
    public static final int CONTAINER = 0;
    public static final int PAGE = 1;
    public static final int RESTORE = 2;
    public static final int REMOVE_PAGE = 3;
    public static final int FAVORITE = 4;

    public final int mode;
    public final SaveLoad_Service service;
    public final WeakReference contextRef;
    public final WeakReference broadcasterRef;
    /**
     * The type follows mode: SaveLoadContainer, FragmentInfo for PAGE and REMOVE_PAGE, a folder
     * path String for RESTORE, or FavoriteElement; run casts it to match.
     */
    public final Object item;
    /**
     * The save modes broadcast only when this is non-null; REMOVE_PAGE always broadcasts, and
     * RESTORE leaves broadcasting to the reload.
     */
    public final String action;
    public final Intent intent;

    /**
     * Every public constructor ends here, and the fields a mode does not use stay null.
     */
    private LayoutStoreTask(int mode, SaveLoad_Service service, Context context, LocalBroadcaster broadcaster,
                            Object item, String action, Intent intent) {
        this.mode = mode;
        this.service = service;
        this.contextRef = new WeakReference(context);
        this.broadcasterRef = new WeakReference(broadcaster);
        this.item = item;
        this.action = action;
        this.intent = intent;
    }

    /**
     * The overloads are told apart by the item's type, and for pages by whether an action is
     * passed.
     */
    public LayoutStoreTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster broadcaster, SaveLoadContainer container, String action) {
        this(CONTAINER, service, context, broadcaster, container, action, null);
    }

    public LayoutStoreTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster broadcaster, FragmentInfo page, String action) {
        this(PAGE, service, context, broadcaster, page, action, null);
    }

    public LayoutStoreTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster broadcaster, String directory, Intent intent) {
        this(RESTORE, service, context, broadcaster, directory, null, intent);
    }

    /**
     * Takes the same page type as PAGE; leaving out the action argument is what selects
     * REMOVE_PAGE.
     */
    public LayoutStoreTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster broadcaster, FragmentInfo page) {
        this(REMOVE_PAGE, service, context, broadcaster, page, null, null);
    }

    public LayoutStoreTask(SaveLoad_Service service, SaveLoad_Service context, LocalBroadcaster broadcaster, FavoriteElement favorite, String action) {
        this(FAVORITE, service, context, broadcaster, favorite, action, null);
    }

    @Override
    public void run() {
        // Each reference is read once into a local, so it cannot be cleared partway through the
        // task.
        Context context = (Context) contextRef.get();
        LocalBroadcaster broadcaster = (LocalBroadcaster) broadcasterRef.get();
        if (context == null || broadcaster == null) {
            return;
        }
        switch (mode) {
            case CONTAINER:
                saveContainer(context, broadcaster, (SaveLoadContainer) item);
                break;
            case PAGE:
                savePage(context, broadcaster, (FragmentInfo) item);
                break;
            case RESTORE:
                restore(context, broadcaster, (String) item);
                break;
            case REMOVE_PAGE:
                removePage(context, broadcaster, (FragmentInfo) item);
                break;
            // FAVORITE lands here, as would any mode outside 0 to 3.
            default:
                saveFavorite(context, broadcaster, (FavoriteElement) item);
                break;
        }
    }

    private void saveContainer(Context context, LocalBroadcaster broadcaster, SaveLoadContainer container) {
        // A null item ends the task with no database write and no broadcast; the other modes do
        // the same.
        if (container == null) {
            return;
        }
        // pendingWidgets is keyed by container id, the same key the put below uses.
        SaveLoadContainer cached = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(container.id);
        if (cached != null) {
            // The cached object is the one the screens hold, so it takes the new values.
            AppUtils.mergeLayoutParams(cached, container);
        } else {
            // With nothing cached, the incoming object is the one stored and, once it has a row
            // id, cached.
            cached = container;
        }
        try {
            // insert writes the merged object, so the row holds the old values overlaid with the
            // new ones; a result of 0 or less leaves the id and the cache untouched.
            long id = ElementDbHelper.getInstance(context, false).insert(cached);
            if (id > 0) {
                // Example: a new container with id 0 that gets row 42 becomes id 42 and is cached
                // under 42.
                cached.id = (int) id;
                SaveLoad_Service.pendingWidgets.put(cached.id, cached);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The broadcast goes out even after a failed insert, carrying the merged object.
        if (action != null) {
            Intent update = new Intent("Fragment_Update");
            update.putExtra("action", action);
            update.putExtra("SaveLoadConteiner", cached);
            broadcaster.sendBroadcast(update);
        }
    }

    private void savePage(Context context, LocalBroadcaster broadcaster, FragmentInfo page) {
        if (page == null) {
            return;
        }
        try {
            // The incoming page is written as passed in; only the cache merge below limits itself
            // to the fields that are set.
            ThemeDatabaseHelper.getInstance(context, false).saveEntry(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentInfo cached = findPage(page.id);
        if (cached != null) {
            // -1 for numbers and null for objects mark a field the caller left unset, e.g. a
            // background-only change sent with position -1 keeps the cached position.
            if (page.position != -1) {
                cached.position = page.position;
            }
            if (page.loadThemeToBd != -1) {
                cached.loadThemeToBd = page.loadThemeToBd;
            }
            if (page.location != null) {
                cached.location = page.location;
            }
            if (page.background != null) {
                cached.background = page.background;
            }
            if (page.settings != -1) {
                cached.settings = page.settings;
            }
        }
        if (action != null) {
            Intent update = new Intent("Fragment_Update");
            update.putExtra("action", action);
            // With no cached page, the caller's own object is broadcast as it is.
            update.putExtra("FragmentItemClass", cached != null ? cached : page);
            broadcaster.sendBroadcast(update);
        }
    }

    private void restore(Context context, LocalBroadcaster broadcaster, String directory) {
        if (directory == null) {
            return;
        }
        File folder = new File(directory);
        // The helpers are closed so that no open connection writes over the copied files.
        ThemeDatabaseHelper.getInstance(context, false).close();
        ElementDbHelper.getInstance(context, false).close();
        ThemeDatabaseHelper2.getInstance(context, false).close();
        // The file prefix joins the package, with dots turned to underscores, and the theme name;
        // e.g. package a.b, theme T and mode 1 give a_b_TFragment_1 for the page database.
        String name = MyMethods.appPackage.replace(".", "_") + "_" + MyMethods.themeName;
        try {
            if (!new File(folder, "Conteiner.db").exists() || !new File(folder, "Fragment.db").exists()
                    || !new File(folder, "ElementTheme.db").exists()) {
                throw new IOException("Backup folder lacks a layout database");
            }
            // Each backup file overwrites the database file of the current theme and mode.
            AppUtils.copyFile(new File(folder, "Conteiner.db"), context.getDatabasePath(name + "Conteiner_" + MyMethods.mode));
            AppUtils.copyFile(new File(folder, "Fragment.db"), context.getDatabasePath(name + "Fragment_" + MyMethods.mode));
            AppUtils.copyFile(new File(folder, "ElementTheme.db"), context.getDatabasePath(name + "ElementTheme_" + MyMethods.mode));
            File favorites = new File(folder, "FavoriteBD.db");
            // The favourites file is optional, and LauncherDatabase is closed only when that file
            // is there to replace its own.
            if (favorites.exists()) {
                LauncherDatabase.getInstance(context).close();
                AppUtils.copyFile(favorites, context.getDatabasePath("FavoriteBD"));
            }
        } catch (IOException e) {
            // A folder without the three files leaves the current layout as it was.
            e.printStackTrace();
        }
        // Reloading as for a changed theme fills the caches from the copied files and sends
        // Update_Theme.
        SaveLoad_Service.lastTag = "none";
        // Called through run rather than queued, so the reload happens on this thread before this
        // task returns, whether or not the copy succeeded.
        new DatabaseRestoreTask(service, service, broadcaster, 0).run();
    }

    private void removePage(Context context, LocalBroadcaster broadcaster, FragmentInfo page) {
        if (page == null) {
            return;
        }
        ThemeDatabaseHelper pages = ThemeDatabaseHelper.getInstance(context, false);
        try {
            SQLiteDatabase db = pages.getWritableDatabase();
            // The delete targets the page's row by _id; if it fails, the cache clean-up below
            // still runs.
            db.delete("TF_TABLE_NAME", "_id = ?", new String[]{String.valueOf(page.id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The containers of the page go, and the elements in them.
        Iterator containers = SaveLoad_Service.pendingWidgets.entrySet().iterator();
        while (containers.hasNext()) {
            SaveLoadContainer container = (SaveLoadContainer) ((Map.Entry) containers.next()).getValue();
            if (container.fragmentId != page.id) {
                continue;
            }
            // Removal goes through the iterator, the only way to drop map entries during the walk
            // without a ConcurrentModificationException.
            containers.remove();
            try {
                // The container leaves the cache before its database delete, so a failed delete
                // still leaves it out of the cache.
                ElementDbHelper.getInstance(context, false).deleteContainer(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The element cache is walked once for each matching container and matched by
            // containerId, so a page with three containers makes three passes.
            Iterator elements = SaveLoad_Service.pendingFavorites.entrySet().iterator();
            while (elements.hasNext()) {
                WidgetElement element = (WidgetElement) ((Map.Entry) elements.next()).getValue();
                if (element.containerId == container.id) {
                    elements.remove();
                    try {
                        ThemeDatabaseHelper2.getInstance(context, false).deleteElement(element);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The pages after the removed one move up by one.
        ArrayList saved = SaveLoad_Service.savedItems;
        if (saved != null) {
            // Walking backwards keeps remove(i) from shifting the entries still to be visited.
            for (int i = saved.size() - 1; i >= 0; i--) {
                FragmentInfo other = (FragmentInfo) saved.get(i);
                if (other.id == page.id) {
                    saved.remove(i);
                } else if (other.position > page.position) {
                    other.position--;
                    pages.saveEntry(other);
                }
            }
        }
        // Sent in every case once the page is non-null, carrying the caller's page object.
        Intent update = new Intent("ViewPager_Update");
        update.putExtra("action", "remove");
        update.putExtra("FragmentItemClass", page);
        broadcaster.sendBroadcast(update);
    }

    private void saveFavorite(Context context, LocalBroadcaster broadcaster, FavoriteElement favorite) {
        if (favorite == null) {
            return;
        }
        try {
            // The cache key is the row id the database returns, so a new favourite is cached under
            // its fresh id.
            long id = LauncherDatabase.getInstance(context).saveFavorite(favorite);
            if (id > 0) {
                favorite.id = (int) id;
                // The database keeps the columns a partial save (a rename) leaves out; so does the cache.
                FavoriteElement cached = (FavoriteElement) SaveLoad_Service.pendingModules.get(favorite.id);
                if (cached != null) {
                    // Only null fields and a position of -1 count as left out; any other value,
                    // even 0, replaces the cached one.
                    if (favorite.appPackage == null) favorite.appPackage = cached.appPackage;
                    if (favorite.className == null) favorite.className = cached.className;
                    if (favorite.appName == null) favorite.appName = cached.appName;
                    if (favorite.folderName == null) favorite.folderName = cached.folderName;
                    if (favorite.shortcut == null) favorite.shortcut = cached.shortcut;
                    if (favorite.position == -1) favorite.position = cached.position;
                }
                // Unlike saveContainer, the cache entry becomes the incoming object rather than
                // the old one updated in place.
                SaveLoad_Service.pendingModules.put(favorite.id, favorite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result goes out even after a failed save, carrying the favourite as the caller
        // passed it.
        if (action != null) {
            Intent update = new Intent("Edit_favorite_result");
            update.putExtra("action", action);
            update.putExtra("Favorite_element", favorite);
            broadcaster.sendBroadcast(update);
        }
    }

    /** The cached page with this id, or null. */
    static FragmentInfo findPage(int id) {
        // A linear scan that returns the first page with the id; a missing list and a missing id
        // both give null.
        ArrayList saved = SaveLoad_Service.savedItems;
        if (saved != null) {
            for (int i = 0; i < saved.size(); i++) {
                FragmentInfo page = (FragmentInfo) saved.get(i);
                if (page.id == id) {
                    return page;
                }
            }
        }
        return null;
    }
}

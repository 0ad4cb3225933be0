/*
 * Reloads the app's cached theme data in a runnable and tells listeners when it is done. In mode 0
 * it may first back up or restore three per-theme database files under a db_backup folder. It then
 * reloads saved items, widget containers, favorite elements and launcher favorites from their
 * database helpers into static fields on SaveLoad_Service, after clearing the auto-switching
 * collections. It records the loaded key, clears the busy flag and broadcasts "Update_Theme". Any
 * other mode closes the helpers, refreshes settings and assets, clears two tip-string keys and
 * broadcasts. The context and broadcaster are held weakly, so work needing them is skipped once
 * either has been collected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.auto_switching_service;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DatabaseRestoreTask implements Runnable {
    /**
     * A weak reference, so this task does not keep the broadcaster reachable; run() skips its main
     * work once it has been cleared.
     */
    public final WeakReference listenerRef;
    public final WeakReference contextRef;
    public final SaveLoad_Service service;
    public final int mode;

    /**
     * Both branches store the same references, so mode only matters in run(): 0 selects the full
     * reload and any other value the close-and-reset path. The service is kept strongly, while
     * contextService and broadcaster are wrapped in weak references.
     */
    public DatabaseRestoreTask(SaveLoad_Service service, SaveLoad_Service contextService, LocalBroadcaster broadcaster, int mode) {
        this.mode = mode;

        switch (mode) {
            case 1:
                this.service = service;
                contextRef = new WeakReference(contextService);
                listenerRef = new WeakReference(broadcaster);
                return;
            default:
                this.service = service;
                contextRef = new WeakReference(contextService);
                listenerRef = new WeakReference(broadcaster);
                return;
        }

    }

    @Override
    public final void run() {
        Intent broadcastIntent;

        switch (mode) {
            case 0:
                // Either reference may already be cleared; in that case mode 0 goes straight to
                // clearing the busy flag.
                Context contextMain = (Context) contextRef.get();
                LocalBroadcaster localBroadcastManagerMain = (LocalBroadcaster) listenerRef.get();
                // The reload runs only when both the context and the broadcaster are still
                // reachable.
                if (!SaveLoad_Service.lastTag.equals(SaveLoad_Service.getKey()) && contextMain != null && localBroadcastManagerMain != null
                        || contextMain != null && localBroadcastManagerMain != null) {
                    // When MiscUtils.enabled is false, the settings cache is refreshed and theme
                    // assets are copied before anything else.
                    if (!MiscUtils.enabled)
                    {
                        SaveLoad_Service.getSettingsCache(service);
                        AppUtils.copyThemeAssets(contextMain);
                    }
                    // Backup and restore of the per-theme databases happen only when the running
                    // package name equals this literal.
                    if ((contextMain.getPackageName().equals("com.talvotro.motorcar.free")) || (contextMain.getPackageName().equals("com.talvotro.motorcar.free")))
                    {
                        SaveLoad_Service.getSettingsCache(service);
                        // The backup folder is filesDir/db_backup/<theme prefix>/<vertical or
                        // horizontal>, with vertical chosen when MyMethods.mode is 1.
                        String str4 = MyMethods.mode == 1 ? "vertical" : "horizontal";
                        String str5 = AppUtils.getThemePrefix();
                        File modeFolder = new File(new File(new File(contextMain.getFilesDir(), "db_backup"), str5), str4);
                        boolean modBackExists = modeFolder.isDirectory();
                        SharedPreferences prefs = service.getSharedPreferences("subscription_prefs", 0);
                        long expDate = prefs.getLong("KEY_EXPIRATION_DATE", 0L);
                        boolean modActive = MiscUtils.pending;
                        // There are three cases. With MiscUtils.pending set and a backup folder
                        // present, the backup is restored. With pending clear, a nonzero stored
                        // KEY_EXPIRATION_DATE and no backup folder, the current databases are
                        // copied into a new backup. Every other combination leaves the files
                        // alone.
                        if ((modActive) || (expDate == 0L) || (modBackExists))
                        {
                            if ((modActive) && (modBackExists)) {
                                SaveLoad_Service.getSettingsCache(service);
                                String str8 = MyMethods.mode == 1 ? "vertical" : "horizontal";
                                String str9 = AppUtils.getThemePrefix();
                                File modeBackupFolder = new File(new File(new File(contextMain.getFilesDir(), "db_backup"), str9), str8);
                                if (modeBackupFolder.exists()) {
                                    // A database name joins the package with dots turned into
                                    // underscores, an underscore, the theme name, the table kind
                                    // and the mode. For example, package a.b, theme T and mode 1
                                    // give a_b_TConteiner_1.
                                    String dbKey = MyMethods.appPackage.replace(".", "_") + "_" + MyMethods.themeName;
                                    try
                                    {
                                        File contSrc = new File(modeBackupFolder, "Conteiner.db");
                                        File contDst = contextMain.getDatabasePath(dbKey + "Conteiner_" + MyMethods.mode);
                                        // Each backup file is copied over its live database. An
                                        // IOException at any step skips the remaining copies and
                                        // the folder deletion, and is otherwise ignored, so the
                                        // folder is removed only after all three copies succeed.
                                        AppUtils.copyFile(contSrc, contDst);
                                        File fragSrc = new File(modeBackupFolder, "Fragment.db");
                                        File fragDst = contextMain.getDatabasePath(dbKey + "Fragment_" + MyMethods.mode);
                                        AppUtils.copyFile(fragSrc, fragDst);
                                        File themeSrc = new File(modeBackupFolder, "ElementTheme.db");
                                        File themeDst = contextMain.getDatabasePath(dbKey + "ElementTheme_" + MyMethods.mode);
                                        AppUtils.copyFile(themeSrc, themeDst);
                                        AppUtils.deleteRecursively(modeBackupFolder);
                                    } catch (IOException e) {}
                                }
                            }
                        }
                        else
                        {
                            SaveLoad_Service.getSettingsCache(service);
                            String str6 = MyMethods.mode == 1 ? "vertical" : "horizontal";
                            String str7 = AppUtils.getThemePrefix();
                            File dstFolder = new File(new File(new File(contextMain.getFilesDir(), "db_backup"), str7), str6);
                            if (!dstFolder.exists())
                            {
                                // mkdirs creates the whole db_backup/<prefix>/<orientation> chain
                                // if any part is missing.
                                dstFolder.mkdirs();
                            }
                            String dbKey2 = MyMethods.appPackage.replace(".", "_") + "_" + MyMethods.themeName;


                            String contDbPath = contextMain.getDatabasePath(dbKey2 + "Conteiner_" + MyMethods.mode).getPath();
                            // copyDatabaseFile gets the live database path, the file name to write
                            // and the backup folder; the names written here are the ones the
                            // restore branch reads back.
                            AppUtils.copyDatabaseFile(contDbPath, "Conteiner.db", dstFolder.getAbsolutePath());

                            String fragDbPath = contextMain.getDatabasePath(dbKey2 + "Fragment_" + MyMethods.mode).getPath();
                            AppUtils.copyDatabaseFile(fragDbPath, "Fragment.db", dstFolder.getAbsolutePath());

                            String themeDbPath = contextMain.getDatabasePath(dbKey2 + "ElementTheme_" + MyMethods.mode).getPath();
                            AppUtils.copyDatabaseFile(themeDbPath, "ElementTheme.db", dstFolder.getAbsolutePath());
                            // After taking the backup, the settings cache is refreshed and theme
                            // assets are copied again.
                            SaveLoad_Service.getSettingsCache(service);
                            AppUtils.copyThemeAssets(contextMain);
                        }
                    }
                    SaveLoad_Service.startAttempts = 0;
                    SaveLoad_Service.lastCode = 0;
                    SaveLoad_Service.loadCounter = 0;
                    try
                    {
                        // Saved items are loaded first through the helper obtained with false. Any
                        // exception keeps the previous list, which skips the retry below if that
                        // list is non-empty.
                        SaveLoad_Service.savedItems = ThemeDatabaseHelper.getInstance(contextMain, false).loadEntries();
                    }
                    catch (Exception e) {}
                    ArrayList savedItems = SaveLoad_Service.savedItems;
                    // A null or empty result triggers a second attempt. The helper is closed,
                    // settings and assets are refreshed, the two favorite tip-string keys are
                    // cleared, and entries are reloaded through the helper obtained with true.
                    if ((savedItems == null) || (savedItems.isEmpty()))
                    {
                        ThemeDatabaseHelper.getInstance(contextMain, false).close();
                        SaveLoad_Service.getSettingsCache(service);
                        AppUtils.copyThemeAssets(contextMain);
                        try
                        {
                            ThemeDatabaseHelper2.getInstance(contextMain, true).clearTipStrings("o_favorite_h");
                            ThemeDatabaseHelper2.getInstance(contextMain, true).clearTipStrings("o_favorite");
                        }
                        catch (Exception e) {}
                        try
                        {
                            SaveLoad_Service.savedItems = ThemeDatabaseHelper.getInstance(contextMain, true).loadEntries();
                        }
                        catch (Exception e) {}
                    }
                    // Guarantees savedItems is non-null afterwards, even when both loads failed.
                    if (SaveLoad_Service.savedItems == null) {
                        SaveLoad_Service.savedItems = new ArrayList();
                    }
                    // These collections are emptied before the reload; only the two
                    // SaveLoad_Service maps are refilled below.
                    SaveLoad_Service.pendingWidgets.clear();
                    SaveLoad_Service.pendingFavorites.clear();
                    auto_switching_service.modeTwoWidgets.clear();
                    auto_switching_service.modeThreeWidgets.clear();
                    auto_switching_service.modeOneWidgets.clear();
                    auto_switching_service.pendingWidgets.clear();
                    auto_switching_service.pendingSwitches.clear();
                    auto_switching_service.sortableWidgets.clear();

                    Object localObject;
                    ArrayList fav;

                    // Widget containers use a load-close-retry pattern. A null result or an
                    // exception from the false helper closes it and retries with true, and a
                    // second failure yields an empty list.
                    try {
                        localObject = ElementDbHelper.getInstance(contextMain, false).loadEntries();
                    } catch (Exception e) {
                        localObject = null;
                    }

                    if (localObject == null)
                    {
                        ElementDbHelper.getInstance(contextMain, false).close();
                        try
                        {
                            localObject = ElementDbHelper.getInstance(contextMain, true).loadEntries();
                        }
                        catch (Exception e)
                        {
                            localObject = null;
                        }
                    }
                    if (localObject == null) {
                        localObject = new ArrayList();
                    }
                    try
                    {
                        // Favorite elements follow the same load-close-retry pattern through
                        // loadElements().
                        fav = ThemeDatabaseHelper2.getInstance(contextMain, false).loadElements();
                    }
                    catch (Exception e)
                    {
                        fav = null;
                    }
                    if (fav == null)
                    {
                        ThemeDatabaseHelper2.getInstance(contextMain, false).close();
                        try
                        {
                            fav = ThemeDatabaseHelper2.getInstance(contextMain, true).loadElements();
                        }
                        catch (Exception e)
                        {
                            fav = null;
                        }
                    }
                    if (fav == null) {
                        fav = new ArrayList();
                    }
                    // Containers are stored in pendingWidgets keyed by their id.
                    for (int i = 0; i < ((ArrayList) localObject).size(); i++)
                    {
                        SaveLoadContainer pg = (SaveLoadContainer)((ArrayList) localObject).get(i);
                        SaveLoad_Service.pendingWidgets.put(pg.id, pg);
                    }
                    for (int i = 0; i < fav.size(); i++)
                    {
                        WidgetElement element = (WidgetElement) fav.get(i);
                        // Elements without a type are deleted from the database instead of
                        // being cached.
                        if (element.type != null)
                        {
                            SaveLoad_Service.pendingFavorites.put(element.id, element);
                        }
                        else
                        {
                            ThemeDatabaseHelper2.getInstance(contextMain, false).deleteElement(element);
                        }
                    }
                    // Launcher favorites have no retry; pendingModules is cleared and refilled
                    // keyed by each favorite's id.
                    ArrayList favorites = LauncherDatabase.getInstance(contextMain).getFavorites();
                    SaveLoad_Service.pendingModules.clear();
                    for (int i = 0; i < favorites.size(); i++)
                    {
                        SaveLoad_Service.pendingModules.put(((FavoriteElement) favorites.get(i)).id, ((FavoriteElement) favorites.get(i)));
                    }
                    // Storing the current key in lastTag marks which key the cached data was
                    // loaded for.
                    SaveLoad_Service.lastTag = SaveLoad_Service.getKey();
                }
                // busy is cleared whether or not the reload ran.
                SaveLoad_Service.busy = false;
                broadcastIntent = new Intent("Update_Theme");
                // The update is broadcast only while Speed_Activity reports it is resumed;
                // ActionType.refresh runs either way.
                if ((localBroadcastManagerMain != null) && (Speed_Activity.isResumed)) {
                    localBroadcastManagerMain.sendBroadcast(broadcastIntent);
                }
                ActionType.refresh(contextMain);
                return;
            default:
                // This path loads nothing. It closes the three helper instances obtained with
                // false, refreshes settings and assets, clears the two tip-string keys, and
                // broadcasts Update_Theme without checking whether the activity is resumed.
                Context ctx = (Context) contextRef.get();
                LocalBroadcaster localBroadMgr = (LocalBroadcaster) listenerRef.get();
                if ((ctx != null) && (localBroadMgr != null)) {
                    ThemeDatabaseHelper.getInstance(ctx, false).close();
                    ElementDbHelper.getInstance(ctx, false).close();
                    ThemeDatabaseHelper2.getInstance(ctx, false).close();
                    SaveLoad_Service.getSettingsCache(service);
                    AppUtils.copyThemeAssets(ctx);
                    try
                    {
                        ThemeDatabaseHelper2.getInstance(ctx, true).clearTipStrings("o_favorite_h");
                        ThemeDatabaseHelper2.getInstance(ctx, true).clearTipStrings("o_favorite");
                    }
                    catch (Exception e) {}

                    Intent i = new Intent("Update_Theme");
                    localBroadMgr.sendBroadcast(i);
                }
                String lastTag = SaveLoad_Service.lastTag;
                return;
        }
    }
}

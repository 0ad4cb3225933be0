/*
 * A Runnable whose work is chosen by taskType, with four untyped fields (payload, first, second,
 * third) whose meaning depends on that type. Types 0, 2 and 3 forward a transport completion. Type
 * 1 closes a popup menu and may open a submenu. Type 4 saves a container and an element to
 * databases and broadcasts the change. Type 5 backs up the theme databases to a folder, to a zip
 * at a content Uri, or to a zip uploaded to Dropbox. The remaining types run measurement-session
 * calls, and some of them queue further tasks on the session's service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SaveLoadTask implements Runnable {
    /**
     * Selects the branch of run. Any value without its own case falls to the default branch.
     */
    public final int taskType;
    /**
     * Each case casts this and the three fields below to the types it expects, so a mismatch
     * between taskType and the stored objects fails with ClassCastException at run time.
     */
    public final Object payload;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes type 4. The context and broadcaster are held through WeakReferences, so a queued task
     * does not keep them reachable; run skips the work if either has been cleared.
     */
    public SaveLoadTask(SaveLoad_Service service, SaveLoad_Service service1, LocalBroadcaster broadcaster,
                        SaveLoadContainer container, WidgetElement element) {
        this.taskType = 4;
        this.first = new WeakReference<>(service1);
        this.second = new WeakReference<>(broadcaster);
        this.third = container;
        this.payload = element;
    }

    /**
     * Used by case 9. first is an AtomicReference that serves both as the monitor and as the
     * result slot. The notify in finally wakes a waiter whether the fetch succeeded, found no
     * service, or threw.
     */
    private void fetchTriggerUris() {
        AtomicReference lock = (AtomicReference) this.first;
        synchronized (lock) {
            try {
                Session2 session = (Session2) this.payload;
                RemoteService remoteService = session.service;
                if (remoteService != null) {
                    ConditionalFilter eventFilter = (ConditionalFilter) this.second;
                    Bundle arguments = (Bundle) this.third;
                    // This goes through the session's remote service and can throw
                    // RemoteException. On that path, and when no service is connected, the
                    // reference is left as it was.
                    List triggerUris = remoteService.getTriggerUris(arguments, eventFilter);
                    ((AtomicReference) this.first).set(triggerUris);
                    ((Session2) this.payload).markServiceUsed();
                    return;
                }
                session.getLogger().error.log("Failed to get trigger URIs; not connected to service");
            } catch (RemoteException exception) {
                ((Session2) this.payload).getLogger().error.logWithValue(exception, "Failed to get trigger URIs; remote exception");
            } finally {
                ((AtomicReference) this.first).notify();
            }
        }
    }

    @Override
    public final void run() {
        // Only case 10 uses this. It stays null unless bundling succeeds.
        byte[] eventData = null;
        int i = this.taskType;
        switch (i) {
            // Passes the three fields straight to the payload's completion callback. Case 2 does
            // the same.
            case 0:
                ((StreamCallback) this.payload).onTransportComplete((PendingTask) this.first, (ProgressState) this.second, (ResultInfo) this.third);
                return;
            // The fragment's closing flag is raised only for the duration of the menu close call.
            case 1: {
                MenuPopup fragment = (MenuPopup) this.payload;
                MenuItemImpl menuItem = (MenuItemImpl) this.second;
                PopupMenuInfo callback = (PopupMenuInfo) this.first;
                if (callback != null) {
                    fragment.closing = true;
                    callback.menu.close(false);
                    fragment.closing = false;
                }
                // The item action (flags value 4) runs only for an enabled item that has a
                // submenu.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuBuilder) this.third).performItemAction(menuItem, null, 4);
                }
                return;
            }
            case 2:
                ((StreamCallback) this.payload).onTransportComplete((PendingTask) this.first, (ProgressState) this.second, (ResultInfo) this.third);
                return;
            case 3: {
                RequestState state = (RequestState) this.payload;
                // The retried call's listener hears the close once.
                state.listener.onTransportComplete((PendingTask) this.first, (ProgressState) this.second, (ResultInfo) this.third);
                return;
            }
            case 4: {
                WidgetElement item = (WidgetElement) this.payload;
                SaveLoadContainer pelement = (SaveLoadContainer) this.third;
                Context ContC = (Context) ((WeakReference) this.first).get();
                LocalBroadcaster mLM = (LocalBroadcaster) ((WeakReference) this.second).get();
                // Both weak references must still be live. Otherwise nothing is saved and no
                // broadcast is sent.
                if (!(ContC == null || mLM == null)) {
                    if (pelement != null) {
                        try {
                            // The long row id is cast to int. An id of 0 is treated as not saved
                            // and is kept out of the pending cache. An exception here leaves
                            // pelement.id unchanged and is swallowed.
                            int id = (int) ElementDbHelper.getInstance(ContC, false).insert(pelement);
                            pelement.id = id;
                            if (id != 0) {
                                SaveLoad_Service.pendingWidgets.put(id, pelement);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (item != null) {
                        try {
                            // The element is linked to the container only when the container
                            // received a nonzero id.
                            if (!(pelement == null || pelement.id == 0)) {
                                item.containerId = pelement.id;
                            }
                            int id2 = (int) ThemeDatabaseHelper2.getInstance(ContC, false).saveElement(item);
                            item.id = id2;
                            if (id2 != 0) {
                                SaveLoad_Service.pendingFavorites.put(id2, item);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The broadcast goes out even when the inserts failed. Either extra may be
                    // null.
                    Intent mInt = new Intent("Fragment_Update");
                    mInt.putExtra("action", "add");
                    mInt.putExtra("SaveLoadConteiner", pelement);
                    mInt.putExtra("SaveLoadModuleElement", item);
                    mLM.sendBroadcast(mInt);
                }
                String lastcase = SaveLoad_Service.lastTag;
                return;
            }
            // Type 5: payload is the service, first and second are weak references, and third is
            // an optional Intent that picks the backup target.
            case 5: {
                SaveLoad_Service ThInst = (SaveLoad_Service) this.payload;
                Context ContC2 = (Context) ((WeakReference) this.first).get();
                LocalBroadcaster mLM2 = (LocalBroadcaster) ((WeakReference) this.second).get();
                Intent msg = (Intent) this.third;
                if (ContC2 != null && mLM2 != null) {
                    // All three database helpers are closed before their files are copied or
                    // zipped below.
                    ThemeDatabaseHelper.getInstance(ContC2, false).close();
                    ElementDbHelper.getInstance(ContC2, false).close();
                    ThemeDatabaseHelper2.getInstance(ContC2, false).close();
                    SaveLoad_Service.getSettingsCache(ThInst);
                    // Database files are named from this prefix. Example: package "a.b" and theme
                    // "T" give "a_b_T", and the container database in mode 1 is
                    // "a_b_TConteiner_1".
                    String name_out = MyMethods.appPackage.replace(".", "_") + "_" + MyMethods.themeName;
                    // There are three targets. A drop_save extra zips to private storage and
                    // uploads. Otherwise a Uri_data extra zips into that content Uri. Otherwise,
                    // including when the Intent is null, the files are copied into a timestamped
                    // folder.
                    if (msg == null || msg.getStringExtra("drop_save") == null) {
                        Uri parse;
                        if (msg == null || msg.getStringExtra("Uri_data") == null) {
                            String save_mode = "";
                            // Mode 1 maps to "vertical". Any other mode maps to "horizontal".
                            if (MyMethods.mode == 1) {
                                save_mode = "vertical";
                            } else {
                                save_mode = "horizontal";
                            }
                            String ThemeName = AppUtils.getThemePrefix();
                            // Example result: <external
                            // storage>/Car_Launcher_backup/<prefix>/vertical/<timestamp>/.
                            String savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Car_Launcher_backup/" + ThemeName + "/" + save_mode + "/" + AppUtils.currentTimestampString() + "/";
                            File saveDir = new File(savepath);
                            // When the shared folder is missing and cannot be created, the same
                            // layout is used under the app's own external files directory instead.
                            if (!saveDir.exists() && !saveDir.mkdirs()) {
                                savepath = ContC2.getExternalFilesDir((String) null).getAbsolutePath() + "/Car_Launcher_backup/" + ThemeName + "/" + save_mode + "/" + AppUtils.currentTimestampString() + "/";
                                new File(savepath).mkdirs();
                            }
                            AppUtils.copyDatabaseFile(ContC2.getDatabasePath(name_out + "Conteiner_" + MyMethods.mode).getPath(), "Conteiner.db", savepath);
                            AppUtils.copyDatabaseFile(ContC2.getDatabasePath(name_out + "Fragment_" + MyMethods.mode).getPath(), "Fragment.db", savepath);
                            AppUtils.copyDatabaseFile(ContC2.getDatabasePath(name_out + "ElementTheme_" + MyMethods.mode).getPath(), "ElementTheme.db", savepath);
                            AppUtils.copyDatabaseFile(ContC2.getDatabasePath("FavoriteBD").getPath(), "FavoriteBD.db", savepath);
                            // Custom-design favorites that point at an existing file have that
                            // image copied into an images folder under the backup path.
                            for (Map.Entry item3 : (Set<Map.Entry>) SaveLoad_Service.pendingFavorites.entrySet()) {
                                WidgetElement value = (WidgetElement) item3.getValue();
                                if ("custom_design".equals(value.type)) {
                                    String file_path = value.string1;
                                    File file = new File(file_path);
                                    if (file.exists()) {
                                        AppUtils.copyDatabaseFile(file_path, file.getName(), savepath.concat("/images/"));
                                    }
                                }
                            }
                        } else {
                            Log.i("LoadThemeBackupg", "getStringExtra " + msg.getStringExtra("Uri_data"));
                            try {
                                parse = Uri.parse(msg.getStringExtra("Uri_data"));
                                if (parse != null) {
                                    OutputStream finalfile8 = ContC2.getContentResolver().openOutputStream(parse);
                                    ZipOutputStream zOut = new ZipOutputStream(finalfile8);
                                    // Images go into the archive first. Then the four databases
                                    // each get one entry, copied in 1024-byte chunks until read
                                    // returns -1.
                                    AppUtils.addCustomDesignImages(zOut);
                                    File temp_file = new File(ContC2.getDatabasePath(name_out + "Conteiner_" + MyMethods.mode).getPath());
                                    FileInputStream in = new FileInputStream(temp_file);
                                    zOut.putNextEntry(new ZipEntry("Conteiner.db"));
                                    byte[] buffer = new byte[1024];
                                    while (true) {
                                        int read = in.read(buffer);
                                        if (read < 0) {
                                            break;
                                        }
                                        zOut.write(buffer, 0, read);
                                    }
                                    in.close();
                                    File temp_file2 = new File(ContC2.getDatabasePath(name_out + "Fragment_" + MyMethods.mode).getPath());
                                    FileInputStream in2 = new FileInputStream(temp_file2);
                                    zOut.putNextEntry(new ZipEntry("Fragment.db"));
                                    byte[] buffer2 = new byte[1024];
                                    while (true) {
                                        int read2 = in2.read(buffer2);
                                        if (read2 < 0) {
                                            break;
                                        }
                                        zOut.write(buffer2, 0, read2);
                                    }
                                    in2.close();
                                    File temp_file3 = new File(ContC2.getDatabasePath(name_out + "ElementTheme_" + MyMethods.mode).getPath());
                                    FileInputStream in3 = new FileInputStream(temp_file3);
                                    zOut.putNextEntry(new ZipEntry("ElementTheme.db"));
                                    byte[] buffer3 = new byte[1024];
                                    while (true) {
                                        int read3 = in3.read(buffer3);
                                        if (read3 < 0) {
                                            break;
                                        }
                                        zOut.write(buffer3, 0, read3);
                                    }
                                    in3.close();
                                    File temp_file4 = new File(ContC2.getDatabasePath("FavoriteBD").getPath());
                                    FileInputStream in4 = new FileInputStream(temp_file4);
                                    zOut.putNextEntry(new ZipEntry("FavoriteBD.db"));
                                    byte[] buffer4 = new byte[1024];
                                    while (true) {
                                        int read4 = in4.read(buffer4);
                                        if (read4 < 0) {
                                            break;
                                        }
                                        zOut.write(buffer4, 0, read4);
                                    }
                                    in4.close();
                                    // The archive ends with an empty entry named after the prefix
                                    // and mode, for example "a_b_T1.txt". No bytes are written to
                                    // it.
                                    zOut.putNextEntry(new ZipEntry(name_out + MyMethods.mode + ".txt"));
                                    // Closing the ZipOutputStream writes the archive's central
                                    // directory. The raw stream is then flushed and closed as
                                    // well.
                                    zOut.close();
                                    if (finalfile8 != null) {
                                        finalfile8.flush();
                                        finalfile8.close();
                                    }
                                }
                            } catch (IOException ignored) {
                                // a failed backup is skipped silently
                            }
                        }
                    } else {
                        // Builds the same archive in imageDir/temp_save.zip, then uploads that
                        // file.
                        try {
                            File dir = ContC2.getDir("imageDir", 0);
                            File finalfile = new File(dir, "temp_save.zip");
                            FileOutputStream out = new FileOutputStream(finalfile);
                            ZipOutputStream zOut2 = new ZipOutputStream(out);
                            AppUtils.addCustomDesignImages(zOut2);
                            FileInputStream in5 = new FileInputStream(new File(ContC2.getDatabasePath(name_out + "Conteiner_" + MyMethods.mode).getPath()));
                            zOut2.putNextEntry(new ZipEntry("Conteiner.db"));
                            byte[] buffer5 = new byte[1024];
                            while (true) {
                                int read5 = in5.read(buffer5);
                                if (read5 < 0) {
                                    break;
                                }
                                zOut2.write(buffer5, 0, read5);
                            }
                            in5.close();
                            FileInputStream in6 = new FileInputStream(new File(ContC2.getDatabasePath(name_out + "Fragment_" + MyMethods.mode).getPath()));
                            zOut2.putNextEntry(new ZipEntry("Fragment.db"));
                            byte[] buffer6 = new byte[1024];
                            while (true) {
                                int read6 = in6.read(buffer6);
                                if (read6 < 0) {
                                    break;
                                }
                                zOut2.write(buffer6, 0, read6);
                            }
                            in6.close();
                            FileInputStream in7 = new FileInputStream(new File(ContC2.getDatabasePath(name_out + "ElementTheme_" + MyMethods.mode).getPath()));
                            zOut2.putNextEntry(new ZipEntry("ElementTheme.db"));
                            byte[] buffer7 = new byte[1024];
                            while (true) {
                                int read7 = in7.read(buffer7);
                                if (read7 < 0) {
                                    break;
                                }
                                zOut2.write(buffer7, 0, read7);
                            }
                            in7.close();
                            FileInputStream in8 = new FileInputStream(new File(ContC2.getDatabasePath("FavoriteBD").getPath()));
                            zOut2.putNextEntry(new ZipEntry("FavoriteBD.db"));
                            byte[] buffer8 = new byte[1024];
                            while (true) {
                                int read8 = in8.read(buffer8);
                                if (read8 < 0) {
                                    break;
                                }
                                zOut2.write(buffer8, 0, read8);
                            }
                            in8.close();
                            zOut2.putNextEntry(new ZipEntry(name_out + MyMethods.mode + ".txt"));
                            Log.i("SaveBDCopy76", "save");
                            zOut2.close();
                            out.flush();
                            out.close();
                            FileInputStream fins = new FileInputStream(finalfile);
                            DbxClientV2 source = DropboxClientFactory.getClient();
                            // Example: a name_out extra of "Car", mode 1 and timestamp S give
                            // "/Car_S.vertical". OVERWRITE replaces any file already at that path.
                            String uploadPath = "/" + msg.getStringExtra("name_out") + "_" + AppUtils.currentTimestampString() + "." + (MyMethods.mode == 1 ? "vertical" : "horizontal");
                            // No client means no sign-in in this process yet: nothing is uploaded.
                            if (source != null) {
                                source.files().uploadBuilder(uploadPath).withMode(WriteMode.OVERWRITE).uploadAndFinish(fins);
                            }
                            fins.close();
                        } catch (DbxException | IOException exception) {
                            // a failed backup is skipped silently
                        }
                    }
                }
                String lastcase = SaveLoad_Service.lastTag;
                return;
            }
            case 6:
                // All of this runs under the payload's lock, and only when the counter is zero.
                synchronized (((IdentityHolder) this.payload)) {
                    if (((CounterHolder) this.first).count == 0) {
                        try {
                            ((ObjectFunction) this.second).shutdownExecutor(this.third);
                        } finally {
                            ((IdentityHolder) this.payload).pendingTasks.remove(this.second);
                            if (((IdentityHolder) this.payload).pendingTasks.isEmpty()) {
                                ((IdentityHolder) this.payload).executor.shutdown();
                                ((IdentityHolder) this.payload).executor = null;
                            }
                        }
                    }
                }
                return;
            case 7: {
                // If the availability check returns anything but 0, an empty byte array is sent so
                // the result holder still gets a reply. Otherwise a type-10 task is queued with
                // payload = session, first = event, second = source and third = holder, which is
                // the order case 10 reads.
                Session2 s = ((AppMeasurementHost) ((AppMeasurementDynamiteService) this.payload).host).getSession(); ResultHolder2 resultHolder = (ResultHolder2) this.first; EventParcel event = (EventParcel) this.second; String eventSource = (String) this.third; s.verifyThread(); s.verifyInitialized(); MeasurementUtils utils = s.getUtils(); if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(((AppMeasurementHost) utils.host).context, 12451000) != 0) { s.getLogger().warn.log("Not bundling data. Service unavailable or out of date"); s.getUtils().sendBytes(resultHolder, new byte[0]); } else { s.runOnService(new SaveLoadTask(s, event, eventSource, resultHolder, 10)); }
                return;
            }
            case 8: {
                // After the thread and initialization checks, a type-6 BackgroundTask is queued on
                // the service. It carries the AtomicReference, both strings and the session's
                // filter.
                Session2 session = ((AppMeasurementHost) ((MeasurementComponent) this.payload).host).getSession(); AtomicReference atomicReference = (AtomicReference) this.first; String firstArg = (String) this.second; String secondArg = (String) this.third; session.verifyThread(); session.verifyInitialized(); ConditionalFilter filter = session.getFilter(false); session.runOnService(new BackgroundTask(session, atomicReference, firstArg, secondArg, filter, 6));
                return;
            }
            case 9:
                fetchTriggerUris();
                return;
            case 10: {
                ResultHolder2 resultHolder = (ResultHolder2) this.third;
                Session2 session = (Session2) this.payload;
                try {
                    RemoteService remoteService = session.service;
                    if (remoteService != null) {
                        // The return inside try still runs finally, so the bundled bytes are what
                        // get sent.
                        eventData = remoteService.bundleEvent((EventParcel) this.first, (String) this.second);
                        session.markServiceUsed();
                        return;
                    }
                    session.getLogger().error.log("Discarding data. Failed to send event to service to bundle");
                } catch (RemoteException exception) {
                    session.getLogger().error.logWithValue(exception, "Failed to send event to the service to bundle");
                } finally {
                    // the result holder always gets an answer, null when nothing was bundled
                    session.getUtils().sendBytes(resultHolder, eventData);
                }
                return;
            }
            case 11: {
                // Same pattern as case 8, but the task carries a result holder and is queued with
                // type 5.
                Session2 s2 = ((AppMeasurementHost) ((AppMeasurementDynamiteService) this.payload).host).getSession();
                ResultHolder2 resultHolder = (ResultHolder2) this.first;
                String firstArg = (String) this.second;
                String secondArg = (String) this.third;
                s2.verifyThread();
                s2.verifyInitialized();
                ConditionalFilter filter = s2.getFilter(false);
                s2.runOnService(new BackgroundTask(s2, firstArg, secondArg, filter, resultHolder, 5));
                return;
            }
            default: {
                // Reached by every taskType without a case of its own. Builds an event with origin
                // "auto" and the current time, fails with NullPointerException if none is
                // returned, and processes it with first as the string argument.
                EventProcessor processor = (EventProcessor) this.payload;
                EventFactory factory = processor.getEventFactory(); String str = (String) this.second; Bundle bundle = (Bundle) this.third; EventParcel event = factory.createEvent(str, bundle, "auto", System.currentTimeMillis(), false); Objects.requireNonNull(event); processor.processEvent(event, (String) this.first);
                return;
            }
        }
    }

    /**
     * The argument order is payload, first, second, third, then type. Queued tasks such as case
     * 7's rely on this order.
     */
    public SaveLoadTask(Object payload, Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes type 5. Passing a null Intent selects the external-storage copy branch in run.
     */
    public SaveLoadTask(SaveLoad_Service service, SaveLoad_Service service1, LocalBroadcaster broadcaster, Intent intent) {
        this.taskType = 5;
        this.payload = service;
        this.first = new WeakReference<>(service1);
        this.second = new WeakReference<>(broadcaster);
        this.third = intent;
    }
}

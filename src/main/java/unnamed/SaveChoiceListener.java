/*
 * Handles a tap in a dialog list of theme archives by restoring the archive at the tapped index
 * and then dismissing the dialog. restoreArchive is also used by SaveLoadResultCallback. It
 * unpacks a zip from a URI into a fresh cache folder. If the folder then holds Conteiner.db, it
 * hands the folder to SaveLoad_Service, which does the copy and reload.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A pick in the list of saved theme archives: uris holds the archives in the order of the list.
 * kind 0: archives found through MediaStore Downloads (Android 10+); kind 1: .zip files of the
 * Downloads folder. Both restore the chosen archive over the current theme's layout.
 */
public final class SaveChoiceListener implements DialogInterface.OnClickListener {
    public final SaveLoadFragment fragment;
    public final List uris;
    public final int kind;

    public SaveChoiceListener(SaveLoadFragment fragment, List uris, int kind) {
        this.fragment = fragment;
        this.uris = uris;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row and indexes uris directly, so the list must be in the same order
        // as the dialog's rows.
        restoreArchive(fragment.settingsActivity, (Uri) uris.get(which));
        dialog.dismiss();
    }

    /**
     * Unpacks an archive written by SaveLoadTask (Conteiner.db, Fragment.db, ElementTheme.db,
     * FavoriteBD.db and images/...) into the private folder "theme_restore" and has
     * SaveLoad_Service (action 12) copy it over the current theme and orientation and reload it.
     */
    public static void restoreArchive(Context context, Uri uri) {
        File folder = new File(context.getCacheDir(), "theme_restore");
        // The folder is emptied first, so files left by an earlier restore cannot mix into this
        // one.
        AppUtils.deleteRecursively(folder);
        // mkdirs creates both theme_restore and its images subfolder.
        new File(folder, "images").mkdirs();
        int count = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the file name of an entry is used, so no entry can write outside the folder.
                String name = new File(entry.getName()).getName();
                // Entries whose path begins with images/ go to the images subfolder, and all
                // others go to the folder root. For example, images/bg/a.png becomes images/a.png
                // and x/Fragment.db becomes Fragment.db. Two entries with the same file name
                // overwrite each other, and the later one wins.
                File target = entry.getName().startsWith("images/") ? new File(folder, "images/" + name) : new File(folder, name);
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // ZipInputStream.read stops at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                // Only file entries that were written are counted; directory entries were skipped
                // above.
                count++;
            }
        } catch (IOException | RuntimeException e) {
            Log.w("LoadThemeBackup", "Cannot read " + uri, e);
            // Any IOException or RuntimeException, such as a malformed zip, sets count to 0 so the
            // failure path below is taken. Files already unpacked stay in the folder until the
            // next restore deletes it.
            count = 0;
        }
        // An archive is accepted only if a file entry named Conteiner.db, outside images/, was
        // written to the folder root.
        if (count == 0 || !new File(folder, "Conteiner.db").exists()) {
            Toast.makeText(context, R.string.save_error, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(context, SaveLoad_Service.class);
        intent.putExtra("actionBD", 12);
        // The folder is left in place and passed by absolute path, so the service reads the
        // unpacked files itself.
        intent.putExtra("directory", folder.getAbsolutePath());
        context.startService(intent);
    }
}

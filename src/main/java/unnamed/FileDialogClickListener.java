/*
 * Runs one save, load or purchase action for a SaveLoadFragment when a dialog item is tapped; the
 * type fixed at construction picks the action. Cloud actions check fragment.isLoggedIn and, when
 * not logged in, start Dropbox auth with file read and write scopes instead. Local export and
 * import prefer the system document picker, fall back to MediaStore Downloads on API 29 and above,
 * and on older devices use storage permissions. Work that writes data goes to SaveLoad_Service
 * with actionBD 11 plus extras that vary by action.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talvotro.motorcar.Drop_Box.FilesActivity;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public final class FileDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 9 pick a case; any other value shows the backup list, as 7 does.
     */
    public final int type;

    public final SaveLoadFragment fragment;

    public FileDialogClickListener(SaveLoadFragment saveLoadFragment, int i) {
        this.type = i;
        this.fragment = saveLoadFragment;
    }

    /**
     * The int argument from the dialog is not read; only type decides the action.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.type;
        SaveLoadFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // Logged in: clears the panel, then opens the cloud file browser filtered to the
                // current theme name; case 9 does the same.
                if (fragment.isLoggedIn()) {
                    fragment.mainActivity.applyPanelActions(null, null, null, null, "clear", null, null);
                    fragment.startActivity(FilesActivity.createIntent(fragment.settingsActivity, "").putExtra("theme_filter", fragment.getThemeName()));
                    return;
                }
                // Not logged in: only auth starts, and the browser is not opened on this tap.
                SaveLoadFragment.startDropboxAuth(fragment.settingsActivity, Arrays.asList("files.content.write", "files.content.read"));
                return;
            case 1:
                try {
                    String themeName = fragment.getThemeName();
                    // The name is theme, underscore, timestamp, dot and orientation: theme Night
                    // with mode 1 ends in .vertical, any other mode in .horizontal.
                    String date = new SimpleDateFormat("yy_MM_dd(HH_mm)").format(Calendar.getInstance().getTime());
                    String orientation = MyMethods.mode == 1 ? "vertical" : "horizontal";
                    String fileName = themeName + "_" + date + "." + orientation;
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("application/*");
                    intent.putExtra("android.intent.extra.TITLE", fileName);
                    // MediaStore.Downloads exists only from API 29, so older devices get no
                    // starting folder.
                    if (Build.VERSION.SDK_INT >= 29) {
                        intent.putExtra("android.provider.extra.INITIAL_URI", MediaStore.Downloads.EXTERNAL_CONTENT_URI);
                    }
                    // A null resolve means no app can handle CREATE_DOCUMENT, so the code falls
                    // back.
                    if (intent.resolveActivity(fragment.settingsActivity.getPackageManager()) != null) {
                        // The chosen document comes back to whatever callback authResultLauncher
                        // was registered with.
                        fragment.authResultLauncher.launch(intent, null);
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        // Fallback on API 29 and above: creates a Downloads entry directly and
                        // passes its URI as a string to the save service.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", fileName);
                        contentValues.put("mime_type", "application/zip");
                        contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/YourAppFolder");
                        Uri uri = fragment.settingsActivity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                        // insert returns null when the entry cannot be created, which leads to the
                        // error toast instead.
                        if (uri != null) {
                            Intent saveIntent = new Intent(fragment.settingsActivity, SaveLoad_Service.class);
                            saveIntent.putExtra("actionBD", 11);
                            saveIntent.putExtra("Uri_data", uri.toString());
                            fragment.settingsActivity.startService(saveIntent);
                            Toast.makeText(fragment.settingsActivity, fragment.getString(R.string.save_download1), 1).show();
                        } else {
                            Toast.makeText(fragment.settingsActivity, fragment.getString(R.string.save_error), 1).show();
                        }
                    } else if (ColorResolver.checkSelfPermission(fragment.settingsActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        fragment.downloadTheme(fileName);
                    } else {
                        ColorResolver.requestPermissions(fragment.settingsActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
                    }
                    return;
                } catch (Exception e) {
                    // Any exception in the export path ends in this one toast; a null message
                    // prints as the text null.
                    Toast.makeText(fragment.settingsActivity, fragment.getString(R.string.save_error) + ": " + e.getMessage(), 1).show();
                    return;
                }
            case 2:
                // Cases 2 and 4 are identical: with a login, the save service gets drop_save yes
                // and the theme name as name_out.
                if (fragment.isLoggedIn()) {
                    Intent dropboxIntent = new Intent(fragment.settingsActivity, SaveLoad_Service.class);
                    dropboxIntent.putExtra("actionBD", 11);
                    dropboxIntent.putExtra("drop_save", "yes");
                    dropboxIntent.putExtra("name_out", fragment.getThemeName());
                    fragment.settingsActivity.startService(dropboxIntent);
                    return;
                }
                SaveLoadFragment.startDropboxAuth(fragment.settingsActivity, Arrays.asList("files.content.write", "files.content.read"));
                return;
            case 3:
                // Starts the save service with only actionBD 11, without drop_save, name_out or
                // Uri_data.
                Intent serviceIntent = new Intent(fragment.settingsActivity, SaveLoad_Service.class);
                serviceIntent.putExtra("actionBD", 11);
                fragment.settingsActivity.startService(serviceIntent);
                return;
            case 4:
                if (fragment.isLoggedIn()) {
                    Intent uploadIntent = new Intent(fragment.settingsActivity, SaveLoad_Service.class);
                    uploadIntent.putExtra("actionBD", 11);
                    uploadIntent.putExtra("drop_save", "yes");
                    uploadIntent.putExtra("name_out", fragment.getThemeName());
                    fragment.settingsActivity.startService(uploadIntent);
                    return;
                }
                SaveLoadFragment.startDropboxAuth(fragment.settingsActivity, Arrays.asList("files.content.write", "files.content.read"));
                return;
            case 5:
                try {
                    if (fragment.currentPackageName.equals(fragment.basePackageName) || fragment.currentPackageName.equals(fragment.freePackageName)) {
                        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvotro.motorcar")));
                        return;
                    } else {
                        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("appmarket://details?id=com.talvotro.motorcar.huawei")));
                        return;
                    }
                } catch (Exception e) {
                    if (fragment.currentPackageName.equals(fragment.basePackageName) || fragment.currentPackageName.equals(fragment.freePackageName)) {
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.google_play), 1).show();
                        return;
                    } else {
                        Toast.makeText(fragment.getContext(), "App Gallery application not found", 1).show();
                        return;
                    }
                }
            case 6:
                // Opens the purchases screen from the settings activity rather than from the
                // fragment.
                fragment.settingsActivity.startActivity(new Intent(fragment.settingsActivity, PurchasesActivity.class));
                return;
            case 7:
                // Case 7 and the default show the backup list as a child of this fragment under
                // the same tag.
                new BackupListFragment().show(fragment.getChildFragmentManager(), "LoadThemeBD_Dialog");
                return;
            case 8:
                try {
                    // Import clears the panel first, even if the picker is then cancelled.
                    fragment.mainActivity.applyPanelActions(null, null, null, null, "clear", null, null);
                    Intent openIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    openIntent.addCategory("android.intent.category.OPENABLE");
                    openIntent.setType("application/*");
                    if (Build.VERSION.SDK_INT >= 29) {
                        openIntent.putExtra("android.provider.extra.INITIAL_URI", MediaStore.Downloads.EXTERNAL_CONTENT_URI);
                    }
                    if (openIntent.resolveActivity(fragment.settingsActivity.getPackageManager()) != null) {
                        // The picked document comes back to storagePermissionLauncher's registered
                        // callback.
                        fragment.storagePermissionLauncher.launch(openIntent, null);
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        ArrayList names = new ArrayList();
                        ArrayList uris = new ArrayList();
                        // Fallback on API 29 and above: lists Downloads entries whose MIME type
                        // starts with application/, newest first.
                        Cursor cursor = fragment.settingsActivity.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{"_id", "_display_name"}, "mime_type LIKE 'application/%'", null, "date_added DESC");
                        // A null cursor shows nothing, neither the list nor the empty toast.
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                Uri fileUri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                                names.add(displayName);
                                // names and uris grow together, so index n of the shown list
                                // matches uris.get(n) in SaveChoiceListener.
                                uris.add(fileUri);
                            }
                            cursor.close();
                            if (!names.isEmpty()) {
                                DialogBuilderWrapper builderWrapper = new DialogBuilderWrapper(fragment.settingsActivity);
                                builderWrapper.setTitle(R.string.save_theme_title);
                                // The String array is assignable to CharSequence[] because Java
                                // arrays are covariant.
                                CharSequence[] items = (CharSequence[]) names.toArray(new String[0]);
                                SaveChoiceListener choiceListener = new SaveChoiceListener(fragment, uris, 0);
                                // Items and listener are set on the builder's params object
                                // directly rather than through a builder method.
                                AlertDialogParams alertDialogParams = (AlertDialogParams) builderWrapper.value;
                                alertDialogParams.items = items;
                                alertDialogParams.onClickListener = choiceListener;
                                builderWrapper.show();
                            } else {
                                Toast.makeText(fragment.settingsActivity, fragment.getString(R.string.save_no1_files), 1).show();
                            }
                        }
                    } else if (ColorResolver.checkSelfPermission(fragment.settingsActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        fragment.showRestoreDialog();
                    } else {
                        ColorResolver.requestPermissions(fragment.settingsActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1002);
                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.settingsActivity, fragment.getString(R.string.save_error) + ": " + e.getMessage(), 1).show();
                    return;
                }
            case 9:
                if (fragment.isLoggedIn()) {
                    fragment.mainActivity.applyPanelActions(null, null, null, null, "clear", null, null);
                    fragment.startActivity(FilesActivity.createIntent(fragment.settingsActivity, "").putExtra("theme_filter", fragment.getThemeName()));
                    return;
                }
                SaveLoadFragment.startDropboxAuth(fragment.settingsActivity, Arrays.asList("files.content.write", "files.content.read"));
                return;
            default:
                new BackupListFragment().show(fragment.getChildFragmentManager(), "LoadThemeBD_Dialog");
                return;
        }
    }
}

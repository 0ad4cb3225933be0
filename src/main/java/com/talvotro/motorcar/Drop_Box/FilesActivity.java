/*
 * Shows one Dropbox folder as a list and turns a tap on a layout file into a download and restore.
 * The flow is onCreate, then loadFolder on the single background thread, then showEntries or
 * showError posted back to the main thread. A file tap goes through the permission check and
 * onRequestPermissionsResult, then proceedWith and downloadAndRestore, and finally
 * SaveChoiceListener.restoreArchive and finish. pendingFile is the only state carried across the
 * permission dialog. Every background result is posted through mainHandler and checked with
 * isDestroyed, so a closed screen never touches its views.
 */
package com.talvotro.motorcar.Drop_Box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.DbxException;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.talvotro.motorcar.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DropboxClientFactory;
import unnamed.FileAction;
import unnamed.FilesAdapter;
import unnamed.SaveChoiceListener;

/**
 * The Dropbox file browser of the layout save and restore (edit toolbar, "Load from" Dropbox).
 * It lists one folder of the app's Dropbox folder ("" is its root) with the signed-in client of
 * DropboxClientFactory; with a "theme_filter" only the layouts of that theme are listed (uploads
 * are named "/<theme>_<yy_MM_dd(HH_mm)>.vertical|.horizontal"), folders always.
 * A tap on a folder opens it in a new screen; a tap on a layout (FileViewHolder) checks the
 * storage permission, downloads the file into the cache and restores it over the current theme
 * (SaveChoiceListener.restoreArchive), then closes the screen.
 * Dropbox answers on a background thread; its errors (no network, expired sign-in) are shown in
 * the status line of the screen.
 */
public class FilesActivity extends AppCompatActivity {
    private static final String TAG = "FilesActivity";
    /**
     * Read in onCreate; an intent without it lists the root.
     */
    public static final String EXTRA_PATH = "FilesActivity_Path";
    /**
     * When absent, getStringExtra yields null and every entry is listed.
     */
    public static final String EXTRA_THEME_FILTER = "theme_filter";

    /** The file the user tapped, kept while the storage permission is asked for. */
    public FileMetadata pendingFile;

    private String path;
    private String themeFilter;
    private FilesAdapter adapter;
    private TextView statusView;
    private ProgressBar progressView;
    /**
     * One thread, so a listing and a download never run at once and run in the order they were
     * queued; onDestroy shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts background results to the main thread, the only thread allowed to touch the views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Opens the folder path ("" for the root of the app's Dropbox folder). */
    public static Intent createIntent(Context context, String path) {
        Intent intent = new Intent(context, FilesActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        return intent;
    }

    /** Opens a subfolder from a browser screen, listing the same theme's layouts as that screen. */
    public static Intent folderIntent(Context context, String path) {
        Intent intent = createIntent(context, path);
        // Only an Activity caller passes its own filter on; any other Context opens the subfolder
        // unfiltered. A caller without the extra also passes null, which means no filter.
        if (context instanceof Activity) {
            intent.putExtra(EXTRA_THEME_FILTER, ((Activity) context).getIntent().getStringExtra(EXTRA_THEME_FILTER));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing path means the root, so later code can call isEmpty and build requests without
        // null checks.
        if (path == null) {
            path = "";
        }
        themeFilter = getIntent().getStringExtra(EXTRA_THEME_FILTER);

        TextView pathView = findViewById(R.id.files_path);
        // The root has the empty path, which would show as a blank title, so it gets a named title
        // instead.
        pathView.setText(path.isEmpty() ? getString(R.string.files_root_title) : path);
        statusView = findViewById(R.id.files_status);
        progressView = findViewById(R.id.files_progress);
        RecyclerView listView = findViewById(R.id.files_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FilesAdapter(this);
        listView.setAdapter(adapter);

        // Runs last because the status, progress and adapter views it uses must already be found.
        loadFolder();
    }

    @Override
    protected void onDestroy() {
        // Interrupts a running listing or download; callbacks already posted can still arrive,
        // hence the isDestroyed checks in them.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * The signed-in client. When this screen is opened in a new process, the client is built
     * again from the credential that the sign-in stored in the "dropbox-sample" prefs.
     */
    private DbxClientV2 client() {
        // Rebuilt only when the factory holds no client. An unreadable credential is only logged,
        // and whatever getClient then returns is used, with null leading to the not-signed-in
        // status.
        if (DropboxClientFactory.getClient() == null) {
            String stored = getSharedPreferences("dropbox-sample", MODE_PRIVATE).getString("credential", null);
            if (stored != null) {
                try {
                    DropboxClientFactory.setCredential(DbxCredential.Reader.readFully(stored));
                } catch (JsonReadException e) {
                    Log.w(TAG, "Stored Dropbox credential unreadable", e);
                }
            }
        }
        return DropboxClientFactory.getClient();
    }

    /** Lists the folder, all pages of it, and shows the entries that pass the theme filter. */
    private void loadFolder() {
        DbxClientV2 client = client();
        // Without a client no request is made and the spinner is never shown.
        if (client == null) {
            showStatus(getString(R.string.files_not_signed_in));
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        executor.execute(() -> {
            try {
                // Filled only on the worker thread and handed over once, after the last page.
                List<Metadata> entries = new ArrayList<>();
                ListFolderResult result = client.files().listFolder(path);
                while (true) {
                    for (Metadata entry : result.getEntries()) {
                        // Folders always pass. With themeFilter "Night", "Night_a.vertical" is
                        // kept, while "Nightly_a.vertical" and "Night.vertical" are dropped,
                        // because the underscore is part of the prefix.
                        if (entry instanceof FolderMetadata || themeFilter == null
                                || entry.getName().startsWith(themeFilter + "_")) {
                            entries.add(entry);
                        }
                    }
                    // Dropbox returns a folder in pages; the loop follows the cursor until hasMore
                    // is false, adding each page's matches to the same list.
                    if (!result.getHasMore()) {
                        break;
                    }
                    result = client.files().listFolderContinue(result.getCursor());
                }
                // Posted even when nothing matched; showEntries then shows the empty message.
                mainHandler.post(() -> showEntries(entries));
            } catch (DbxException e) {
                Log.e(TAG, "Cannot list " + path, e);
                // Only DbxException is caught here; the screen shows its class name and message.
                mainHandler.post(() -> showError(e));
            }
        });
    }

    private void showEntries(List<Metadata> entries) {
        // The post can run after the activity is gone; its views must not be touched then.
        if (isDestroyed()) {
            return;
        }
        progressView.setVisibility(View.GONE);
        adapter.setEntries(entries);
        if (entries.isEmpty()) {
            showStatus(getString(R.string.files_empty));
        } else {
            // Hides any earlier message, for example one left from a failed attempt.
            statusView.setVisibility(View.GONE);
        }
    }

    private void showError(Exception e) {
        if (isDestroyed()) {
            return;
        }
        progressView.setVisibility(View.GONE);
        // e.g. "NetworkIOException: api.dropboxapi.com" when the server cannot be reached
        showStatus(getString(R.string.files_error, e.getClass().getSimpleName() + ": " + e.getMessage()));
    }

    private void showStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(View.VISIBLE);
    }

    /** Runs the action once its permissions are granted (FileViewHolder, onRequestPermissionsResult). */
    public void proceedWith(FileAction action) {
        // Only a download with a remembered file does anything. pendingFile is cleared in every
        // case, so a later grant cannot start the same download twice.
        if (action == FileAction.DOWNLOAD && pendingFile != null) {
            downloadAndRestore(pendingFile);
        }
        pendingFile = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A code that maps to no FileAction is not this screen's request and is ignored.
        FileAction action = FileAction.fromCode(requestCode);
        if (action == null) {
            return;
        }
        // An empty result, as when the dialog is cancelled, counts as denied, and one denied
        // permission denies the whole action.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            proceedWith(action);
        } else {
            // Dropped so a later grant does not start a download the user just refused.
            pendingFile = null;
            showStatus(getString(R.string.files_permission_denied));
        }
    }

    /**
     * Downloads the file into the cache folder "dropbox" under its own name and restores the
     * layout from it; the screen then closes. A failed download is shown in the status line.
     */
    private void downloadAndRestore(FileMetadata file) {
        // Checked again, because sign-in can be lost between the listing and the tap.
        DbxClientV2 client = client();
        if (client == null) {
            showStatus(getString(R.string.files_not_signed_in));
            return;
        }
        showStatus(getString(R.string.files_downloading, file.getName()));
        progressView.setVisibility(View.VISIBLE);
        File folder = new File(getCacheDir(), "dropbox");
        // Named as in Dropbox, so downloading the same name again overwrites the earlier copy.
        File local = new File(folder, file.getName());
        executor.execute(() -> {
            // Its result is ignored; if the folder cannot be made, FileOutputStream throws an
            // IOException, which is handled below.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(local)) {
                // Asks for the listed revision, so the file restored is the one the list showed
                // even if it changed since.
                client.files().download(file.getPathLower(), file.getRev()).download(out);
            } catch (DbxException | IOException e) {
                Log.e(TAG, "Cannot download " + file.getPathLower(), e);
                // Removes a partly written file so it is not restored later.
                local.delete();
                mainHandler.post(() -> showError(e));
                // Stops here so the restore and finish never run after a failed download.
                return;
            }
            mainHandler.post(() -> {
                if (isDestroyed()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                // Runs on the main thread with the finished cache file; the screen closes right
                // after, even though restoreArchive does its own work.
                SaveChoiceListener.restoreArchive(this, Uri.fromFile(local));
                finish();
            });
        });
    }
}

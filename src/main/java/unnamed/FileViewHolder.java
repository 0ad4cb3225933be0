/*
 * List row for a file-browser entry that shows an icon and a title and reacts to taps on the row.
 * A tap on a folder opens FilesActivity on that folder. A tap on a file remembers it as the
 * activity's pending file and starts the download once the permission is granted, or goes through
 * the permission flow first. The adapter is expected to set item before the row can be tapped.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.talvotro.motorcar.Drop_Box.FilesActivity;
import com.talvotro.motorcar.free.R;

public final class FileViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final FilesAdapter adapter;
    public final ImageView iconView;
    public Metadata item;
    public final TextView titleView;

    public FileViewHolder(FilesAdapter themeAdapter, View view) {
        super(view);
        this.adapter = themeAdapter;
        this.iconView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.text);
        // The holder is its own click listener, so onClick reads whatever item was bound last.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        FilesAdapter host = this.adapter;
        Metadata listItem = this.item;
        // A null item or any Metadata that is neither folder nor file matches neither branch and
        // is ignored.
        if (!(listItem instanceof FolderMetadata)) {
            if (listItem instanceof FileMetadata) {
                FileMetadata fileItem = (FileMetadata) listItem;
                FilesActivity filesActivity = (FilesActivity) host.activity;
                // Stored before the permission check so the activity still knows which file to
                // fetch after the permission result arrives.
                filesActivity.pendingFile = fileItem;
                FileAction permission = FileAction.DOWNLOAD;
                // -1 is PERMISSION_DENIED. Any other result counts as granted and the download
                // proceeds at once.
                if (ColorResolver.checkSelfPermission(filesActivity, permission.permissions[0]) != -1) {
                    filesActivity.proceedWith(permission);
                    return;
                }
                // Request directly when a rationale may be shown, otherwise explain first
                String str = permission.permissions[0];
                int i = Build.VERSION.SDK_INT;
                // Before API 33 the notification permission does not exist, so it skips the
                // rationale checks and goes straight to the dialog. Each API range uses its own
                // rationale helper. Below 23 no rationale check runs.
                if (i >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
                    if (i >= 32) {
                        if (PopupWindowApi23.shouldShowRationaleApi32(filesActivity, str)) {
                            ColorResolver.requestPermissions(filesActivity, permission.permissions, 0);
                            return;
                        }
                    } else if (i == 31) {
                        if (PopupWindowApi23.shouldShowRationaleApi31(filesActivity, str)) {
                            ColorResolver.requestPermissions(filesActivity, permission.permissions, 0);
                            return;
                        }
                    } else if (i >= 23 && PopupWindowApi23.shouldShowRationaleApi23(filesActivity, str)) {
                        ColorResolver.requestPermissions(filesActivity, permission.permissions, 0);
                        return;
                    }
                }
                // Explains why storage access is needed. OK goes to DialogClickHandler2 and Cancel
                // just dismisses.
                DialogBuilderWrapper builder1 = new DialogBuilderWrapper(filesActivity);
                AlertDialogParams params = (AlertDialogParams) builder1.value;
                params.message = "This app requires storage access to download and upload files.";
                builder1.setPositiveButton("OK", new DialogClickHandler2(filesActivity));
                params.negativeButtonText = "Cancel";
                params.negativeButtonListener = null;
                builder1.buildDialog().show();
                return;
            }
            return;
        }
        FolderMetadata folderItem = (FolderMetadata) listItem;
        Context context = (FilesActivity) host.activity;
        // Opens a new FilesActivity for the folder, keyed by its lower-cased path.
        context.startActivity(FilesActivity.folderIntent(context, folderItem.getPathLower()));
    }
}

package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.motorcar.Drop_Box.FilesActivity;
import com.talvotro.motorcar.free.R;

public final class FileViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final ThemeAdapter adapter;
    public final ImageView iconView;
    public ListItem item;
    public final TextView titleView;

    public FileViewHolder(ThemeAdapter themeAdapter, View view) {
        super(view);
        this.adapter = themeAdapter;
        this.iconView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.text);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        BitmapDescriptor host = (BitmapDescriptor) this.adapter.host;
        ListItem listItem = this.item;
        if (!(listItem instanceof FolderItem)) {
            if (listItem instanceof FileItem) {
                FileItem fileItem = (FileItem) listItem;
                FilesActivity filesActivity = (FilesActivity) host.activity;
                filesActivity.pendingFile = fileItem;
                Permission permission = Permission.DOWNLOAD;
                if (ColorResolver.checkSelfPermission(filesActivity, permission.permissions[0]) != -1) {
                    filesActivity.proceedWith(permission);
                    return;
                }
                // Request directly when a rationale may be shown, otherwise explain first
                String str = permission.permissions[0];
                int i = Build.VERSION.SDK_INT;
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
                DialogBuilderWrapper builder1 = new DialogBuilderWrapper(filesActivity);
                AlertDialogParams params = (AlertDialogParams) builder1.value;
                params.message = "This app requires storage access to download and upload files.";
                builder1.setPositiveButton("", new DialogClickHandler2(filesActivity));
                params.negativeButtonText = "Cancel";
                params.negativeButtonListener = null;
                builder1.buildDialog().show();
                return;
            }
            return;
        }
        FolderItem folderItem = (FolderItem) listItem;
        Context context = (FilesActivity) host.activity;
        context.startActivity(FilesActivity.folderIntent(context, folderItem.path));
    }
}

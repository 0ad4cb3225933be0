/*
 * List row holding one logo icon; tapping it selects that logo. The tap stores the row's link
 * under logo_name in widget_pref, deletes any earlier CL_LOGO.png in the app's external Downloads
 * folder, removes the download the activity still tracks, and queues a DownloadManager download of
 * the link to that same file.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Logo_Logo;

import java.io.File;

public final class LogoIconViewHolder extends ViewHolderBase implements View.OnClickListener
{
    public final ImageView imageView;
    public final ItemAdapter adapter;

    public LogoIconViewHolder(ItemAdapter itemAdapter, View view)
    {
        super(view);
        adapter = itemAdapter;

        imageView = (ImageView) view.findViewById(R.id.all_icons_item);
        // Only the image is clickable, not the rest of the row.
        imageView.setOnClickListener(this);

    }

    @Override
    public final void onClick(View view)
    {

        Setting_Logo_Logo setting_logo= (Setting_Logo_Logo) adapter.data;
        int position = getAdapterPosition();

        StringPair componentItem = (StringPair) setting_logo.logoItems.get(position);

        // The item's second string serves both as the saved preference and as the download URL.
        String name_link= componentItem.second;

        SharedPreferences preferences = setting_logo.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        preferences.edit().putString("logo_name",name_link).apply();

        Uri uri = Uri.parse(name_link);

        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

        // The loading toast appears only when an old file existed and was actually deleted.
        if (new File(setting_logo.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CL_LOGO.png").exists() && new File(setting_logo.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CL_LOGO.png").delete()){
            Toast.makeText(setting_logo, setting_logo.getString(R.string.text_loading),Toast.LENGTH_SHORT).show();
        }
        // -1 marks no tracked download; DownloadManager.remove cancels that download and deletes
        // its file.
        if (setting_logo.downloadID != -1 && setting_logo.downloadManager != null) {
            setting_logo.downloadManager.remove(setting_logo.downloadID);
        }

        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (setting_logo.downloadManager != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The new id is kept on the activity so the next tap can remove it; Wi-Fi and mobile
            // networks are both allowed.
            setting_logo.downloadID = setting_logo.downloadManager.enqueue(new DownloadManager.Request(uri).setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setDestinationInExternalFilesDir(setting_logo, Environment.DIRECTORY_DOWNLOADS,"CL_LOGO.png"));
        }
    }
}

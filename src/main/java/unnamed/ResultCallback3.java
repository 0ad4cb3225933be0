/*
 * Handles activity results for two fragments; kind picks how owner is cast and which result is
 * applied. For kind 7 the chosen package list replaces the fragment's list. It is saved through
 * SaveLoad_Service only when the widget element has an id, and it is always sent to the info
 * widget service. For kind 6 the picked image is copied into the app's files directory and
 * appended to the panel's list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.info_widget.info_service_update;

import java.util.ArrayList;

/**
 * Result of an activity a fragment started through its result launcher.
 * <ul>
 * <li>7 InfoWidgetFragment: the apps chosen in applications_menu (mode 4, "package_name") become
 * the apps whose notifications the info widget shows; they are saved in the element's string1
 * and handed to the notification service.</li>
 * <li>6 DesignPanelFragment: a picture picked from the gallery becomes one of the user's own
 * designs (files/custom_desing/), listed in the panel at once.</li>
 * </ul>
 */
public final class ResultCallback3 implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object owner;

    public ResultCallback3(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 7: {
                InfoWidgetFragment fragment = (InfoWidgetFragment) owner;
                Intent data = result.getData();
                // A cancelled pick, or a result without data, leaves the fragment unchanged.
                if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
                ArrayList<String> chosen = data.getStringArrayListExtra("package_name");
                // A missing extra also ends here, so packageNames is never set to null.
                if (chosen == null) return;
                fragment.packageNames = chosen;
                WidgetElement element = fragment.getWidgetData();
                // An id of -1 means the element has no stored row to update. The notification
                // service is still told about the list below.
                if (element != null && element.id != -1) {
                    // Only the package list changes; the service merges it into the stored element.
                    WidgetElement change = new WidgetElement();
                    change.id = element.id;
                    // ["a.b", "c.d"] becomes "a.b,c.d".
                    change.string1 = TextUtils.join(",", chosen);
                    Intent save = new Intent(fragment.mainActivity, SaveLoad_Service.class);
                    save.putExtra("actionBD", 2);
                    save.putExtra("SaveLoadModuleElement", change);
                    fragment.mainActivity.startService(save);
                }
                Intent service = new Intent(fragment.mainActivity, info_service_update.class);
                Bundle extras = new Bundle();
                extras.putStringArrayList("package_name", chosen);
                service.putExtras(extras);
                // Sent whether or not the element was saved.
                fragment.mainActivity.startService(service);
                break;
            }
            case 6: {
                DesignPanelFragment panel = (DesignPanelFragment) owner;
                Intent data = result.getData();
                if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null || panel.activity == null) return;
                // The picked picture is copied into the own-designs folder under a new name, and
                // the panel lists it at once.
                java.io.File folder = new java.io.File(panel.activity.getFilesDir(), "custom_desing");
                // The result of mkdirs is not checked. If the folder is missing, opening the
                // output throws, and the catch below handles that.
                folder.mkdirs();
                // The timestamp gives each copy its own name, unless two copies are made within
                // the same millisecond.
                java.io.File copy = new java.io.File(folder, "design" + System.currentTimeMillis() + ".png");
                // try-with-resources closes both streams, also on the early return.
                try (java.io.InputStream in = panel.activity.getContentResolver().openInputStream(data.getData());
                     java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
                    if (in == null) return;
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                } catch (java.io.IOException e) {
                    // A partial copy is removed, and no item is added for it.
                    copy.delete();
                    return;
                }
                panel.items.add(new VersionKey(copy.getAbsolutePath(), 3, 0));
                // The list is refreshed only when an adapter exists; the new item is kept either
                // way.
                if (panel.adapter != null) panel.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}

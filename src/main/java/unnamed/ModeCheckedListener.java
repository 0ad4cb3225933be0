/*
 * Handles a RadioGroup selection in one of two dialogs, chosen by group: 0 for the light dialog,
 * any other value for the map provider dialog. Each constructor sets only the field its group
 * uses, so the group and the constructor must match, or the other field is null when the handler
 * runs. Light changes go through MyService runs and Light_SP; map changes rewrite the selected
 * widget element and hand it to SaveLoad_Service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RadioGroup;

import com.talvotro.motorcar.Dialog_Light;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * Group 0: the light mode choice of Dialog_Light (all = 3, system brightness; mask = 4, a dark
 * overlay; px = 5, the head unit's backlight). The old mode is left through MyService run 10,
 * the new one saved as "selected_mode" in "Light_SP" and applied with run 9 and run 11. Mode 3
 * needs WRITE_SETTINGS and the overlay permission: a missing one is asked for first, and
 * Dialog_Light.onActivityResult (request codes 1 and 2) finishes the switch.
 *
 * Group 1: the map provider choice of the map mode dialog (group 1): Google, Yandex or OSM. The map
 * widget's element gets the matching type (n_navigation, n_yandex, n_osm) and is saved through
 * SaveLoad_Service with the "replace_widget" action, so the desktop puts the other map in its
 * place; the dialog then closes.
 */
public final class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int group;
    public final MapsModeDialogFragment dialog;
    public final Dialog_Light light;

    public ModeCheckedListener(int group, MapsModeDialogFragment dialog) {
        this.group = group;
        this.dialog = dialog;
        this.light = null;
    }

    public ModeCheckedListener(int group, Dialog_Light light) {
        this.group = group;
        this.dialog = null;
        this.light = light;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (group == 0) {
            switchLightMode(checkedId);
            return;
        }
        String type;
        // Any checked id other than google_map and yandex_map, including -1 after the group is
        // cleared, selects n_osm.
        if (checkedId == R.id.google_map) {
            type = "n_navigation";
        } else if (checkedId == R.id.yandex_map) {
            type = "n_yandex";
        } else {
            type = "n_osm";
        }
        // selectedId 0 means no widget is chosen. A missing element or an unchanged type ends
        // here, so picking the current provider again does nothing and the dialog stays open.
        WidgetElement element = dialog.selectedId != 0 ? Speed_Activity.getModuleElement(dialog.selectedId) : null;
        if (element == null || type.equals(element.type)) return;
        // type is set before the element goes into the intent, so the element handed to
        // SaveLoad_Service carries the new type.
        element.type = type;
        Intent intent = new Intent(dialog.speedActivity, SaveLoad_Service.class);
        intent.putExtra("actionBD", 2);
        intent.putExtra("action", "replace_widget");
        intent.putExtra("SaveLoadModuleElement", element);
        dialog.speedActivity.startService(intent);
        // The dialog is dismissed only after the service has been started through its activity.
        dialog.dismiss();
    }

    public void switchLightMode(int checkedId) {
        int mode;
        if (checkedId == R.id.radioButton_all) {
            mode = 3;
        } else if (checkedId == R.id.radioButton_mask) {
            mode = 4;
        } else if (checkedId == R.id.radioButton_px) {
            mode = 5;
        } else {
            // Any other id, such as -1 after clearCheck, leaves the light mode unchanged.
            return;
        }
        // Picking the mode already in use sends no runs at all.
        if (mode == MyMethods.state) return;
        // Before Android 6 (API 23) these permissions are granted at install time, so mode 3
        // switches at once there.
        if (mode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Write-settings is asked for first, and the overlay permission only once that is
            // granted, one settings screen at a time. Each early return leaves MyMethods.state and
            // Light_SP untouched until onActivityResult continues.
            if (!Settings.System.canWrite(light.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + light.getPackageName()));
                light.startActivityForResult(intent, 1);
                return;
            }
            if (!Settings.canDrawOverlays(light)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + light.getPackageName()));
                light.startActivityForResult(intent, 2);
                return;
            }
        }
        // Run 10 takes the old mode from MyMethods.state, so it has to be sent before the next
        // line overwrites state.
        light.startService(new Intent(light, MyService.class).putExtra("run", 10).putExtra("mode", MyMethods.state));
        MyMethods.state = mode;
        // apply writes in the background; run 9 below gets the new mode from its intent and does
        // not depend on that write.
        light.getSharedPreferences("Light_SP", Context.MODE_PRIVATE).edit().putInt("selected_mode", mode).apply();
        light.startService(new Intent(light, MyService.class).putExtra("run", 9).putExtra("mode", mode));
        // Run 11 carries no mode and is sent after run 9.
        light.startService(new Intent(light, MyService.class).putExtra("run", 11));
    }
}

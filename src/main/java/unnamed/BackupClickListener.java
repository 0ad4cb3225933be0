/*
 * Saves and restores the listed SharedPreferences files as one JSON document. onClick gets the
 * path from backupFile, then either serializes with backup and write, or parses with read and
 * restore, which gates PRO keys on isProUnlocked. Restore commits one preference file at a time,
 * so an exception partway leaves the files already committed changed; either path reports any
 * exception with the same failure toast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Backup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The two buttons of Setting_Backup: kind 0 (bt_backup) writes the app's settings to one JSON file,
 * kind 1 (bt_recover) reads them back. The file is settings_backup.json in the app's Downloads
 * folder on external storage (beside the downloaded logo), or in the app's files folder when there
 * is no external storage.
 *
 * The settings are the preference files the screens write. Left out: the purchase and licence
 * state (subscription_prefs, the premium-lapse store back_app, the signature counter
 * get_start_sig) and caches (the weather forecast). The keys of PRO features are restored only
 * while the PRO unlock holds, so a backup never switches on a feature that is not paid for.
 */
public final class BackupClickListener implements View.OnClickListener {
    public static final String FILE_NAME = "settings_backup.json";
    /** The preference files that hold settings. */
    public static final String[] PREFS_FILES = {
            "widget_pref", "Setting", "Setting_Notif", "Light_SP", "Weather_Service", "Choes_player",
            "Choes_info", "Player_SP", "lock_static", "logo_choes", "iconPack", "Grid_XY",
            "Color_Wallp_SP", "Walpaper_image"};
    /** Never saved nor restored: the signature check's counter. */
    public static final String[] LICENCE_KEYS = {"get_start_sig"};
    /** Settings of PRO features (see Speed_Activity.prefKeys and font_widget). */
    public static final String[] PRO_KEYS = {"Checked_Start_Player", "old_app", "autorun_app_new1", "font_widget"};

    public final Setting_Backup activity;
    public final int kind;

    public BackupClickListener(Setting_Backup activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Both buttons resolve the same path, so the recover button finds what the backup button
        // wrote on this device.
        File file = backupFile(activity);
        if (kind == 0) {
            try {
                // toString(1) indents by one space per level; any exception from building or
                // writing ends in backup_failed.
                write(file, backup(activity).toString(1));
                Toast.makeText(activity, activity.getString(R.string.backup_done, file.getPath()), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.backup_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            // A missing file gets its own message; a file that exists but cannot be read or parsed
            // falls to the catch below.
            if (!file.exists()) {
                Toast.makeText(activity, R.string.recover_none, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The PRO state is read once, at the click, and applies to every key of this
                // restore.
                restore(activity, new JSONObject(read(file)), isProUnlocked(activity));
                Toast.makeText(activity, R.string.recover_done, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.backup_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static File backupFile(Context context) {
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // folder is used then.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is ignored; if the folder cannot be made, opening the file fails
        // later and onClick's catch reports it.
        dir.mkdirs();
        return new File(dir, FILE_NAME);
    }

    /** The PRO gate: paid package or purchase, together with the licence check. */
    public static boolean isProUnlocked(Context context) {
        String pkg = context.getPackageName();
        boolean paidPackage = pkg.equals("com.talvotro.motorcar") || pkg.equals("com.talvotro.motorcar.huawei");
        // enabled must hold in every case; beyond that, either the package check or pending is
        // enough. Example: pending true but enabled false gives false.
        return (paidPackage || MiscUtils.pending) && MiscUtils.enabled;
    }

    /**
     * { file: { key: {"type": "boolean|int|long|float|string|set", "value": ...} } }. The type is
     * kept so that each value goes back with the getter its readers use.
     */
    public static JSONObject backup(Context context) throws Exception {
        JSONObject all = new JSONObject();
        for (String name : PREFS_FILES) {
            JSONObject entries = new JSONObject();
            // A preference file never written has no keys and is still saved, as an empty object
            // under its name.
            for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                // Licence keys are skipped on save as well as on restore; null values carry no
                // type and are dropped.
                if (contains(LICENCE_KEYS, entry.getKey()) || entry.getValue() == null) continue;
                Object value = entry.getValue();
                JSONObject item = new JSONObject();
                if (value instanceof Boolean) {
                    item.put("type", "boolean");
                } else if (value instanceof Integer) {
                    item.put("type", "int");
                } else if (value instanceof Long) {
                    item.put("type", "long");
                } else if (value instanceof Float) {
                    item.put("type", "float");
                } else if (value instanceof Set) {
                    item.put("type", "set");
                    // String sets become JSON arrays; restore rebuilds them as a HashSet, so
                    // element order is not kept.
                    value = new JSONArray((Set<?>) value);
                } else {
                    item.put("type", "string");
                    // SharedPreferences holds only these types and strings, so this branch takes
                    // the strings, written through toString.
                    value = value.toString();
                }
                item.put("value", value);
                entries.put(entry.getKey(), item);
            }
            all.put(name, entries);
        }
        return all;
    }

    /** Writes the saved values over the current ones; keys the backup lacks stay as they are. */
    public static void restore(Context context, JSONObject all, boolean proUnlocked) throws Exception {
        for (String name : PREFS_FILES) {
            // optJSONObject gives null for a missing or non-object entry, so preference files
            // absent from the backup stay untouched.
            JSONObject entries = all.optJSONObject(name);
            if (entries == null) continue;
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            Iterator<String> keys = entries.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Without the unlock, PRO keys in the backup are skipped without notice and their
                // current values stay.
                if (contains(LICENCE_KEYS, key) || (!proUnlocked && contains(PRO_KEYS, key))) continue;
                JSONObject item = entries.getJSONObject(key);
                // A type string that matches no case falls to default and is written as a string.
                switch (item.getString("type")) {
                    case "boolean":
                        editor.putBoolean(key, item.getBoolean("value"));
                        break;
                    case "int":
                        editor.putInt(key, item.getInt("value"));
                        break;
                    case "long":
                        editor.putLong(key, item.getLong("value"));
                        break;
                    case "float":
                        // A float was saved as a Float, comes back from JSON as a double and is
                        // narrowed by the cast.
                        editor.putFloat(key, (float) item.getDouble("value"));
                        break;
                    case "set": {
                        JSONArray array = item.getJSONArray("value");
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < array.length(); i++) set.add(array.getString(i));
                        editor.putStringSet(key, set);
                        break;
                    }
                    default:
                        editor.putString(key, item.getString("value"));
                }
            }
            // commit writes synchronously; its boolean result is ignored, and each preference file
            // is committed before the next one is read.
            editor.commit();
        }
    }

    /**
     * Linear scan with equals; a null key matches nothing, since the arrays hold no nulls and
     * equals(null) is false.
     */
    public static boolean contains(String[] keys, String key) {
        for (String k : keys) {
            if (k.equals(key)) return true;
        }
        return false;
    }

    public static void write(File file, String text) throws Exception {
        // Replaces any earlier backup; try-with-resources closes the stream even when the write
        // throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length; the loop stops when it is full or the
            // stream ends early, and only the off bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }
}

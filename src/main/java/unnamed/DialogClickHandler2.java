/*
 * A single click listener that serves four different dialogs, chosen by kind, with target cast to
 * the type that kind expects. Kind 0 requests the download permissions for a FilesActivity. Kind 1
 * clears the saved-values table, resets counters in MyMethods and shows a toast. Kind 2 opens the
 * notification-listener settings and records in preferences when no screen handles that request.
 * Any other kind finishes a trial_dialog.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.talvotro.motorcar.Drop_Box.FilesActivity;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.choesPlayer;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.trial_dialog;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    /**
     * Shortcut for kind 0.
     */
    public DialogClickHandler2(FilesActivity activity) {
        this.kind = 0;
        FileAction action = FileAction.DOWNLOAD;
        this.target = activity;
    }

    /**
     * target must be the type that onClick casts to for this kind, or the click throws
     * ClassCastException.
     */
    public DialogClickHandler2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                FilesActivity activity = (FilesActivity) target;
                FileAction action = FileAction.DOWNLOAD;
                // The permission list and request code both come from FileAction.DOWNLOAD.
                ColorResolver.requestPermissions(activity, action.permissions, action.code);
                break;
            case 1:
                SlideMenuFragment fragment = (SlideMenuFragment) target;

                SQLiteDatabase db = OdometerSource.getInstance(fragment.activity).getWritableDatabase();

                // If delete throws, the transaction is never marked successful, so endTransaction
                // rolls it back. The static values below are reset in either case.
                db.beginTransaction();
                try {
                    db.delete("Save_Value", null, null);

                    db.setTransactionSuccessful();
                } catch (Exception e) {

                } finally {
                    db.endTransaction();
                }

                // Resets the in-memory values to their defaults to match the cleared table.
                MyMethods.period_distance1 = 0.0;
                MyMethods.plus_dist = 0.0F;
                MyMethods.plus_time = 0;
                MyMethods.pauseSpare = 0;
                MyMethods.DistanceAlarm5minutes = 100.0;
                MyMethods.TimeAlarmUnits1 = 200.0;
                MyMethods.TimeDistanceAlarmUnits1 = 300.0;
                MyMethods.TimeDistanceAlarmTime1 = 90.0;
                MyMethods.offset_distance1 = 0.0;

                Toast.makeText(fragment.activity, fragment.getString(R.string.restart), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                choesPlayer player = (choesPlayer) target;
                try {
                    player.startActivity(
                            new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } catch (ActivityNotFoundException ex) {
                    // When no activity handles the settings action, the flag is stored instead of
                    // opening anything.
                    SharedPreferences sharPref = player.getSharedPreferences(
                            "Choes_player", Context.MODE_PRIVATE);
                    sharPref.edit().putBoolean("ActivityNotFoundException", true).apply();
                }
                break;
            default:
                // Every kind other than 0, 1 and 2 lands here.
                trial_dialog dialog = (trial_dialog) target;
                dialog.finish();
                break;
        }
    }
}

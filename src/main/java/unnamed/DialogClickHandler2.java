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

/**
 * kind picks the target type: 0 FilesActivity, 1 SlideMenuFragment, 2 choesPlayer, anything else
 * trial_dialog. The button index is ignored.
 */
public final class DialogClickHandler2 implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickHandler2(FilesActivity activity) {
        this.kind = 0;
        FileAction action = FileAction.DOWNLOAD;
        this.target = activity;
    }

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
                ActivityHelper.start(activity, FileAction.DOWNLOAD.code, 0);
                break;
            case 1:
                SlideMenuFragment fragment = (SlideMenuFragment) target;

                SQLiteDatabase db = DbHelper.getInstance(fragment.activity).getWritableDatabase();

                // Clears every row of Save_Value. An exception is swallowed and the transaction
                // rolls back, since it was never marked successful.
                db.beginTransaction();
                try {
                    db.delete("Save_Value", null, null);

                    db.setTransactionSuccessful();
                } catch (Exception e) {

                } finally {
                    db.endTransaction();
                }

                // These in-memory totals and alert limits are reset even when the delete above
                // failed.
                MyMethods.periodDistance1 = 0.0;
                MyMethods.totalDistance = 0.0F;
                MyMethods.totalTime = 0;
                MyMethods.pauseTime = 0;
                MyMethods.alertLimit31 = 100.0;
                MyMethods.alertLimit36 = 200.0;
                MyMethods.alertLimit41 = 300.0;
                MyMethods.alertDistance46 = 90.0;
                MyMethods.alertOffset46 = 0.0;

                Toast.makeText(fragment.activity, fragment.getString(R.string.restart), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                choesPlayer player = (choesPlayer) target;
                try {
                    player.startActivity(
                            new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } catch (ActivityNotFoundException ex) {
                    SharedPreferences sharPref = player.getSharedPreferences(
                            "Choes_player", Context.MODE_PRIVATE);
                    sharPref.edit().putBoolean("ActivityNotFoundException", true).apply();
                }
                break;
            default:
                trial_dialog dialog = (trial_dialog) target;
                dialog.finish();
                break;
        }
    }
}

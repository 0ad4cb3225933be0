/*
 * Handles taps on a row of the choesPlayer player list. Action 0 toggles whether the row's app is
 * shown, recolours the tapped ImageView and saves the choice. Any other action returns the row's
 * app to the caller as the activity result and closes the screen. Both paths look the entry up in
 * the host's playerList by the adapter's current item position.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.talvotro.motorcar.choesPlayer;

public final class AppPickerClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerListAdapter owner;

    public AppPickerClickListener(PlayerListAdapter playerListAdapter, int action) {
        this.action = action;
        this.owner = playerListAdapter;
    }

    @Override
    public final void onClick(View view) {
        String iPackageName;
        int i = this.action;
        PlayerListAdapter playerListAdapter = this.owner;
        switch(i) {
            case 0: {
                MultiTypeAdapter multiTypeAdapter = playerListAdapter.I;
                AppEntry appInfo = (AppEntry)((choesPlayer)multiTypeAdapter.data).playerList.get(playerListAdapter.getItemPosition());
                // A hidden entry is made visible: the red tint is cleared and visibility true is
                // saved.
                if(!appInfo.visible) {
                    appInfo.visible = true;
                    ((ImageView)view).setColorFilter(null);
                    ((choesPlayer)multiTypeAdapter.data).savePlayerVisibility(appInfo.packageName, appInfo.className, true);
                    return;
                }
                appInfo.visible = false;
                String ClassName = appInfo.className;
                ((ImageView)view).setColorFilter(-65536);
                // An entry with an empty class name is not saved as hidden; instead its rows are
                // deleted from Player_TABLE_NAME by package.
                if(ClassName.equals("")) {
                    choesPlayer player = (choesPlayer)multiTypeAdapter.data;
                    iPackageName = appInfo.packageName;
                    SQLiteDatabase database = player.databaseHelper.getWritableDatabase();
                    database.delete("Player_TABLE_NAME", "Player_APP = ?", new String[]{iPackageName});
                    database.close();
                    return;
                }
                ((choesPlayer)multiTypeAdapter.data).savePlayerVisibility(appInfo.packageName, appInfo.className, false);
                return;
            }
            default: {
                MultiTypeAdapter multiTypeAdapter1 = playerListAdapter.I;
                AppEntry entry = (AppEntry)((choesPlayer)multiTypeAdapter1.data).playerList.get(playerListAdapter.getItemPosition());
                Intent intent = new Intent();
                intent.putExtra("Play_name", entry.label);
                intent.putExtra("Play_app", entry.packageName);
                intent.putExtra("Play_class", entry.className);
                ((choesPlayer)multiTypeAdapter1.data).setResult(-1, intent);
                ((choesPlayer)multiTypeAdapter1.data).finish();
                return;
            }
        }
    }
}

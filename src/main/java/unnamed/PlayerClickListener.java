/*
 * One listener class serves both chooser buttons, and kind picks the action at click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.choesPlayer;

/**
 * The two buttons of the player chooser: kind 0 (the eye) shows or hides the players the user has
 * hidden, kind 1 (add) opens the app list in pick mode 6 to add any app as a player; the
 * pick comes back to choesPlayer.onActivityResult.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final choesPlayer activity;
    public final int kind;

    public PlayerClickListener(choesPlayer activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // The flag is flipped first and the players are then reloaded, so the list follows the
            // new setting at once.
            activity.showInvisible = !activity.showInvisible;
            // A dimmed eye marks that hidden players are listed too.
            activity.invisibleView.setAlpha(activity.showInvisible ? 0.5f : 1.0f);
            activity.loadPlayers();
        } else {
            // Any kind other than 0 takes this branch and opens the app list, not only kind 1.
            activity.startActivityForResult(new Intent(activity, applications_menu.class).putExtra("add_menu", 6), 1);
        }
    }
}

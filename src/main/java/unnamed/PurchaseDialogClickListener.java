package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Player;

public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    public final Setting_Player player;
    public final int option;

    public PurchaseDialogClickListener(Setting_Player player, int option) {
        this.option = option;
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // The dialog and the button index are ignored, so every button of the dialog behaves the
        // same way for a given option.
        switch (option) {
            default:
                player.startActivity(new Intent(player, PurchasesActivity.class));
                break;
            case 0:
                try {
                    if (player.currentPackage.equals(player.basePackage) ||
                            player.currentPackage.equals(player.freePackage)) {
                        player.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talvotro.motorcar")));
                    } else player.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("appmarket://details?id=com.talvotro.motorcar.huawei")));
                } catch (Exception ex) {

                    // The same package test as above chooses the message, so the toast matches the
                    // store that was tried.
                    if (player.currentPackage.equals(player.basePackage) ||
                            player.currentPackage.equals(player.freePackage))
                        Toast.makeText(player.getApplicationContext(), player.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                    else Toast.makeText(player.getApplicationContext(), "App Gallery application not found", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }
}

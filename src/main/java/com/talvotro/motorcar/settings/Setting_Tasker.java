/*
 * Presents the installed package name and the fully qualified StartServicePower class name, each
 * on two cards, plus buttons that copy those values or one of three fixed strings to the clipboard
 * and confirm each copy with a long toast. onCreate first colours the back button, status bar,
 * toolbar, background and three cards from the "widget_pref" preferences through ButtonStyler,
 * then picks an insets controller by API level. The copy handlers read the packageName field that
 * onCreate sets, so they depend on onCreate having run first.
 */
package com.talvotro.motorcar.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.StartServicePower;
import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.MessageBuilder;

public class Setting_Tasker extends FullscreenBaseActivity {

    /**
     * onCreate gives this pair and the second pair below the same two strings.
     */
    public TextView packageNameView1;
    public TextView classNameView1;
    public TextView packageNameView2;
    public TextView classNameView2;
    /**
     * Set from getPackageName() in onCreate and copied by Package_name and Start_package; it stays
     * null until onCreate runs.
     */
    public String packageName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_tasker);

        // Read only for colours here: every ButtonStyler call below takes these preferences plus
        // this activity.
        SharedPreferences widgetPrefs = getSharedPreferences("widget_pref", MODE_PRIVATE);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setToolbar(myToolbar);
        LinearLayout main = findViewById(R.id.main);
        CardView card_logo = findViewById(R.id.card_logo);
        CardView card1 = findViewById(R.id.card1);
        CardView card2 = findViewById(R.id.card2);

        ImageButton bt_back = findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(bt_back, widgetPrefs, this);
        Window window = getWindow();
        // Status bar and toolbar both take getToolbarColor, so the bar above the toolbar matches
        // it; all three cards share getCardColor.
        window.setStatusBarColor(ButtonStyler.getToolbarColor(widgetPrefs, this));
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(widgetPrefs, this));
        myToolbar.setBackgroundColor(ButtonStyler.getToolbarColor(widgetPrefs, this));
        card_logo.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));
        card1.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));
        card2.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));

        // window1 is the same Window object as window above; the decor view is wrapped in
        // ActivityHolder for the insets controller.
        Window window1 = getWindow();
        View dv = getWindow().getDecorView();
        ActivityHolder controller = new ActivityHolder(dv);
        // The highest matching threshold wins: on API 28 the chain fails 35 and 30, passes 26 and
        // builds InsetsControllerApi26, while below 23 it falls through to InsetsControllerApi20.
        // Only setLightSystemBars(false) is called on the result, which is then discarded.
        int apiVersion = Build.VERSION.SDK_INT;
        (apiVersion >= 35 ? new InsetsControllerApi35(window1, controller)
                : apiVersion >= 30 ? new InsetsControllerApi30(window1, controller)
                : apiVersion >= 26 ? new InsetsControllerApi26(window1, controller)
                : apiVersion >= 23 ? new InsetsControllerApi23(window1, controller)
                : new InsetsControllerApi20(window1, controller)).setLightSystemBars(false);

        packageName = getPackageName();

        packageNameView1 = findViewById(R.id.package_name1);
        classNameView1 = findViewById(R.id.class_name1);
        packageNameView2 = findViewById(R.id.package_name2);
        classNameView2 = findViewById(R.id.class_name2);

        packageNameView1.setText(packageName);
        // Both cards show the same class name: the receiver's own class, whichever package the
        // build has (for "com.talvotro.motorcar.free" still "com.talvotro.motorcar.StartServicePower").
        classNameView1.setText(StartServicePower.class.getName());
        packageNameView2.setText(packageName);
        classNameView2.setText(StartServicePower.class.getName());
    }

    /**
     * Closes the screen, then applies the push animation; overridePendingTransition comes after
     * finish so it applies to this exit.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Copies the package name, the same text Start_package copies. If the clipboard service is
     * null nothing is copied and no toast shows.
     */
    public void Package_name(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", packageName);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(),"Copy: "+packageName,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the same class name that onCreate puts in both class labels, so the copied text and
     * the shown text cannot differ.
     */
    public void Start_class(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", StartServicePower.class.getName());
        if (clipboard != null) {
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(),"Copy: "+StartServicePower.class.getName(),Toast.LENGTH_LONG).show();
    }
    }

    public void Start_package(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", packageName);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(),"Copy: "+packageName,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies a fixed action string; the toast repeats the literal separately, so editing one
     * without the other makes the toast disagree with the clipboard.
     */
    public void Start_intent(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", "com.talvotro.motorcar.action.START");
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(),"Copy: com.talvotro.motorcar.action.START",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern as Start_intent, with the stop action string.
     */
    public void Stop_intent(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", "com.talvotro.motorcar.action.STOP");
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(),"Copy: com.talvotro.motorcar.action.STOP",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the two handlers above, this literal has no ".action." segment.
     */
    public void Player_intent(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", "com.talvotro.motorcar.AudioPlayerChanged");
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(),"Copy: com.talvotro.motorcar.AudioPlayerChanged",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the default back handling, then uses the same transition as Back, so the system back
     * action and the toolbar button exit alike.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }
}

/*
 * Shows a switch that stores the "Widget_Changing" flag (default true) in "widget_pref", and six
 * buttons that open Setting_Widget_Choice only when the installed package is the base package or
 * one other listed package. For any other package, such as the free one, each button instead opens
 * a dialog with Ok, close and website buttons. onCreate colours the screen, sets the switch before
 * attaching its listener, and stores the package strings that onClick compares, so onClick relies
 * on onCreate having run.
 */
package com.talvotro.motorcar.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.Dialog_Light;
import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.AlertDialog2;
import unnamed.ButtonStyler;
import unnamed.DialogBuilderWrapper;
import unnamed.DismissListener;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.ProDialogClickListener;

public class Setting_Widget_Changing extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public SharedPreferences widgetPrefs;
    public SwitchCompat widgetSwitch;
    public AppCompatButton day;
    public AppCompatButton night;
    public AppCompatButton myStyle;
    public AppCompatButton stop;
    public AppCompatButton nextTrack;
    public AppCompatButton notif;
    /**
     * Package ids compared in onClick; currentPackage is read from the application context in
     * onCreate.
     */
    public String basePackage;
    public String huaweiPackage;
    public String freePackage;
    public String currentPackage;

    public static final int NO_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_widget_changing);

        widgetPrefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        widgetPrefs.edit();
        ConstraintLayout main = findViewById(R.id.main);
        CardView cardView = findViewById(R.id.cardView);

        ImageButton bt_back = findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(bt_back, widgetPrefs, this);
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(widgetPrefs, this));
        cardView.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));

        Window window = getWindow();
        View dv = getWindow().getDecorView();
        ActivityHolder controller = new ActivityHolder(dv);
        int apiVersion = Build.VERSION.SDK_INT;
        (apiVersion >= 35 ? new InsetsControllerApi35(window, controller)
                : apiVersion >= 30 ? new InsetsControllerApi30(window, controller)
                : apiVersion >= 26 ? new InsetsControllerApi26(window, controller)
                : apiVersion >= 23 ? new InsetsControllerApi23(window, controller)
                : new InsetsControllerApi20(window, controller)).setLightSystemBars(false);

        // A missing key reads as true, so the switch starts on until the user turns it off.
        boolean widgetVisible = widgetPrefs.getBoolean("Widget_Changing", true);
        widgetSwitch = findViewById(R.id.switch_widget);
        widgetSwitch.setChecked(widgetVisible);
        // The listener is attached after setChecked, so loading the stored state does not write it
        // back.
        widgetSwitch.setOnCheckedChangeListener(this);

        day = findViewById(R.id.day);
        night = findViewById(R.id.night);
        myStyle = findViewById(R.id.my_style);
        stop = findViewById(R.id.stop);
        nextTrack = findViewById(R.id.next_track);
        notif = findViewById(R.id.notif);

        day.setOnClickListener(this);
        night.setOnClickListener(this);
        myStyle.setOnClickListener(this);
        stop.setOnClickListener(this);
        nextTrack.setOnClickListener(this);
        notif.setOnClickListener(this);

        basePackage = "com.talvotro.motorcar";
        huaweiPackage = "com.talvotro.motorcar.huawei";
        freePackage = "com.talvotro.motorcar.free";
        currentPackage = getApplicationContext().getPackageName();

        currentPackage.equals(basePackage);
    }

    /**
     * Closes without saving anything; the switch has already written its state when toggled.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = widgetPrefs.edit();
        int id = buttonView.getId();
        // Only the widget switch is handled; a callback from any other button writes nothing.
        if (id == R.id.switch_widget) {
            editor.putBoolean("Widget_Changing", isChecked).apply();
        }
    }

    /**
     * Opens Dialog_Light as a new activity, without the push transition used on the other paths.
     */
    public void Light_Start(View view) {
        Intent intent = new Intent(this, Dialog_Light.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Packages other than the two tested here never reach Setting_Widget_Choice and get the
        // dialog below instead. The id check lists all six buttons registered in onCreate, so a
        // click from any other view does nothing.
        if (currentPackage.equals(basePackage) || currentPackage.equals(huaweiPackage)) {
            int id = v.getId();
            if (id == R.id.next_track || id == R.id.notif || id == R.id.night || id == R.id.day || id == R.id.stop || id == R.id.my_style) {
                Intent intent = new Intent(this, Setting_Widget_Choice.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
            }
        }
        else {
            DialogBuilderWrapper builder = new DialogBuilderWrapper(this);
            // Ok and website share ProDialogClickListener, told apart by its second argument, 0 or
            // 1.
            builder.setPositiveButton("Ok", new ProDialogClickListener(this, 0));
            builder.setNegativeButton(R.string.close, new DismissListener(11));
            builder.setNeutralButton(R.string.website, new ProDialogClickListener(this, 1));
            AlertDialog2 dialog = builder.buildDialog();
            // In this branch currentPackage is never basePackage, so the test reduces to the free
            // package. Example: "com.talvotro.motorcar.free" gets dialog_pro_title, while any
            // other unlisted package gets dialog_pro_title_gallery.
            if (currentPackage.equals(basePackage) || currentPackage.equals(freePackage)) {
                dialog.setTitle(getString(R.string.dialog_pro_title));
            } else {
                dialog.setTitle(getString(R.string.dialog_pro_title_gallery));
            }
            dialog.show();
        }
    }

    @Override
    public final void onBackPressed() {
        // Same exit transition as Back, for the system back action.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }
}

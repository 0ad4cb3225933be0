/*
 * Settings screen with two switches, lock and lock_speed, stored in the widget_pref store and
 * themed from stored colours through ButtonStyler. onCreate opens the editor, restores each switch
 * and only then registers this activity as their listener, so restoring writes nothing back. After
 * that, onCheckedChanged stores each toggle under its key, chosen by view id.
 */
package com.talvotro.motorcar.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsControllerCompat;

public class Setting_Lock extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Looked up and wired in onCreate; onCheckedChanged tells the two switches apart by id, not
     * through these fields.
     */
    public CheckBox cb_lock, cb_lock_sp;
    public SharedPreferences prfs;
    /**
     * Opened once in onCreate; each toggle calls apply, which updates the values in memory at once
     * and writes them asynchronously.
     */
    public SharedPreferences.Editor editor;

    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Ids other than the two switch ids fall through and store nothing.
        switch (compoundButton.getId()) {
            case R.id.switch_lock: {
                editor.putBoolean("lock", b).apply();
                break;
            }
            case R.id.switch_lock_speed: {
                editor.putBoolean("lock_speed", b).apply();
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lock);
        prfs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        editor = prfs.edit();

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LinearLayout lnForm = findViewById(R.id.main);

        CardView cvLogo = findViewById(R.id.card_logo);

        ImageButton imgBack = findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(imgBack, prfs, this);

        getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(prfs, this));
        lnForm.setBackgroundColor(ButtonStyler.getBackgroundColor(prfs, this));
        toolbar.setBackgroundColor(ButtonStyler.getStatusBarColor(prfs, this));
        cvLogo.setCardBackgroundColor(ButtonStyler.getCardColor(prfs, this));

        Window window = getWindow();
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        // Same API-level selection as Setting_Interface, highest threshold first; the controller
        // is used only to turn light status bars off.
        int sdk = Build.VERSION.SDK_INT;
        InsetsControllerCompat insetsController;
        if (sdk >= 35) {
            insetsController = new InsetsControllerApi35(window, holder);
        } else if (sdk >= 30) {
            insetsController = new InsetsControllerApi30(window, holder);
        } else if (sdk >= 26) {
            insetsController = new InsetsControllerApi26(window, holder);
        } else if (sdk >= 23) {
            insetsController = new InsetsControllerApi23(window, holder);
        } else {
            insetsController = new InsetsControllerApi20(window, holder);
        }
        insetsController.setLightStatusBars(false);

        boolean lock = prfs.getBoolean("lock", false);
        // When the keys are missing, lock defaults to off and lock_speed to on.
        boolean lock_speed = prfs.getBoolean("lock_speed", true);

        cb_lock = findViewById(R.id.switch_lock);
        cb_lock.setChecked(lock);
        // setChecked runs before the listener is attached, so the restored state is not written
        // back through onCheckedChanged.
        cb_lock.setOnCheckedChangeListener(this);

        cb_lock_sp = findViewById(R.id.switch_lock_speed);
        cb_lock_sp.setChecked(lock_speed);
        cb_lock_sp.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }
}

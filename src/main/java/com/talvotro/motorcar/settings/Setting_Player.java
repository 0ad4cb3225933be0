/*
 * Settings screen for the player options: a grey-album toggle, a song-display overlay toggle, and
 * a start-player toggle with a two-choice radio group. onCreate restores each control from the
 * "widget_pref" and "Choes_player" preferences. It then attaches listeners only after that
 * restore, so the restore itself writes nothing back. On API 23 and above, turning on either
 * overlay toggle needs the draw-over-other-apps permission: onCheckedChanged stores false and
 * opens the system overlay settings, and onActivityResult then stores the real outcome. When the
 * MiscUtils flags and package checks fail, the pro button is shown and the start-player controls
 * are locked off.
 */
package com.talvotro.motorcar.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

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
import unnamed.MiscUtils;
import unnamed.PurchaseDialogClickListener;
import unnamed.RadioCheckedListener;

/**
 * Registers itself as the change listener for all three checkboxes and tells them apart by view id
 * in onCheckedChanged.
 */
public class Setting_Player extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fallback passed to getInt when "selected_start_player" or "selected_player" has never been
     * written.
     */
    public static final int DEFAULT_VALUE = 0;
    public CheckBox songDisplayCheck;
    public CheckBox startPlayerCheck;
    /**
     * Separate "Choes_player" store that holds only the "album_grey" flag; the other toggles live
     * in "widget_pref".
     */
    public SharedPreferences albumPrefs;
    public String basePackage;
    public String huaweiPackage;
    public String freePackage;
    /**
     * Filled in onCreate from the running application's package name and compared against the
     * three package strings to decide the pro gating and the dialog title.
     */
    public String currentPackage;
    /**
     * Read once in onCreate; only 0 and 1 check a radio button, so any other stored value leaves
     * the group unchecked.
     */
    public int selectedStartPlayer;
    public RadioGroup startPlayerGroup;
    public RadioButton zeroRadio;
    public RadioButton oneRadio;

    /**
     * Click handler bound from the layout; it plays the same transition as onBackPressed.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Shows the dialog unless MiscUtils.enabled is true and at least one of these holds: the
     * package equals basePackage, equals huaweiPackage, or MiscUtils.pending is true. For example,
     * enabled=true with a free package and pending=false shows it, while enabled=false always
     * shows it. This is the same test onCreate uses to reveal the pro button.
     */
    public void Click_Pro(View view) {
        if ((!currentPackage.equals(basePackage) || !MiscUtils.enabled) &&
                (!currentPackage.equals(huaweiPackage) || !MiscUtils.enabled) &&
                (!MiscUtils.pending || !MiscUtils.enabled)) {
            DialogBuilderWrapper builder = new DialogBuilderWrapper(this);
            String title;
            builder.setPositiveButton("Ok", new PurchaseDialogClickListener(this, 0));
            builder.setNegativeButton(R.string.close, new DismissListener(10));
            builder.setNeutralButton(R.string.website, new PurchaseDialogClickListener(this, 1));
            AlertDialog2 alertDialog2 = builder.buildDialog();
            // The base and free packages get the standard title; every other package, including
            // huaweiPackage, gets the gallery variant.
            if (currentPackage.equals(basePackage) || currentPackage.equals(freePackage)) {
                title = getString(R.string.dialog_pro_title);
            } else {
                title = getString(R.string.dialog_pro_title_gallery);
            }
            alertDialog2.setTitle(title);
            alertDialog2.show();
            return;
        }
    }

    @Override
    public final void onActivityResult(int REQUEST_CODE, int result, Intent data) {
        super.onActivityResult(REQUEST_CODE, result, data);
        // Receives the return from the overlay settings screen. Request 11 belongs to the
        // song-display toggle and 111 to the start-player toggle.
        SharedPreferences settings = getSharedPreferences("widget_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (REQUEST_CODE == 11) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The permission is re-checked because the settings screen returns no useful
                // result. If it was refused, the checkbox is unchecked, which fires
                // onCheckedChanged with false and stores false again.
                if (!Settings.canDrawOverlays(this)) {
                    editor.putBoolean("wChecked_windows_song", false).apply();
                    songDisplayCheck.setChecked(false);
                } else {
                    editor.putBoolean("wChecked_windows_song", true).apply();
                }
            }
        } else if (REQUEST_CODE == 111) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    editor.putBoolean("Checked_Start_Player", false).apply();
                    startPlayerCheck.setChecked(false);
                } else {
                    editor.putBoolean("Checked_Start_Player", true).apply();
                    // Granting the permission is what unlocks the two start-player choices,
                    // matching the checked branch in onCheckedChanged.
                    zeroRadio.setEnabled(true);
                    oneRadio.setEnabled(true);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences settings = getSharedPreferences("widget_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int id = buttonView.getId();
        // Album greyness goes to albumPrefs, not to the "widget_pref" editor created above.
        if (id == R.id.checkBox_grey_album) {
            SharedPreferences.Editor edit = albumPrefs.edit();
            edit.putBoolean("album_grey", isChecked);
            edit.apply();
        } else if (id == R.id.checkBox_start_player) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isChecked) {
                    // The early returns keep the fallback write after this block from overwriting
                    // the value just stored.
                    if (!Settings.canDrawOverlays(this)) {
                        editor.putBoolean("Checked_Start_Player", false).apply();
                        startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 111);
                        return;
                    } else {
                        editor.putBoolean("Checked_Start_Player", true).apply();
                        zeroRadio.setEnabled(true);
                        oneRadio.setEnabled(true);
                        return;
                    }
                } else {
                    editor.putBoolean("Checked_Start_Player", false).apply();
                    zeroRadio.setEnabled(false);
                    oneRadio.setEnabled(false);
                    return;
                }
            }
            // Reached only below API 23, where no overlay permission is needed.
            editor.putBoolean("Checked_Start_Player", isChecked).apply();
        } else if (id == R.id.checkSongDisplay) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isChecked) {
                    if (!Settings.canDrawOverlays(this)) {
                        // False is written before the settings screen opens so the preference
                        // never claims a permission the app lacks; request 11 routes the result
                        // back to the song-display branch.
                        editor.putBoolean("wChecked_windows_song", false);
                        editor.apply();
                        startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 11);
                        return;
                    } else {
                        editor.putBoolean("wChecked_windows_song", true);
                        editor.apply();
                        return;
                    }
                } else {
                    editor.putBoolean("wChecked_windows_song", false);
                    editor.apply();
                    return;
                }
            }
            // Pre-API 23 path for the song toggle, which mirrors the start-player one.
            editor.putBoolean("wChecked_windows_song", isChecked);
            editor.apply();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_player);
        SharedPreferences settings = getSharedPreferences("widget_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        LinearLayout layout = (LinearLayout) findViewById(R.id.main);
        CardView mCardViewLogo = (CardView) findViewById(R.id.card_logo);
        CardView mCardViewLogo2 = (CardView) findViewById(R.id.card_logo2);

        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        // Theme colours for the back button, status bar, background, toolbar and both cards all
        // come from ButtonStyler, reading the same "widget_pref" settings.
        ButtonStyler.styleBackButton(bt_back, settings, this);
        getWindow().setStatusBarColor(ButtonStyler.getToolbarColor(settings, this));

        layout.setBackgroundColor(ButtonStyler.getBackgroundColor(settings, this));
        toolbar.setBackgroundColor(ButtonStyler.getToolbarColor(settings, this));
        mCardViewLogo.setCardBackgroundColor(ButtonStyler.getCardColor(settings, this));
        mCardViewLogo2.setCardBackgroundColor(ButtonStyler.getCardColor(settings, this));

        Window window = getWindow();
        View root = getWindow().getDecorView();
        ActivityHolder holder = new ActivityHolder(root);

        // Pick the insets controller implementation for the running API level
        int sdkVersion = Build.VERSION.SDK_INT;
        (sdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? new InsetsControllerApi35(window, holder)
                : sdkVersion >= Build.VERSION_CODES.R ? new InsetsControllerApi30(window, holder)
                : sdkVersion >= Build.VERSION_CODES.O ? new InsetsControllerApi26(window, holder)
                : sdkVersion >= Build.VERSION_CODES.M ? new InsetsControllerApi23(window, holder)
                : new InsetsControllerApi20(window, holder)).setLightStatusBars(false);
        // Called here and again in onResume so a change to "Player_SP" made on another screen
        // shows up when returning.
        updateSongTextColor();

        basePackage = "com.talvotro.motorcar";
        huaweiPackage = "com.talvotro.motorcar.huawei";
        freePackage = "com.talvotro.motorcar.free";
        // Must be set before the pro check below, which compares against it.
        currentPackage = getApplicationContext().getPackageName();

        startPlayerGroup = (RadioGroup) findViewById(R.id.start_player_rb);
        zeroRadio = (RadioButton) findViewById(R.id.zero);
        oneRadio = (RadioButton) findViewById(R.id.one);

        albumPrefs = getSharedPreferences("Choes_player", MODE_PRIVATE);
        boolean albumBoolean = albumPrefs.getBoolean("album_grey", false);
        CheckBox albumCheck = (CheckBox) findViewById(R.id.checkBox_grey_album);
        albumCheck.setChecked(albumBoolean);

        songDisplayCheck = (CheckBox) findViewById(R.id.checkSongDisplay);
        // The default differs by platform: below API 23 the song display counts as on when never
        // set, and from API 23 it counts as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songDisplayCheck.setChecked(settings.getBoolean("wChecked_windows_song", true));
        } else if (settings.getBoolean("wChecked_windows_song", false)) {
            // A stored true without the overlay permission is reset to false, and the permission
            // screen is opened straight from onCreate.
            if (!Settings.canDrawOverlays(this)) {
                editor.putBoolean("wChecked_windows_song", false).apply();
                songDisplayCheck.setChecked(false);
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 11);
            } else {
                songDisplayCheck.setChecked(true);
            }
        } else {
            songDisplayCheck.setChecked(false);
        }

        startPlayerCheck = (CheckBox) findViewById(R.id.checkBox_start_player);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The same restore logic as the song toggle, except the radio buttons are enabled only
            // when the stored flag and the permission both allow it.
            startPlayerCheck.setChecked(settings.getBoolean("Checked_Start_Player", false));
        } else if (settings.getBoolean("Checked_Start_Player", false)) {
            if (!Settings.canDrawOverlays(this)) {
                editor.putBoolean("Checked_Start_Player", false).apply();
                startPlayerCheck.setChecked(false);
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 11);
            } else {
                startPlayerCheck.setChecked(true);
                zeroRadio.setEnabled(true);
                oneRadio.setEnabled(true);
            }
        } else {
            startPlayerCheck.setChecked(false);
            zeroRadio.setEnabled(false);
            oneRadio.setEnabled(false);
        }
        // 0 checks the zero button and 1 checks the one button.
        selectedStartPlayer = settings.getInt("selected_start_player", DEFAULT_VALUE);
        if (selectedStartPlayer == 0) {
            startPlayerGroup.check(R.id.zero);
        }
        if (selectedStartPlayer == 1) {
            startPlayerGroup.check(R.id.one);
        }
        // The listener receives this method's shared editor rather than its own.
        startPlayerGroup.setOnCheckedChangeListener(new RadioCheckedListener(3, editor));

        // The same condition as Click_Pro. When it holds, the start-player feature is forced off
        // both on screen and in the stored preference, even if the restore above turned it on.
        if ((!currentPackage.equals(basePackage) || !MiscUtils.enabled) &&
                (!currentPackage.equals(huaweiPackage) || !MiscUtils.enabled) &&
                (!MiscUtils.pending || !MiscUtils.enabled)) {
            ((ImageView) findViewById(R.id.iv_pro)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.pro_bt)).setVisibility(View.VISIBLE);
            startPlayerCheck.setEnabled(false);
            zeroRadio.setEnabled(false);
            oneRadio.setEnabled(false);
            startPlayerCheck.setTextColor(Color.parseColor("#737575"));
            // Done before the listeners are attached, so neither setEnabled nor this write
            // triggers onCheckedChanged.
            editor.putBoolean("Checked_Start_Player", false).apply();
        }

        // Attached last so that the setChecked calls above only restore state and store nothing.
        songDisplayCheck.setOnCheckedChangeListener(this);
        albumCheck.setOnCheckedChangeListener(this);
        startPlayerCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateSongTextColor();
    }

    /**
     * Looks up the checkbox by id each time instead of using songDisplayCheck, so it also works
     * when called before that field is assigned in onCreate.
     */
    public final void updateSongTextColor() {
        SharedPreferences settings24 = getSharedPreferences("Player_SP", MODE_PRIVATE);
        int selectedPlayer = settings24.getInt("selected_player", DEFAULT_VALUE);
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkSongDisplay);
        // Values 0, 1 and 2 each set the same colour; any other stored value leaves the current
        // text colour unchanged.
        if (selectedPlayer == 0) {
            checkBox.setTextColor(Color.parseColor("#ffecefef"));
        } else if (selectedPlayer == 1) {
            checkBox.setTextColor(Color.parseColor("#ffecefef"));
        } else if (selectedPlayer == 2) {
            checkBox.setTextColor(Color.parseColor("#ffecefef"));
        }
    }
}

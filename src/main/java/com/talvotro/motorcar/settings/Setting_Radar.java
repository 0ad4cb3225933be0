/*
 * Settings screen for choosing an external radar app and whether it starts automatically. onCreate
 * restores the auto-start switch and the radio choice from "widget_pref" through a single
 * long-lived editor. The radio group's listener and the result of request 6 record the chosen
 * package, class and shortcut, then start MyService with run=12. updateReyButtons and
 * updateContraButtons scan the installed applications for one of two package strings, then show
 * either a store button, an update button or an activation panel. onResume and the Premium and
 * Contra click handlers call them to refresh that state.
 */
package com.talvotro.motorcar.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.RadioCheckedListener;

public class Setting_Radar extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_VALUE = 0;
    public RadioGroup radarGroup;
    public SharedPreferences widgetPrefs;
    /**
     * One editor is created in onCreate and shared by every handler and by the radio listener;
     * several writes can queue on it and are committed together by a later apply.
     */
    public SharedPreferences.Editor prefsEditor;
    public LinearLayout activeLayout;
    public Button reyPlayButton;
    public Button reyUpdateButton;
    public Button contraPlayButton;
    public Button contraUpdateButton;
    /**
     * -1 means nothing was restored, so no radio button is checked.
     */
    public int selectedRadar = -1;
    /**
     * Candidate package names checked one after another in updateContraButtons to decide whether
     * the update button shows.
     */
    public final String[] antiradarPackages = new String[]{"com.mybedy.antiradar","com.mybedy.antiradar.pro","com.mybedy.antiradar.huawei","com.mybedy.antiradar.rustore"};

    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Click handler that refreshes the button state for the second radar package.
     */
    public void Contra(View view) {
        updateContraButtons();
    }

    public void Google_Play_Contra(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mybedy.antiradar"));
        try {
            startActivity(intent);
            overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.google_play),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void Google_Play_Rey(View view) {
        // Same store flow as Google_Play_Contra, but for the other package, with a URL-encoded
        // referrer parameter appended.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.smartdriver.antiradar" + "&referrer=utm_source%3D<Car%20Launcher>%26utm_campaign%3Dlauncher"));
        try {
            startActivity(intent);
            overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.google_play),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Click handler that refreshes the button state, including the activation panel, for the first
     * radar package.
     */
    public void Premium(View view) {
        updateReyButtons();
    }

    /**
     * Builds an explicit launch intent for a named component in the other app and passes two
     * string extras.
     */
    public void Promocode(View view) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage("com.smartdriver.antiradar");
        intent.setComponent(ComponentName.unflattenFromString("com.smartdriver.antiradar/app.ray.smartdriver.referral.ReferralActivateActivity"));
        Bundle extras = new Bundle();
        extras.putString("from", "Интеграция с Car Launcher");
        extras.putString("code", "CARLNCHR");
        intent.putExtras(extras);
        // Starting only after resolveActivity finds a target avoids an ActivityNotFoundException
        // when the app or component is absent. Request 1000 matches no branch in onActivityResult,
        // which then only applies the editor.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public final void onActivityResult(int REQUEST_CODE, int result, Intent data) {
        super.onActivityResult(REQUEST_CODE, result, data);
        // Request 6 with data stores the picked app. Request 6 without data, for example when the
        // picker is cancelled, clears the choice and unchecks the group. Both paths notify
        // MyService with run=12.
        if (REQUEST_CODE == 6 && data != null) {
            String app = data.getStringExtra("app");
            String appClass = data.getStringExtra("class");
            String shortcut = data.getStringExtra("Shortcut");
            this.prefsEditor.putString("choes_antiradar", app);
            this.prefsEditor.putString("choes_antiradar_class", appClass);
            // A missing shortcut extra is saved as the literal string "null", the same value the
            // clear branch writes.
            if (shortcut == null) {
                this.prefsEditor.putString("choes_antiradar_Shortcut", "null");
            } else {
                this.prefsEditor.putString("choes_antiradar_Shortcut", shortcut);
            }
            startService(new Intent(this, MyService.class).putExtra("run", 12));
        } else if (REQUEST_CODE == 6) {
            this.prefsEditor.putString("choes_antiradar", "");
            this.prefsEditor.putString("choes_antiradar_class", null);
            this.prefsEditor.putString("choes_antiradar_Shortcut", "null");
            radarGroup.clearCheck();
            startService(new Intent(this, MyService.class).putExtra("run", 12));
        }
        // Runs for every request code, committing whatever this method or earlier handlers queued
        // on the shared editor.
        this.prefsEditor.apply();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the auto-start switch is registered with this listener, but the id check keeps
        // other views from writing the flag.
        if (buttonView.getId() == R.id.switch_start_radar) {
            prefsEditor.putBoolean("start_antiradar", isChecked).apply();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_radar);

        widgetPrefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        // Kept in a field because onActivityResult, onCheckedChanged and updateContraButtons all
        // write through it.
        prefsEditor = widgetPrefs.edit();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        LinearLayout layout = (LinearLayout) findViewById(R.id.main);
        CardView mCardViewLogo = (CardView) findViewById(R.id.card_logo);


        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(bt_back, widgetPrefs, this);
        getWindow().setStatusBarColor(ButtonStyler.getToolbarColor(widgetPrefs, this));

        layout.setBackgroundColor(ButtonStyler.getBackgroundColor(widgetPrefs, this));
        toolbar.setBackgroundColor(ButtonStyler.getToolbarColor(widgetPrefs, this));
        mCardViewLogo.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));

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

        activeLayout = (LinearLayout) findViewById(R.id.active);
        reyPlayButton = (Button) findViewById(R.id.google_play_rey);
        reyUpdateButton = (Button) findViewById(R.id.google_play_rey_update);
        contraPlayButton = (Button) findViewById(R.id.google_play_contra);
        contraUpdateButton = (Button) findViewById(R.id.google_play_contra_update);

        // The switch is set before its listener is attached, so restoring it does not rewrite the
        // preference.
        boolean start_radar = this.widgetPrefs.getBoolean("start_antiradar", false);
        SwitchCompat start_radar_switch = (SwitchCompat) findViewById(R.id.switch_start_radar);
        start_radar_switch.setChecked(start_radar);
        start_radar_switch.setOnCheckedChangeListener(this);

        radarGroup = (RadioGroup) findViewById(R.id.radar);
        // Any stored package together with a non-empty class selects 0, whatever the package is.
        // Indexes 1 and 2 are reached only when the class is empty. For example, package
        // "com.mybedy.antiradar" with class "" gives 2, while the same package with a class set
        // gives 0.
        if (!this.widgetPrefs.getString("choes_antiradar", "").isEmpty() && !this.widgetPrefs.getString("choes_antiradar_class", "").isEmpty()) {
            selectedRadar = 0;
        } else if (this.widgetPrefs.getString("choes_antiradar", "").equals("com.smartdriver.antiradar")) {
            selectedRadar = 1;
        } else if (this.widgetPrefs.getString("choes_antiradar", "").equals("com.mybedy.antiradar")) {
            selectedRadar = 2;
        }
        // Checking happens before setOnCheckedChangeListener, so the restored selection does not
        // fire the listener.
        if (selectedRadar == 0)
            radarGroup.check(R.id.zero);
        if (selectedRadar == 1)
            radarGroup.check(R.id.one);
        if (selectedRadar == 2)
            radarGroup.check(R.id.two);
        // The listener is given this activity, so it can reach the shared fields and editor.
        radarGroup.setOnCheckedChangeListener(new RadioCheckedListener(4, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The buttons refresh on each return to the screen, for example after installing or
        // updating from the store; nothing refreshes when another package is chosen.
        if (widgetPrefs.getString("choes_antiradar", "").equals("com.smartdriver.antiradar"))
            updateReyButtons();
        if (widgetPrefs.getString("choes_antiradar", "").equals("com.mybedy.antiradar"))
            updateContraButtons();
    }

    /**
     * Hides the other package's buttons and the activation panel first, so only this package's
     * state is visible.
     */
    public final void updateContraButtons() {
        reyPlayButton.setVisibility(View.GONE);
        activeLayout.setVisibility(View.GONE);
        reyUpdateButton.setVisibility(View.GONE);
        String packageName = null;
        // contains() matches any package whose name includes
        // this one, and the first match is saved as "Radar_Package".
        for (ApplicationInfo applicationInfo : getApplication().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            // The first installed package whose name contains the string is also saved as
            // "Radar_Package".
            if (applicationInfo.packageName.contains("com.mybedy.antiradar")) {
                packageName = applicationInfo.packageName;
                prefsEditor.putString("Radar_Package", packageName);
                prefsEditor.apply();
                break;
            }
        }
        // Nothing matched, so only the store button is offered.
        if (packageName == null) {
            contraPlayButton.setVisibility(View.VISIBLE);
            return;
        }
        // Each installed candidate overwrites the previous verdict, so the last one in array order
        // decides. For example, if the first entry has versionCode 4000 and the second has 3000,
        // the button ends up visible. Packages that are not installed throw NameNotFoundException
        // and are skipped.
        for (String candidatePackage : this.antiradarPackages) {
            try {
                if (getPackageManager().getPackageInfo(candidatePackage, 0).versionCode < 3912) {
                    contraUpdateButton.setVisibility(View.VISIBLE);
                } else {
                    contraUpdateButton.setVisibility(View.GONE);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // Reached only when a matching package is installed.
        contraPlayButton.setVisibility(View.GONE);
    }

    /**
     * Hides the other package's buttons first. Unlike updateContraButtons, it does not reset the
     * activation panel, which keeps its previous visibility if the provider query returns null.
     */
    public final void updateReyButtons() {
        String foundPackage = null;
        contraPlayButton.setVisibility(View.GONE);
        contraUpdateButton.setVisibility(View.GONE);
        for (ApplicationInfo applicationInfo : getApplication().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            // Only whether a match exists matters here; the found name is not stored.
            if (applicationInfo.packageName.contains("com.smartdriver.antiradar")) {
                foundPackage = applicationInfo.packageName;
                break;
            }
        }
        if (foundPackage == null) {
            reyPlayButton.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // The version check uses the exact package name, not foundPackage. If only a package
            // with a longer matching name is installed, the lookup throws and the update button
            // keeps its current visibility.
            if (getPackageManager().getPackageInfo("com.smartdriver.antiradar", 0).versionCode < 2136410) {
                reyUpdateButton.setVisibility(View.VISIBLE);
            } else {
                reyUpdateButton.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reads a single "value" column from the other app's content provider; a null cursor skips
        // the panel update entirely.
        Cursor query = getContentResolver().query(Uri.parse("content://app.ray.smartdriver.provider"), new String[]{"value"}, null, null, null);
        if (query != null) {
            int i;
            // Only a first row whose column 0 equals 1 counts as activated; an empty cursor or any
            // other value gives 0.
            if (query.moveToFirst() && query.getInt(0) == 1) {
                i = 1;
            } else {
                i = 0;
            }
            query.close();
            // The activation panel is shown when the provider does not report activation.
            if (i == 0) {
                activeLayout.setVisibility(View.VISIBLE);
            } else {
                activeLayout.setVisibility(View.GONE);
            }
        }
        // Reached only when a matching package is installed, so the store button is hidden.
        reyPlayButton.setVisibility(View.GONE);
    }
}

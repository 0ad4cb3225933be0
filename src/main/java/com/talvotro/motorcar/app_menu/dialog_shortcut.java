/*
 * Shows one app's launcher entry and, on API 25 and above, that app's shortcuts as rows in a
 * vertical list. The caller supplies the package, activity class, position and a mode. Ok returns
 * those values plus the start delay and shortcut name as the activity result. In modes 3 and 6 the
 * OK button, delay seek bar and checkbox are hidden, so the screen only displays the list. The
 * checkbox writes "return_cl" to the "widget_pref" preferences as soon as it changes, independent
 * of Ok.
 */
package com.talvotro.motorcar.app_menu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.BaseActivity;
import unnamed.ButtonStyler;
import unnamed.IconPackLoader;
import unnamed.MessageBuilder;
import unnamed.MultiTypeAdapter;
import unnamed.ShortcutHelper;

public class dialog_shortcut extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
                                                             CompoundButton.OnCheckedChangeListener{
    public String packageName = "";
    public String className = "";
    /**
     * -1 means no position was passed; together with an empty package name, it stops the list from
     * being built.
     */
    public int position = -1;
    public SharedPreferences prefs;
    public TextView viewById;
    public SeekBar seekBarTimeStart;

    public final ArrayList<AppInfo> items = new ArrayList<>();

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String progress_s = progress +"s";
        viewById.setText(progress_s);
        }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * The delay is taken straight from the seek bar progress at the moment of tapping. It defaults
     * to 0, matching the initial "0s" label.
     */
    public void Ok(View view) {
        Log.i("postDelayedfhfh", "getProgress"+ " "+ seekBarTimeStart.getProgress());
        Intent intent = new Intent();
        intent.putExtra("packageapp", packageName);
        intent.putExtra("classapp",className);
        intent.putExtra("position", position);
        intent.putExtra("time_delay", seekBarTimeStart.getProgress());
        intent.putExtra("Shortcut", shortcutName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    public String shortcutName = "null";
    /**
     * Defaults to 3, so a start intent without "add_menu" also hides the OK controls.
     */
    public int addMenuType = 3;
    public MultiTypeAdapter shortcutAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shortcut);

        prefs = getSharedPreferences("widget_pref", 0);

        FrameLayout frameLayout4 = findViewById(R.id.frameLayout4);
        frameLayout4.setBackgroundColor(ButtonStyler.getDialogColor(prefs, this));

        boolean return_cl = prefs.getBoolean("return_cl", true);

        CheckBox cb_cl_fon = findViewById(R.id.cb_cl_fon);
        // The saved state is applied before this activity becomes the listener, so initialising
        // the checkbox does not write the preference back.
        cb_cl_fon.setChecked(return_cl);
        cb_cl_fon.setOnCheckedChangeListener(this);

        viewById = findViewById(R.id.tv_sec_start);
        viewById.setText("0s");
        RecyclerView recyclerView = findViewById(R.id.dialog_shortcut_recucler);
        seekBarTimeStart = findViewById(R.id.seekBar_time_start);
        seekBarTimeStart.setOnSeekBarChangeListener(this);

        Intent intent = getIntent();
        if(intent != null){
            packageName = intent.getStringExtra("packageapp");
            className = intent.getStringExtra("classapp");
            position = intent.getIntExtra("position", -1);
            // If "add_menu" is absent the mode stays 3 and the confirm controls are hidden below.
            addMenuType = intent.getIntExtra("add_menu", 3);
        }

        if (addMenuType == 3 ||
            addMenuType == 6){

            findViewById(R.id.dialog_shortcut_ok).setVisibility(View.GONE);
            seekBarTimeStart.setVisibility(View.GONE);
            viewById.setVisibility(View.GONE);
            cb_cl_fon.setVisibility(View.GONE);
        }

        // The list is only filled when a package and a position were supplied; otherwise the
        // adapter is attached with an empty items list.
        if(!packageName.isEmpty() && position != -1){

            // LauncherApps shortcut queries exist from API 25 (N_MR1). Older devices take the else
            // branch, which adds only the app's own row.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                LauncherApps launcherApps = (LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE);
                PackageManager pm = getPackageManager();
                // Without a class name the package's default launch intent is used. Otherwise an
                // explicit MAIN/LAUNCHER intent for that activity is built.
                Intent mainIntent = className == null?
                                    pm.getLaunchIntentForPackage(packageName)
                                    :MessageBuilder.newIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER)
                                                   .setComponent(new ComponentName(packageName, className));

                if (mainIntent != null) {
                    // resolveActivity returns null when nothing matches, for example an
                    // uninstalled package, and then no app row is added.
                    ResolveInfo info = pm.resolveActivity(mainIntent, 0);
                    if (info != null) {
                        AppInfo info3 = new AppInfo();
                        info3.label = info.loadLabel(pm);

                        Drawable icon = IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(
                                this,
                                info,
                                pm
                        );

                        // When the icon loader returns nothing, the AppInfo keeps its own default
                        // icon.
                        if (icon != null) {
                            info3.icon = icon;
                        }
                        // The app row is added before any shortcuts, so it is always first in the
                        // list.
                        items.add(info3);
                    }
                }

                if (launcherApps != null) {
                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                    ShortcutHelper.setFlags(query);
                    // getShortcuts throws SecurityException unless this app may act as a shortcut
                    // host, for example as the default launcher, and with no class name there is no
                    // activity to ask for. Any failure is swallowed and only the app row remains.
                    try {
                        ShortcutHelper.setActivity(query, new ComponentName(packageName, className));
                        List<ShortcutInfo> infos = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                        if (infos == null || infos.isEmpty()) {
                            // No shortcuts
                        } else {
                            for (int i = 0; i < infos.size(); i++) {
                                AppInfo info4 = new AppInfo();
                                // label keeps the CharSequence for display, and shortLabel stores
                                // the same text as a String.
                                info4.label = infos.get(i).getShortLabel();
                                info4.shortLabel = String.valueOf(infos.get(i).getShortLabel());
                                info4.icon = ShortcutHelper.loadShortcutIcon(launcherApps,infos.get(i));
                                items.add(info4);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else {
                PackageManager pm = getPackageManager();
                Intent mainIntent = className == null?
                                    pm.getLaunchIntentForPackage(packageName)
                                    :MessageBuilder.newIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER)
                                              .setComponent(new ComponentName(packageName, className));

                if (mainIntent != null) {
                    ResolveInfo info = pm.resolveActivity(mainIntent, 0);
                    if (info != null) {
                        AppInfo info3 = new AppInfo();
                        info3.label = info.loadLabel(pm);

                        Drawable icon = IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(
                                this,
                                info,
                                pm
                        );

                        if (icon != null) {
                            info3.icon = icon;
                        }
                        items.add(info3);

                    }
                }
            }
        }
        // items is complete before the adapter is created and attached, and the adapter receives
        // this activity.
        shortcutAdapter = new MultiTypeAdapter(7, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL, so the rows stack top to bottom.
        mLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(shortcutAdapter);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor prefs_wigget = prefs.edit();
        // The id check limits the write to the "return_cl" checkbox; apply() saves asynchronously.
        if (buttonView.getId() == R.id.cb_cl_fon) {
            prefs_wigget.putBoolean("return_cl", isChecked).apply();
        }
    }
}

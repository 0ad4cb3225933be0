/*
 * Sets up a grid screen for the icons of the current icon pack, tied to the app package from the
 * "app" extra and a "pos" extra. onCreate styles the window from the "widget_pref" preferences,
 * builds a vertical grid, and finally calls loadIconPackResources. That method resolves the pack's
 * package and Resources on the main thread, then hands the activity to BackgroundTask on a
 * background executor. While the activity is started, resetReceiver listens on the
 * LocalBroadcaster for the reset-icon broadcast, and the options menu opens IconPackDialog.
 */
package com.talvotro.motorcar.settingsactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import unnamed.ActivityHolder;
import unnamed.IconPackDialog;
import unnamed.FullscreenBaseActivity;
import unnamed.ViewInsetsHelper;
import unnamed.IconPackLoader;
import unnamed.InsetsControllerApi20;
import unnamed.LocalBroadcaster;
import unnamed.BackgroundTask;
import unnamed.ButtonStyler;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsListener;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.DispatchingReceiver;

public class Choes_icon_for_iconPack
        extends FullscreenBaseActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public String appPackage;

    public String iconPackPackage;

    public int position;

    public ArrayList icons = new ArrayList();

    public RecyclerView iconList;

    public LocalBroadcaster https;

    /**
     * Stays null when the pack's package cannot be resolved, because the lookup's
     * NameNotFoundException is swallowed.
     */
    public Resources iconPackResources = null;
    public boolean stopped = false;
    /**
     * Created along with the activity on the main thread, so anything posted to it runs on the
     * main looper.
     */
    public final Handler handler = new Handler();
    /**
     * Registered in onStart and removed in onStop, so reset broadcasts reach it only while the
     * activity is started.
     */
    public final DispatchingReceiver resetReceiver = new DispatchingReceiver(6, this);

    /**
     * The transition override has to come right after finish for the push animation to replace the
     * default exit animation.
     */
    public void Back(View v) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_icon_list_iconpack);
        SharedPreferences sPref = this.getSharedPreferences("widget_pref", 0);
        LinearLayout main = this.findViewById(R.id.main);

        ViewInsetsHelper.setOnApplyWindowInsetsListener(this.findViewById(R.id.main), new InsetsListener(8));


        ImageButton bt_back = this.findViewById(R.id.bt_back);
        ButtonStyler.styleButton(bt_back, sPref, this);

        // The status bar and the action bar below take the same header colour from the shared
        // preferences.
        this.getWindow().setStatusBarColor(ButtonStyler.getHeaderColor(sPref, this));

        main.setBackgroundColor(ButtonStyler.getListBackgroundColor(sPref, this));

        Window window = this.getWindow();

        // Pick the insets controller matching the running API level
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new InsetsControllerApi35(window, holder)
                : sdk >= 30 ? new InsetsControllerApi30(window, holder)
                : sdk >= 26 ? new InsetsControllerApi26(window, holder)
                : sdk >= 23 ? new InsetsControllerApi23(window, holder)
                : new InsetsControllerApi20(window, holder)).setLightStatusBars(false);

        if (this.getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ButtonStyler.getHeaderColor(sPref, this)));
        }
        // Must be obtained here, because onStart runs after onCreate and registers resetReceiver
        // on it.
        https = LocalBroadcaster.getInstance(this);
        Intent intent = this.getIntent();
        appPackage = intent.getStringExtra("app");
        // A missing "pos" extra falls back to 0; a missing "app" extra leaves appPackage null.
        position = intent.getIntExtra("pos", 0);


        iconList = this.findViewById(R.id.all_icons_iconpack);
        GridLayoutManager manager;
        // Landscape gets 8 columns and portrait gets 5.
        if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            manager = new GridLayoutManager(this, 8);
        } else manager = new GridLayoutManager(this, 5);

        // 1 is the vertical orientation, so the grid scrolls downward in rows.
        manager.setOrientation(1);
        iconList.setLayoutManager(manager);

        loadIconPackResources();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inf = this.getMenuInflater();
        inf.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache once this screen is gone.
        Glide.get(this).clearMemory();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.icon_pack) {
            new IconPackDialog().show(getFragmentManagerInstance(), "Dialog_choes_iconpack");

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        https.registerReceiver(resetReceiver, new IntentFilter("com.talvotro.BROADCAST_RESET_ICON"));
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopped = true;
        // Pairs with the registration in onStart, so each start/stop cycle registers the receiver
        // exactly once.
        https.unregisterReceiver(resetReceiver);
    }

    public final void loadIconPackResources() {
        // The selected pack is read again on every call, so a call after the pack changes uses the
        // new package.
        iconPackPackage = IconPackLoader.DEFAULT_INSTANCE.getIconPackPackage(this);

        try {
            iconPackResources = this.getPackageManager().getResourcesForApplication(iconPackPackage);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        // AsyncTask.execute queues the task on AsyncTask's shared serial executor, so it runs off
        // the main thread and after any earlier queued tasks.
        AsyncTask.execute(new BackgroundTask(this, 0));
    }
}

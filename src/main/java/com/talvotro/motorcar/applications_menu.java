/*
 * Activity showing a grid of installed apps that, depending on the "add_menu" extra, either
 * browses apps or lets its caller pick one app or several. onCreate reads the mode, grid size and
 * sort order, starts Load_App_Service when no apps are cached, and builds the grid; a local
 * broadcast receiver is registered only between onStart and onStop. Floating-menu handlers change
 * grid size, sort order, search, hidden-app and system-app views, and autorun selection, and child
 * activities report back through onActivityResult by request code. selectedPackages holds
 * "package:class" strings shared by the adapter, autorun mode 5 and widget-list mode 4, whose back
 * press returns that list to the caller.
 */
package com.talvotro.motorcar;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.app_menu.DialogGridApps;
import com.talvotro.motorcar.free.R;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import unnamed.ActivityHolder;
import unnamed.AlertDialog2;
import unnamed.AlertDialogBuilder;
import unnamed.AppListFilter;
import unnamed.AppsMenuAdapter;
import unnamed.ButtonStyler;
import unnamed.DialogClickListener;
import unnamed.DismissListener;
import unnamed.DispatchingReceiver;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.LocalBroadcaster;
import unnamed.MessageBuilder;
import unnamed.MiscUtils;
import unnamed.MultiItemSelectedListener;
import unnamed.PageCallback;
import unnamed.SearchQueryListener;
import unnamed.TutorialBuilder;
import unnamed.TutorialStep;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class applications_menu extends FullscreenBaseActivity {

   // gridColumns and gridMargin start from the Grid_XY preferences with orientation-dependent
   // defaults and are replaced by the grid dialog's result; menuMode comes from the "add_menu"
   // extra (default 1) and becomes 5 while autorun apps are being picked.
   public int gridColumns, gridMargin, menuMode, menuPosition;
   public int sortMode;
   // tipWidgetPrefKey is only set in mode 3 and names the widget_pref key that the picked app is
   // written to.
   public String tipWidgetPrefKey, menuId;
   public boolean appsHidden = false;
   public DispatchingReceiver appUpdateReceiver;
   public ConstraintLayout appColorLayout;
   public LocalBroadcaster broadcaster;
   public FloatingActionMenu fabMenu;
   public String mainPackageName, freePackageName, ownPackageName, huaweiPackageName;
   public AppsMenuAdapter gridAdapter;
   public AppCompatButton helpButton;
   public int widgetId = 0;
   // Static, so the list outlives this activity instance; onCreate skips reloading when it already
   // holds entries.
   public static ArrayList cachedApps = new ArrayList<>();
   // Entries are "package:class" strings; in mode 4 this reference is replaced by the list passed
   // in the launching intent.
   public ArrayList selectedPackages = new ArrayList<>();
   public SearchView searchView;
   public boolean systemAppsShown = false;


   // Request code 1 routes the dialog's grid_x and margin result to onActivityResult.
   public void Grid(View view){
      fabMenu.close(true);
      Intent gridDialog = new Intent(applications_menu.this, DialogGridApps.class);
      this.startActivityForResult(gridDialog, 1);
   }

   public void Search(View view){
      // Showing the view also expands it for typing; hiding it clears the query with submit set to
      // false, so the filter text does not linger into the next opening.
      if(searchView.getVisibility() == View.GONE) {
         searchView.setVisibility(View.VISIBLE);
         searchView.setIconified(false);
      } else {
         searchView.setVisibility(View.GONE);
         searchView.setQuery("", false);
      }
   }

   public void Sort(View view){
      fabMenu.close(true);
      // The spinner is opened programmatically by performClick after preselecting the stored
      // sortMode, and the user's choice is handled by MultiItemSelectedListener with code 1.
      String[] data = this.getResources().getStringArray(R.array.app_sort);
      ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spiner_sort, R.id.weekofday, data);
      adapter.setDropDownViewResource(R.layout.spiner_sort_item);
      Spinner spinner = this.findViewById(R.id.spinner_app_sort);
      spinner.setAdapter(adapter);
      spinner.setSelection(sortMode);
      spinner.performClick();
      spinner.setOnItemSelectedListener(new MultiItemSelectedListener(1, this));
   }

   public void Visible(View view){
      fabMenu.close(true);
      // Both branches rerun the filter with an empty query after flipping the flag, so the adapter
      // recomputes which apps show under the new hidden state.
      if(appsHidden){
         appsHidden = false;
         new AppListFilter(gridAdapter, 0).filter("");
      } else {
         appsHidden = true;
         new AppListFilter(gridAdapter, 0).filter("");
      }
   }

  public void autorun(View view){
      fabMenu.close(true);
      // Because && binds tighter than ||, this reads as MiscUtils.enabled and (own package is the
      // main one, or the huawei one, or MiscUtils.pending); for example the huawei package with
      // enabled false falls through to the dialog below.
      if ((ownPackageName.equals(mainPackageName) && MiscUtils.enabled || ownPackageName.equals(huaweiPackageName) && MiscUtils.enabled) || MiscUtils.pending && MiscUtils.enabled) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and newer, drawing over other apps needs the overlay permission; without
            // it the settings screen opens with request code 11, which onActivityResult has no
            // branch for, so autorun must be tapped again after granting.
            if (!Settings.canDrawOverlays(this)) {
               Intent settingPermis = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
               this.startActivityForResult(settingPermis, 11);
            } else {
               this.startAutorun();
            }
         } else {
            this.startAutorun();
         }
      } else {
         AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
         alertDialog.setPositiveButton("Ok", new DialogClickListener(this, 0));
         alertDialog.setNegativeButton(R.string.close, new DismissListener(19));
         alertDialog.setNeutralButton(R.string.website, new DialogClickListener(this, 1));
         AlertDialog2 dialog1 = alertDialog.build();
         // Packages other than the main and free ones, such as the huawei package, get the gallery
         // wording for the title.
         if(!ownPackageName.equals(mainPackageName) && !ownPackageName.equals(freePackageName)){
            dialog1.setTitle(this.getString(R.string.dialog_pro_title_gallery));
         } else dialog1.setTitle(this.getString(R.string.dialog_pro_title));
         dialog1.show();
      }
   }

   // Same priority chain as onBackPressed, so one press undoes only the innermost state: search
   // first, then hidden apps, then system apps; mode 4 returns the selection with the widget id,
   // mode 5 drops back to mode 1, and only otherwise does the activity close. Keep both methods in
   // step when changing one.
   public void back(View view) {
      if(searchView.getVisibility() == View.VISIBLE){
         searchView.setVisibility(View.GONE);
         searchView.setQuery("", false);
      } else if(appsHidden){
         appsHidden = false;
         new AppListFilter(gridAdapter, 0).filter("");
      } else if(systemAppsShown){
         systemAppsShown = false;
         this.startService(new Intent(this, Load_App_Service.class).putExtra("run", "Load"));
      } else if(menuMode == 4) {
         Intent listIntent = new Intent();
         Bundle bundle = new Bundle();
         bundle.putStringArrayList("package_name", selectedPackages);
         listIntent.putExtras(bundle);
         listIntent.putExtra("widget_id", widgetId);
         this.setResult(RESULT_OK, listIntent);
         this.finish();
      } else if(menuMode == 5) {
         selectedPackages.clear();
         menuMode = 1;
         gridAdapter.notifyDataSetChanged();
      } else {
         this.finish();
         this.overridePendingTransition(0, R.anim.close_dialog);
      }
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Every branch ignores a null data Intent, so a cancelled child activity leaves the grid and
      // preferences unchanged.
      super.onActivityResult(requestCode, resultCode, data);
      // Check which request we're responding to
      if(requestCode == 1){
         if (data != null){
            Configuration config = this.getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
               // Landscape defaults are 7 columns and portrait 4, matching onCreate; the grid is
               // rebuilt only when the column count or the margin actually changed.
               int column = data.getIntExtra("grid_x", 7);
               int margin = data.getIntExtra("margin", 20);
               if (gridColumns != column || gridMargin != margin) {
                  gridColumns = column;
                  gridMargin = margin;
                  this.setupGrid();
               }
            } else {
               int column = data.getIntExtra("grid_x", 4);
               int margin = data.getIntExtra("margin", 20);
               if(gridColumns != column || gridMargin != margin) {
                  gridColumns = column;
                  gridMargin = margin;
                  this.setupGrid();
               }
            }
         }
      } else if (requestCode == 2){
         if(data != null){
            String pkg_app = data.getStringExtra("packageapp");
            String cls_app = data.getStringExtra("classapp");
            String shortcut = data.getStringExtra("Shortcut");
            // Each autorun entry is "package:class:shortcut:delay" and entries are comma-joined;
            // for example stored "a:A:null:0" plus a pick of b, B with no shortcut and delay 5
            // becomes "a:A:null:0,b:B:null:5", because a null String concatenates as "null".
            int delayed = data.getIntExtra("time_delay", 0);
            int position = data.getIntExtra("position", -1);
            SharedPreferences preferences_wiget1 = this.getSharedPreferences("widget_pref", MODE_PRIVATE);
            String load_package = preferences_wiget1.getString("autorun_app_new1", "");
            if (load_package.isEmpty()) {
               preferences_wiget1.edit().putString("autorun_app_new1", pkg_app + ":" + cls_app + ":" + shortcut + ":" + delayed).apply();
            } else {
               preferences_wiget1.edit().putString("autorun_app_new1", load_package + "," + pkg_app + ":" + cls_app + ":" + shortcut + ":" + delayed).apply();
            }
            // This "package:class" form matches what startAutorun rebuilds from the stored string,
            // so the adapter can mark the newly added item at the reported position.
            selectedPackages.add(pkg_app + ":" + cls_app);
            gridAdapter.notifyItemChanged(position);
         }
      } else if(requestCode == 3){
         if(data != null){
            String pkg_name = data.getStringExtra("packageapp");
            String cls_pkg = data.getStringExtra("classapp");
            String Shortcut = data.getStringExtra("Shortcut");
            SharedPreferences preferences_wiget1 = this.getSharedPreferences("widget_pref", MODE_PRIVATE);
            String add_app;
            // Without a shortcut the value is the package and class joined by a comma; with one,
            // the shortcut is appended as a third comma-separated field, giving "p,c,s".
            if(Shortcut == null){
               add_app = MessageBuilder.concat(pkg_name, ",", cls_pkg);
            } else add_app = pkg_name + "," + cls_pkg + "," + Shortcut;
            preferences_wiget1.edit().putString(tipWidgetPrefKey, add_app).apply();
            this.finish();
         }
      } else if(requestCode == 6){
         if(data != null){
            String pkg_name = data.getStringExtra("packageapp");
            String cls_pkg = data.getStringExtra("classapp");
            String Shortcut = data.getStringExtra("Shortcut");
            // The picked app is handed back to whoever started this activity under the keys app,
            // class and Shortcut.
            Intent intent1 = new Intent();
            intent1.putExtra("app", pkg_name);
            intent1.putExtra("class", cls_pkg);
            intent1.putExtra("Shortcut", Shortcut);
            this.setResult(RESULT_OK, intent1);
            this.finish();
         }
      }
   }

   // Mirrors back(); the final branch plays the close_dialog exit animation instead of the default
   // one.
   @Override
   public final void onBackPressed() {
      if(searchView.getVisibility() == View.VISIBLE){
         searchView.setVisibility(View.GONE);
         searchView.setQuery("", false);
      } else if(appsHidden){
         appsHidden = false;
         new AppListFilter(gridAdapter, 0).filter("");
      } else if(systemAppsShown){
         systemAppsShown = false;
         this.startService(new Intent(this, Load_App_Service.class).putExtra("run", "Load"));
      } else if(menuMode == 4) {
         Intent listIntent = new Intent();
         Bundle bundle = new Bundle();
         bundle.putStringArrayList("package_name", selectedPackages);
         listIntent.putExtras(bundle);
         listIntent.putExtra("widget_id", widgetId);
         this.setResult(RESULT_OK, listIntent);
         this.finish();
      } else if(menuMode == 5){
         selectedPackages.clear();
         menuMode = 1;
         gridAdapter.notifyDataSetChanged();
      } else {
         this.finish();
         this.overridePendingTransition(0, R.anim.close_dialog);
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.applications_menu);
      SharedPreferences preferences = this.getSharedPreferences("widget_pref", MODE_PRIVATE);
      ImageButton back_button = this.findViewById(R.id.bt_back);
      ButtonStyler.apply(back_button, preferences, this);

      ImageButton bt_search = this.findViewById(R.id.imageButton4);
      ButtonStyler.apply(bt_search, preferences, this);

      Window window = this.getWindow();
      //Статус бар
      int statusColorInt = getResources().getColor(R.color.color_setting_title);
      window.setStatusBarColor(statusColorInt);
      // Whichever controller matches the API level gets the window and this holder;
      // setLightStatusBars(false) keeps the status bar icons light against the color_setting_title
      // background set above.
      ActivityHolder activityHolder = new ActivityHolder(this.getWindow().getDecorView());
      // Pick the insets controller matching the running API level
      int sdkInt = Build.VERSION.SDK_INT;
      (sdkInt >= 35 ? new InsetsControllerApi35(window, activityHolder)
            : sdkInt >= 30 ? new InsetsControllerApi30(window, activityHolder)
            : sdkInt >= 26 ? new InsetsControllerApi26(window, activityHolder)
            : sdkInt >= 23 ? new InsetsControllerApi23(window, activityHolder)
            : new InsetsControllerApi20(window, activityHolder)).setLightStatusBars(false);

      fabMenu = this.findViewById(R.id.fab_menu);
      mainPackageName = "com.talvotro.motorcar";
      huaweiPackageName = "com.talvotro.motorcar.huawei";
      freePackageName = "com.talvotro.motorcar.free";
      ownPackageName = this.getApplicationContext().getPackageName();
      searchView = this.findViewById(R.id.search_View);
      appColorLayout = this.findViewById(R.id.LinearColorApp);
      ProgressBar progressBar = appColorLayout.findViewById(R.id.progressBar3);
      // A found progress bar is removed only when the static cache already has apps; in every
      // other case, including a missing progress bar, Load_App_Service is started with run=Load.
      if(progressBar != null && !cachedApps.isEmpty()){
         appColorLayout.removeView(progressBar);
      } else this.startService(new Intent(this, Load_App_Service.class).putExtra("run", "Load"));
      broadcaster = LocalBroadcaster.getInstance(this);
      this.overridePendingTransition(R.anim.open_dialog, R.anim.close_dialog);
      Intent intent = this.getIntent();
      // Mode 2 carries a position and id, mode 3 the preference key for the picked app, and mode 4
      // a preselected package list plus widget id and hides the floating menu; other values keep
      // the field defaults.
      menuMode = intent.getIntExtra("add_menu", 1);
      if(menuMode == 2) {
         menuPosition = intent.getIntExtra("pos", 0);
         menuId = intent.getStringExtra("id");
      } else if(menuMode == 3){
         tipWidgetPrefKey = intent.getStringExtra("Tip_Widget");
      } else if(menuMode == 4){
         if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            selectedPackages = bundle.getStringArrayList("package_name");
            widgetId = intent.getIntExtra("widget_id", 0);
            this.findViewById(R.id.fab_menu).setVisibility(View.GONE);
         }
      }
      sortMode = preferences.getInt("layout_sort_app", 0);
      helpButton = this.findViewById(R.id.help_bt);
      // The tutorial is shown once: the flag defaults to true and is written false right after
      // start, so later launches skip it even if the tutorial was not finished.
      boolean firstRun = preferences.getBoolean("setting_help_apps", true);
      if (firstRun) {
         TutorialBuilder builder = new TutorialBuilder(this);
         AppCompatButton buttonHelp = helpButton;
         String string = getString(R.string.application_menu_help);
         TutorialStep step = new TutorialStep(buttonHelp, string);
         step.cancelable = false;
         step.drawShadow = true;
         step.outerCircleColorRes = android.R.color.holo_blue_light;
         step.targetCircleColorRes = android.R.color.white;
         step.textColorRes = android.R.color.white;
         step.transparentTarget = true;
         step.id = 1;
         TutorialStep[] steps = {step};
         // The single step is queued on the builder's target list before start, and PageCallback
         // with code 11 receives the tutorial's events.
         Collections.addAll((LinkedList) builder.targets, steps);
         PageCallback pageCallback = new PageCallback(11, this);
         builder.listener = pageCallback;
         builder.start();
         preferences.edit().putBoolean("setting_help_apps", false).apply();
      }

      SharedPreferences gridPreferences = getSharedPreferences("Grid_XY", MODE_PRIVATE);
      Configuration config = getResources().getConfiguration();
      if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
         gridColumns = gridPreferences.getInt("grid_x", 7);
         gridMargin = gridPreferences.getInt("margin", 20);
      } else {
         gridColumns = gridPreferences.getInt("grid_x", 4);
         gridMargin = gridPreferences.getInt("margin", 20);
      }
      appUpdateReceiver = new DispatchingReceiver(28, this);
      SearchView searchView = this.findViewById(R.id.search_View);
      // Integer.MAX_VALUE removes the SearchView's width cap so it can stretch across its
      // container; this local refers to the same view as the searchView field.
      searchView.setMaxWidth( Integer.MAX_VALUE);
      searchView.setOnQueryTextListener(new SearchQueryListener(this));
      // Runs last because the layout manager takes gridColumns, which is read from Grid_XY only a
      // few lines above.
      setupGrid();
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Registered in onStart and removed in onStop, so app-update broadcasts reach this activity
      // only while it is visible.
      broadcaster.registerReceiver(appUpdateReceiver, new IntentFilter("com.talvotro.motorcar.appupdate"));
   }

   @Override
   public final void onStop() {
      super.onStop();
      broadcaster.unregisterReceiver(appUpdateReceiver);
   }

   public final void setupGrid() {
      RecyclerView recycleView = this.findViewById(R.id.recycler_view_application);
      // A fresh adapter and layout manager are built on each call, so rebuilding after a grid
      // change discards any adapter state; only gridColumns is passed in.
      gridAdapter = new AppsMenuAdapter(this);
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this, gridColumns);
      recycleView.setLayoutManager(gridLayoutManager);
      recycleView.setAdapter(gridAdapter);
   }

   public final void startAutorun(){
      // Acts as a toggle: entering mode 5 preloads selectedPackages from autorun_app_new1, and
      // calling again while in mode 5 clears the selection and returns to mode 1.
      if(menuMode != 5) {
         menuMode = 5;
         SharedPreferences preferences = this.getSharedPreferences("widget_pref", MODE_PRIVATE);
         String apps = preferences.getString("autorun_app_new1", "");
         if (!apps.isEmpty()) {
            // Each comma entry is split on ':' and only its first two fields are kept;
            // "a:A:null:0,b:B:s:5" yields "a:A" and "b:B", while an entry with fewer than two
            // fields is skipped.
            ArrayList parsedPackage = new ArrayList<>(Arrays.asList(apps.split(",")));
            for (int i = 0; i < parsedPackage.size(); i++) {
               String item = (String) parsedPackage.get(i);
               ArrayList newPackage = new ArrayList<>(Arrays.asList(item.split(":")));
               if(newPackage.size() > 1 && newPackage.get(0) != null && newPackage.get(1) != null)
                  selectedPackages.add(newPackage.get(0) + ":" + newPackage.get(1));
            }
         }
      } else {
         selectedPackages.clear();
         menuMode = 1;
      }
      gridAdapter.notifyDataSetChanged();
   }

   // Toggles between the system-app list (run=Sistem) and the normal list (run=Load); the flag
   // lets a back press undo the system view.
   public void system_apps(View view) {
      if(!systemAppsShown){
         fabMenu.close(true);
         systemAppsShown = true;
         this.startService(new Intent(applications_menu.this, Load_App_Service.class).putExtra("run", "Sistem"));
      }
      else {
         fabMenu.close(true);
         systemAppsShown = false;
         this.startService(new Intent(applications_menu.this, Load_App_Service.class).putExtra("run", "Load"));
      }
   }
}

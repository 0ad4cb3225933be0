/*
 * Routes selection callbacks to one of three handlers chosen by kind: 0 reveals the selection of a
 * popup's drop-down list, 1 re-sorts the cached app grid and saves the choice, and any other value
 * runs a SaveLoadFragment's backup menu. The target is cast to the type that kind expects, so a
 * kind paired with the wrong target throws ClassCastException on the first selection. The backup
 * handler either starts the save-load service or shows save and restore dialogs whose buttons
 * carry FileDialogClickListener codes, then returns the spinner to item 3.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;

import java.io.File;
import java.util.Collections;

public final class MultiItemSelectedListener implements AdapterView.OnItemSelectedListener {
   /**
    * Values other than 0 and 1 all go to the backup handler.
    */
   public final int kind;
   public final Object target;
   
   public MultiItemSelectedListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
   
   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      switch(this.kind) {
      case 0:
         this.handleDropDownSelection((ListPopup)target, parent, view, position, id);
         return;
      case 1:
         this.handleSortSelection((applications_menu)target, parent, view, position, id);
         return;
      default:
         this.handleBackupSelection((SaveLoadFragment)target, parent, view, position, id);
      }
   }
   
   @Override
   public void onNothingSelected(AdapterView parent) {
      switch(this.kind) {
      case 0:
         return;
      case 1:
         return;
      default:
         return;
      }
   }
   
   private final void handleDropDownSelection(ListPopup popup, AdapterView parent, View view, int position, long id) {
      // -1 is AdapterView.INVALID_POSITION, so only a real item un-hides the list selection; a
      // null dropDownList is skipped.
      if (position != -1) {
         DropDownList list = popup.dropDownList;
         if (list != null) {
            list.setListSelectionHidden(false);
         }
      }
   }
   
   private final void handleSortSelection(applications_menu menu, AdapterView parent, View view, int position, long id) {
      // Mode 0 is MODE_PRIVATE; a missing layout_sort_app key counts as sort 0.
      SharedPreferences preferences = menu.getSharedPreferences("widget_pref", 0);
      int savedSort = preferences.getInt("layout_sort_app", 0);
      // The stored value is copied into sortMode first, so the comparison is against the saved
      // choice; reselecting the saved position does nothing.
      menu.sortMode = savedSort;
      savedSort = menu.sortMode;
      if (position != savedSort) {
         menu.sortMode = position;
         // Positions 0, 1 and 2 use comparator modes 27, 28 and 29; any other position still
         // updates sortMode and the preference but keeps the list order.
         if (position == 0) {
            Collections.sort(applications_menu.cachedApps, new AppComparator(27));
            AppsMenuAdapter adapter = menu.gridAdapter;
            // getClass() throws NullPointerException if gridAdapter is null, before the filter is
            // built; the adapter is then filtered with an empty string after the sort.
            adapter.getClass();
            (new AppListFilter(adapter, 0)).filter("");
         } else if (position == 1) {
            Collections.sort(applications_menu.cachedApps, new AppComparator(28));
            AppsMenuAdapter adapter = menu.gridAdapter;
            adapter.getClass();
            (new AppListFilter(adapter, 0)).filter("");
         } else if (position == 2) {
            Collections.sort(applications_menu.cachedApps, new AppComparator(29));
            AppsMenuAdapter adapter = menu.gridAdapter;
            adapter.getClass();
            (new AppListFilter(adapter, 0)).filter("");
         }
         
         preferences.edit().putInt("layout_sort_app", position).apply();
      }
   }
   
   private final void handleBackupSelection(SaveLoadFragment fragment, AdapterView parent, View view, int position, long id) {
      String[] permissions = fragment.storagePermissions;
      // Position 0 clears the panel actions and asks SaveLoad_Service for action 10 without
      // showing a dialog.
      if (position == 0) {
         fragment.mainActivity.applyPanelActions(null, null, null, null, "clear", null, null);
         Intent intent = new Intent(fragment.settingsActivity, SaveLoad_Service.class);
         intent.putExtra("actionBD", 10);
         fragment.settingsActivity.startService(intent);
      } else if (position == 1) {
         // Saving needs MiscUtils.enabled plus either a package name matching one of the two
         // stored ones or MiscUtils.pending; otherwise the pro dialog appears.
         if (fragment.currentPackageName.equals(fragment.basePackageName) && MiscUtils.enabled
               || fragment.currentPackageName.equals(fragment.huaweiPackageName) && MiscUtils.enabled
               || MiscUtils.pending && MiscUtils.enabled) {
            Speed_Activity activity = fragment.settingsActivity;
            // Storage permissions are only requested at runtime between API 23 and 28
            boolean permissionRequested = false;
            // The first permission whose check is not 0 triggers one request for the whole array
            // with code 1, and the dialog is skipped for this selection; with no activity or array
            // it shows at once.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29 && activity != null && permissions != null) {
               for (String permission : permissions) {
                  if (ColorResolver.checkPermission(activity, permission) != 0) {
                     ColorResolver.requestPermissions(fragment.settingsActivity, permissions, 1);
                     permissionRequested = true;
                     break;
                  }
               }
            }
            
            if (!permissionRequested) {
               Speed_Activity dialogActivity = fragment.settingsActivity;
               // API 29 and up shows a warning with all three texts, a local save (code 1) and a
               // Dropbox save (code 2); older versions use a save-titled dialog with codes 3 and
               // 4.
               if (Build.VERSION.SDK_INT >= 29) {
                  AlertDialogBuilder dialog = new AlertDialogBuilder(dialogActivity);
                  dialog.setTitleResource(R.string.warning);
                  String message = fragment.getString(R.string.save_text) + "\n\n" + fragment.getString(R.string.save_text2) + "\n\n" + fragment.getString(R.string.save_text_drop);
                  ((AlertDialogParams) dialog.params).message = message;
                  dialog.setNeutralText(fragment.getString(R.string.save), new FileDialogClickListener(fragment, 1));
                  dialog.setPositiveText(fragment.getString(R.string.save_v) + " " + "Dropbox", new FileDialogClickListener(fragment, 2));
                  dialog.buildDialog().show();
               } else {
                  AlertDialogBuilder dialog = new AlertDialogBuilder(dialogActivity);
                  dialog.setTitleResource(R.string.save);
                  String message = fragment.getString(R.string.save_text_drop);
                  ((AlertDialogParams) dialog.params).message = message;
                  dialog.setOptionalButtonText(fragment.getString(R.string.save), new FileDialogClickListener(fragment, 3));
                  dialog.setPositiveText(fragment.getString(R.string.save_v) + " " + "Dropbox", new FileDialogClickListener(fragment, 4));
                  dialog.buildDialog().show();
               }
            }
         } else {
            fragment.showProDialog();
         }
      } else if (position == 2) {
         if (fragment.currentPackageName.equals(fragment.basePackageName) && MiscUtils.enabled
               || fragment.currentPackageName.equals(fragment.huaweiPackageName) && MiscUtils.enabled
               || MiscUtils.pending && MiscUtils.enabled) {
            Speed_Activity activity = fragment.settingsActivity;
            // The restore-old button (code 7) appears only if a Car_Launcher_backup folder exists
            // on external storage; restore-new is code 8, Dropbox load code 9.
            if (Build.VERSION.SDK_INT >= 29) {
               AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
               dialog.setTitleResource(R.string.warning);
               String message = fragment.getString(R.string.save_text) + "\n\n" + fragment.getString(R.string.save_text_drop);
               ((AlertDialogParams) dialog.params).message = message;
               String backupPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Car_Launcher_backup/";
               File backupDir = new File(backupPath);
               if (backupDir.exists() && backupDir.isDirectory()) {
                  dialog.setOptionalButtonRes(R.string.restore_old, new FileDialogClickListener(fragment, 7));
               }
               dialog.setNeutralText(fragment.getString(R.string.restore_new), new FileDialogClickListener(fragment, 8));
               dialog.setPositiveText(fragment.getString(R.string.load_v) + " " + "Dropbox", new FileDialogClickListener(fragment, 9));
               dialog.buildDialog().show();
            } else {
               // Below API 29 restore-old (code 10) is always offered, with Dropbox load as code
               // 0.
               AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
               dialog.setTitleResource(R.string.warning);
               dialog.setSubMessageRes(R.string.save_text_drop);
               dialog.setOptionalButtonRes(R.string.restore_old, new FileDialogClickListener(fragment, 10));
               dialog.setPositiveText(fragment.getString(R.string.load_v) + " " + "Dropbox", new FileDialogClickListener(fragment, 0));
               dialog.buildDialog().show();
            }
         } else {
            fragment.showProDialog();
         }
      }

      // Item 3 passes every branch untouched and skips this reset, so if setSelection(3) fires the
      // listener again nothing more happens; choosing 1 runs the save flow, then item 3 shows
      // again.
      if (position != 3) {
         fragment.themeSpinner.setSelection(3);
      }
   }
}

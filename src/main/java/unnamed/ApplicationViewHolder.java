/*
 * Binds one cell of the application grid and turns a tap into an action chosen by the owning
 * menu's menuMode. Each handler reads the applications_menu through the adapter, and the tapped
 * AppInfo from adapter.items at the current adapter position. Depending on the mode, a tap toggles
 * the app's hidden state in the visible-apps database, launches the app, returns it to the caller
 * as an activity result, saves it to the widget_pref preferences, toggles it in selectedPackages,
 * or opens dialog_shortcut. A long press acts only in mode 1, where it asks the system to
 * uninstall the package.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.app_menu.dialog_shortcut;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ApplicationViewHolder extends ViewHolderBase implements View.OnClickListener, View.OnLongClickListener {
  public final ImageView icon;
  public final ImageView recIcon;
  public final TextView label;
  public final AppsMenuAdapter adapter;
  public final ImageView actionIcon;

  /**
   * Looks up the cell's views once so the adapter can rebind them. The listeners go on the
   * application_button layout rather than on the whole item view, so only taps on that layout
   * reach onClick and onLongClick.
   */
  public ApplicationViewHolder(AppsMenuAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    this.icon = (ImageView) view.findViewById(R.id.applications_list_icon);
    this.recIcon = (ImageView) view.findViewById(R.id.imageViewRec_application);
    this.label = (TextView) view.findViewById(R.id.button_application);
    final LinearLayout button = (LinearLayout) view.findViewById(R.id.application_button);
    this.actionIcon = (ImageView) view.findViewById(R.id.icon_action);
    button.setOnClickListener(this);
    button.setOnLongClickListener(this);
  }

  /**
   * menuMode values 1 to 6 each select an action; any other value makes a tap do nothing.
   */
  public void onClick(View view) {
    applications_menu menuInstance = this.adapter.menu;
    AppInfo appInfo = (AppInfo) this.adapter.items.get(this.getAdapterPosition());
    int position = this.getAdapterPosition();
    if (menuInstance.menuMode == 1) {
      // With appsHidden set, a tap edits the hidden list instead of launching. A visible app gets
      // a row in VISIBLE_TABLE_NAME and is marked not visible; a non-visible app has its row
      // deleted and is marked visible again.
      if (menuInstance.appsHidden) {
        if (appInfo.visible) {
          SQLiteDatabase db = VisibleAppsDbHelper.getInstance(menuInstance).getWritableDatabase();
          db.beginTransaction();

          try {
            ContentValues cv = new ContentValues();
            cv.put("VISIBLE_PACKAGE", appInfo.packageName);
            cv.put("VISIBLE_CLASS", appInfo.className);
            cv.put("USE_APP", 1);
            String whereClause = "VISIBLE_PACKAGE = ? AND VISIBLE_CLASS = ?";
            String[] whereArgs = new String[]{appInfo.packageName, appInfo.className};
            // update returns the number of rows changed. When that is not exactly one (for example
            // zero, because the app has no row yet), the same values are inserted as a new row. An
            // exception skips setTransactionSuccessful, so endTransaction rolls the write back.
            long res = (long) db.update("VISIBLE_TABLE_NAME", cv, whereClause, whereArgs);
            if (res != 1L) {
              db.insertOrThrow("VISIBLE_TABLE_NAME", (String) null, cv);
              db.setTransactionSuccessful();
            } else {
              db.setTransactionSuccessful();
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            db.endTransaction();
          }

          appInfo.visible = false;
          // Redraws only this cell so that it shows the new visible flag.
          menuInstance.gridAdapter.notifyItemChanged(position);
        } else {
          SQLiteDatabase db = VisibleAppsDbHelper.getInstance(menuInstance).getWritableDatabase();
          db.beginTransaction();
          Log.i("onItemClickedhhhh", "deleteElement ");

          try {
            String whereClause = "VISIBLE_PACKAGE = ? AND VISIBLE_CLASS = ?";
            String[] whereArgs = new String[]{appInfo.packageName, appInfo.className};
            db.delete("VISIBLE_TABLE_NAME", whereClause, whereArgs);
            db.setTransactionSuccessful();
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            db.endTransaction();
            db.close();
          }

          appInfo.visible = true;
          menuInstance.gridAdapter.notifyItemChanged(position);
        }
      } else if (menuInstance.getPackageManager().getLaunchIntentForPackage(appInfo.packageName) != null) {
        try {
          // When MyMethods.state is 4 and the target is the com.android.vending package, MyService
          // is started with run=10 before the activity opens.
          if (MyMethods.state == 4 && appInfo.packageName.equals("com.android.vending")) {
            menuInstance.startService((new Intent(menuInstance, MyService.class)).putExtra("run", 10));
          }
          menuInstance.startActivity(appInfo.launchIntent);
        } catch (Exception e) {
          Toast.makeText(menuInstance.getApplicationContext(), menuInstance.getString(R.string.send_error), Toast.LENGTH_LONG).show();
        }
      }
    } else if (menuInstance.menuMode == 2) {
      // Mode 2 hands the chosen app back to the calling activity: its label, its package, the
      // launch component's class name (null when the intent has no component), and the
      // menuPosition and menuId the menu was opened with.
      String className = null;
      ComponentName component = appInfo.launchIntent.getComponent();
      if (component != null) {
        className = component.getClassName();
      }

      Intent result = new Intent();
      result.putExtra("name", appInfo.label);
      result.putExtra("app", appInfo.packageName);
      result.putExtra("class", className);
      result.putExtra("pos", menuInstance.menuPosition);
      result.putExtra("id", menuInstance.menuId);
      MyMethods.lastIndex = menuInstance.getIntent().getIntExtra("fragment", -1);

      // The same result is kept in MyMethods.intent and returned through setResult. -1 is
      // Activity.RESULT_OK.
      MyMethods.intent = result;
      menuInstance.setResult(-1, result);
      menuInstance.finish();
    } else if (menuInstance.menuMode == 3) {
      // Mode 3 checks for app shortcuts first. LauncherApps.ShortcutQuery needs API 25, so older
      // devices go straight to saving the app.
      if (Build.VERSION.SDK_INT >= 25) {
        LauncherApps launcherApps = (LauncherApps) menuInstance.getSystemService("launcherapps");
        if (launcherApps != null) {
          LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
          ShortcutHelper.configure(query);
          ShortcutHelper.setComponent(query, new ComponentName(appInfo.packageName, appInfo.className));

          try {
            List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
            // If the component has shortcuts, dialog_shortcut is opened with request code 3 and
            // the menu stays open for its result; otherwise the app itself is saved and the menu
            // closes.
            if (shortcuts != null && !shortcuts.isEmpty()) {
              Intent dialog = new Intent(menuInstance, dialog_shortcut.class);
              dialog.putExtra("packageapp", appInfo.packageName);
              dialog.putExtra("classapp", appInfo.className);
              dialog.putExtra("position", position);
              dialog.putExtra("add_menu", menuInstance.menuMode);
              menuInstance.startActivityForResult(dialog, 3);
              menuInstance.overridePendingTransition(0, R.anim.close_dialog);
            } else {
              String className = null;
              ComponentName component = appInfo.launchIntent.getComponent();
              if (component != null) {
                className = component.getClassName();
              }

              SharedPreferences prefs = menuInstance.getSharedPreferences("widget_pref", 0);
              SharedPreferences.Editor editor = prefs.edit();
              // The value is the package and class joined by a comma, e.g.
              // com.example.app,com.example.app.Main. If className is null, string concatenation
              // writes the literal text null.
              String value = appInfo.packageName + ',' + className;
              editor.putString(menuInstance.tipWidgetPrefKey, value).apply();
              menuInstance.finish();
            }
          } catch (Exception e) {
            String className = null;
            ComponentName component = appInfo.launchIntent.getComponent();
            if (component != null) {
              className = component.getClassName();
            }

            SharedPreferences prefs = menuInstance.getSharedPreferences("widget_pref", 0);
            SharedPreferences.Editor editor = prefs.edit();
            String value = appInfo.packageName + ',' + className;
            editor.putString(menuInstance.tipWidgetPrefKey, value).apply();
            menuInstance.finish();
          }
        }
      } else {
        String className = null;
        ComponentName component = appInfo.launchIntent.getComponent();
        if (component != null) {
          className = component.getClassName();
        }

        SharedPreferences prefs = menuInstance.getSharedPreferences("widget_pref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        String value = appInfo.packageName + ',' + className;
        editor.putString(menuInstance.tipWidgetPrefKey, value).apply();
        menuInstance.finish();
      }
    } else if (menuInstance.menuMode == 4) {
      // Mode 4 is a multi-select keyed by package name alone. A tap adds or removes the package,
      // and the cell is redrawn to show its selection state.
      if (menuInstance.selectedPackages.contains(appInfo.packageName)) {
        menuInstance.selectedPackages.remove(appInfo.packageName);
      } else {
        menuInstance.selectedPackages.add(appInfo.packageName);
      }

      menuInstance.gridAdapter.notifyItemChanged(position);
    } else if (menuInstance.menuMode == 5) {
      // Mode 5 keys its selections as package:class. An unselected app opens dialog_shortcut with
      // request code 2; a selected app is removed from the autorun_app_new1 preference here.
      if (!menuInstance.selectedPackages.contains(appInfo.packageName + ':' + appInfo.className)) {
        Intent dialog = new Intent(menuInstance, dialog_shortcut.class);
        dialog.putExtra("packageapp", appInfo.packageName);
        dialog.putExtra("classapp", appInfo.className);
        dialog.putExtra("position", position);
        dialog.putExtra("add_menu", menuInstance.menuMode);
        menuInstance.startActivityForResult(dialog, 2);
        menuInstance.overridePendingTransition(0, R.anim.close_dialog);
      } else {
        SharedPreferences prefs = menuInstance.getSharedPreferences("widget_pref", 0);
        String saved = prefs.getString("autorun_app_new1", "");
        StringBuilder kept = new StringBuilder();
        if (!saved.isEmpty()) {
          // Rebuild the autorun list without the entry for this app
          ArrayList list = new ArrayList(Arrays.asList(saved.split(",")));
          for (int index = 0; index < list.size(); index++) {
            ArrayList value = new ArrayList(Arrays.asList(((String) list.get(index)).split(":")));
            // An entry is kept when it has more than one field and differs from this app in
            // package or class. Entries with a single field are dropped, and each kept entry is
            // rewritten from its first four fields.
            if (value.size() > 1 && (value.get(0) == null || !value.get(0).equals(appInfo.packageName) || value.get(1) == null || !value.get(1).equals(appInfo.className))) {
              StringBuilder entry = new StringBuilder();
              entry.append(value.get(0));
              entry.append(':');
              entry.append(value.get(1));
              entry.append(':');
              entry.append(value.get(2));
              entry.append(':');
              entry.append(value.get(3));
              String entryText = entry.toString();
              if (kept.length() != 0) {
                kept.append(",");
              }

              kept.append(entryText);
            }
          }

          SharedPreferences.Editor editor = prefs.edit();
          String keptText = kept.toString();
          editor.putString("autorun_app_new1", keptText).apply();
          // Removing package:class from selectedPackages and redrawing the cell clears its
          // selection mark.
          menuInstance.selectedPackages.remove(appInfo.packageName + ':' + appInfo.className);
          menuInstance.gridAdapter.notifyItemChanged(position);
        }
      }
    } else if (menuInstance.menuMode == 6) {
      // Mode 6 follows mode 3 but uses request code 6. When there are no shortcuts, the query
      // throws, LauncherApps is unavailable, or the API level is below 25, it returns the app and
      // class to the caller as a RESULT_OK result instead of writing preferences.
      if (Build.VERSION.SDK_INT >= 25) {
        LauncherApps launcherApps = (LauncherApps) menuInstance.getSystemService("launcherapps");
        if (launcherApps != null) {
          LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
          ShortcutHelper.configure(query);
          ShortcutHelper.setComponent(query, new ComponentName(appInfo.packageName, appInfo.className));

          try {
            List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
            if (shortcuts != null && !shortcuts.isEmpty()) {
              Intent dialog = new Intent(menuInstance, dialog_shortcut.class);
              dialog.putExtra("packageapp", appInfo.packageName);
              dialog.putExtra("classapp", appInfo.className);
              dialog.putExtra("add_menu", menuInstance.menuMode);
              dialog.putExtra("position", position);
              menuInstance.startActivityForResult(dialog, 6);
              menuInstance.overridePendingTransition(0, R.anim.close_dialog);
            } else {
              Intent result = new Intent();
              result.putExtra("app", appInfo.packageName);
              result.putExtra("class", appInfo.className);
              menuInstance.setResult(-1, result);
              menuInstance.finish();
            }
          } catch (Exception e) {
            Intent result = new Intent();
            result.putExtra("app", appInfo.packageName);
            result.putExtra("class", appInfo.className);
            menuInstance.setResult(-1, result);
            menuInstance.finish();
          }
        } else {
          Intent result = new Intent();
          result.putExtra("app", appInfo.packageName);
          result.putExtra("class", appInfo.className);
          menuInstance.setResult(-1, result);
          menuInstance.finish();
        }
      } else {
        Intent result = new Intent();
        result.putExtra("app", appInfo.packageName);
        result.putExtra("class", appInfo.className);
        menuInstance.setResult(-1, result);
        menuInstance.finish();
      }
    }

  }

  /**
   * Returning true consumes the long press in every mode. Only mode 1 acts on it, opening the
   * system uninstall screen through ACTION_DELETE with a package: URI.
   */
  public boolean onLongClick(View view) {
    applications_menu menuInstance = this.adapter.menu;
    AppInfo appInfo = (AppInfo) this.adapter.items.get(this.getAdapterPosition());
    if (menuInstance.menuMode == 1) {
      Uri uri = Uri.fromParts("package", appInfo.packageName, (String) null);
      menuInstance.startActivity(new Intent("android.intent.action.DELETE", uri));
    }

    return true;
  }
}

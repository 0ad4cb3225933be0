/*
 * Shows one app-launcher tile inside a widget layout. onCreateView gets its WidgetElement from the
 * host or from the arguments, inflates a theme layout, places it with constraints, resolves the
 * stored app into appItem and fills the icon and label views. A tap launches the app, or opens the
 * app picker when no app is set yet. The picker's answer comes back through static fields on
 * MyMethods, which onResume reads. It then dispatches to handleAppResult, which also saves the
 * choice through SaveLoad_Service, or to handleDrawableResult.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.applications_menu;

public class AppIconFragment extends BaseFragment
  implements View.OnClickListener, View.OnLongClickListener
{
  /**
   * Holds the app this tile shows. onCreateView and handleAppResult fill it, handleDrawableResult
   * replaces only its icon, and onClick and onLongClick treat a non-null launchIntent as a
   * configured tile.
   */
  public final AppInfo appItem = new AppInfo();
  /**
   * Set to the same context as hostActivity. This one is used for the package manager, services
   * and dialogs; hostActivity is used for theme resources and element lookup.
   */
  public Speed_Activity activity;
  public Speed_Activity hostActivity;
  /**
   * Widget element id from the "id" argument. Zero makes getModuleElement read the element from
   * the arguments instead of the host. onResume compares it with MyMethods.lastIndex to decide
   * whether a picker result belongs to this tile.
   */
  public int itemId;
  public final ActivityLauncher appPicker;
  public final ActivityLauncher iconPicker;

  public AppIconFragment()
  {
    // Two result launchers, each paired with a handler: handler kind 0 goes with iconPicker and
    // handler kind 1 with appPicker. Both use contract kind 1.
    ResultContract localResultContract1 = new ResultContract(1);
    ActivityResultHandler localActivityResultHandler1 = new ActivityResultHandler(this, 0);
    this.iconPicker = ((ActivityLauncher)registerForResult(localActivityResultHandler1, localResultContract1));
    ResultContract localResultContract2 = new ResultContract(1);
    ActivityResultHandler localActivityResultHandler2 = new ActivityResultHandler(this, 1);
    this.appPicker = ((ActivityLauncher)registerForResult(localActivityResultHandler2, localResultContract2));
  }

  @Override
  public final void onAttach(Context paramContext)
  {
    super.onAttach(paramContext);
    if ((paramContext instanceof Speed_Activity))
      this.activity = ((Speed_Activity)paramContext);
    // A context that is not a Speed_Activity goes to ActivityUtils.reportWrongHost, and both
    // activity fields stay unset.
    if ((paramContext instanceof Speed_Activity))
    {
      this.hostActivity = ((Speed_Activity)paramContext);
      return;
    }
    ActivityUtils.reportWrongHost(paramContext);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Without arguments, itemId stays 0.
    if (this.arguments != null)
      this.itemId = this.arguments.getInt("id");
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    WidgetElement localWidgetElement = getModuleElement();
    // Without an element the fragment has no view at all.
    if (localWidgetElement == null)
      return null;
    Speed_Activity localSpeed_Activity = this.hostActivity;
    int i;
    // An explicit layoutName wins. Otherwise the name is built as themeName + type + "0", so
    // themeName "t" and type "x" look up "tx0".
    if (localWidgetElement.layoutName != null)
      i = localSpeed_Activity.getThemeResources().getIdentifier(localWidgetElement.layoutName, "layout", MyMethods.appPackage);
    else
      i = localSpeed_Activity.getThemeResources().getIdentifier(MyMethods.themeName + localWidgetElement.type + "0", "layout", MyMethods.appPackage);
    View localView;
    // getIdentifier returns 0 when no such layout exists, and the bundled app-icon layout is used
    // instead.
    if (i != 0)
      localView = this.hostActivity.getThemeInflater().inflate(i, paramViewGroup, false);
    else
      localView = paramLayoutInflater.inflate(com.talvotro.motorcar.free.R.layout.theme1o_app_icon0, paramViewGroup, false);
    // The whole root view takes taps and long presses, so the tile has no separate button.
    localView.setOnClickListener(this);
    localView.setOnLongClickListener(this);
    // Existing params found for the element id are reused; otherwise new ones are made. A width
    // and height of 0 mean match-constraints, so the four anchors below set the tile's size.
    ConstraintLayout.LayoutParams localConstraintParams = (ConstraintLayout.LayoutParams)MessageBuilder.findLayoutParams(localView, localWidgetElement.id, com.talvotro.motorcar.free.R.id.WIDGET_ID);
    if (localConstraintParams == null)
      localConstraintParams = new ConstraintLayout.LayoutParams(0, 0);
    localConstraintParams.width = 0;
    localConstraintParams.height = 0;
    // A preview parent pins the tile to the fixed preview guides. A ConstrainedLayout uses the
    // element's own anchors. Any other parent also gets a newly generated view id, recorded in the
    // element's viewId, before the same anchors are applied.
    if ((paramViewGroup instanceof preview_layout))
    {
      localConstraintParams.leftToLeft = com.talvotro.motorcar.free.R.id.preview_left;
      localConstraintParams.topToTop = com.talvotro.motorcar.free.R.id.preview_top;
      localConstraintParams.rightToRight = com.talvotro.motorcar.free.R.id.preview_right;
      localConstraintParams.bottomToBottom = com.talvotro.motorcar.free.R.id.preview_bottom;
    }
    else if ((paramViewGroup instanceof ConstrainedLayout))
    {
      localConstraintParams.leftToLeft = localWidgetElement.leftId;
      localConstraintParams.topToTop = localWidgetElement.topId;
      localConstraintParams.rightToRight = localWidgetElement.rightId;
      localConstraintParams.bottomToBottom = localWidgetElement.bottomId;
    }
    else
    {
      boolean bool = Speed_Activity.isResumed;
      localWidgetElement.viewId = View.generateViewId();
      localView.setId(localWidgetElement.viewId);
      localConstraintParams.leftToLeft = localWidgetElement.leftId;
      localConstraintParams.topToTop = localWidgetElement.topId;
      localConstraintParams.rightToRight = localWidgetElement.rightId;
      localConstraintParams.bottomToBottom = localWidgetElement.bottomId;
    }
    localView.setLayoutParams(localConstraintParams);
    // string1 holds the package and string2 the activity class, as handleAppResult stores them. A
    // package alone uses the package's launch intent; with a class, an explicit MAIN/LAUNCHER
    // intent is built.
    if (localWidgetElement.string1 != null)
    {
      PackageManager localPackageManager = this.activity.getPackageManager();
      Intent localIntent;
      if (localWidgetElement.string2 == null)
      {
        localIntent = localPackageManager.getLaunchIntentForPackage(localWidgetElement.string1);
      }
      else
      {
        localIntent = new Intent("android.intent.action.MAIN", null);
        localIntent.addCategory("android.intent.category.LAUNCHER");
        localIntent.setComponent(new ComponentName(localWidgetElement.string1, localWidgetElement.string2));
      }
      // Either lookup can give null, for example for an uninstalled package. The tile then keeps
      // its layout's default content.
      if (localIntent != null)
      {
        ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localIntent, 0);
        if (localResolveInfo != null)
        {
          ActivityInfo localActivityInfo = localResolveInfo.activityInfo;
          String str1 = localActivityInfo.applicationInfo.packageName;
          String str2 = localActivityInfo.name;
          // A custom name stored on the element overrides the system label.
          if (getModuleElement().myNameParam != null)
            this.appItem.label = getModuleElement().myNameParam;
          else
            this.appItem.label = localResolveInfo.loadLabel(localPackageManager);
          this.appItem.setComponent(new ComponentName(str1, str2));
          this.appItem.icon = IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(this.activity, localResolveInfo, localPackageManager);
          this.appItem.packageName = str1;
          this.appItem.className = str2;
          // Child views are found by the tags "icon" and "app", so a theme layout without them
          // just skips that part.
          AppCompatImageView localAppCompatImageView = (AppCompatImageView)localView.findViewWithTag("icon");
          if (localAppCompatImageView != null)
            localAppCompatImageView.setImageDrawable(this.appItem.icon);
          TextView localTextView = (AppCompatTextView)localView.findViewWithTag("app");
          if (localTextView != null)
            localTextView.setText(this.appItem.label);
        }
      }
    }
    return localView;
  }

  /**
   * These lifecycle overrides do nothing but set the called flag.
   */
  @Override
  public final void onStart()
  {
    this.called = true;
  }

  @Override
  public final void onPause()
  {
    this.called = true;
  }

  @Override
  public final void onStop()
  {
    this.called = true;
  }

  @Override
  public final void onDestroyView()
  {
    this.called = true;
  }

  @Override
  public final void onResume()
  {
    // Only the tile whose itemId matches MyMethods.lastIndex handles the pending result. modeIndex
    // 0 means an app choice and 2 means an icon choice. For example, lastIndex 5, itemId 5 and
    // modeIndex 2 call handleDrawableResult. Afterwards the three fields are reset so the result
    // is not handled twice; they are cleared only when an intent was waiting.
    if (MyMethods.lastIndex == this.itemId)
    {
      Log.i("applicati46on_icon", "result_id == id");
      if (MyMethods.intent != null)
      {
        int i = MyMethods.modeIndex;
        if (i == 0)
          handleAppResult(MyMethods.intent);
        else if (i == 2)
          handleDrawableResult(MyMethods.intent);
        MyMethods.modeIndex = 0;
        MyMethods.lastIndex = -1;
        MyMethods.intent = null;
      }
    }
  }

  public final WidgetElement getModuleElement()
  {
    // A non-zero id is looked up on the host. A zero id falls back to the "SaveLoadModuleElement"
    // parcelable in the arguments, or to null when there are no arguments.
    int i = this.itemId;
    if (i != 0)
    {
      // getClass here serves only to throw if hostActivity is null before the static lookup.
      this.hostActivity.getClass();
      return Speed_Activity.getModuleElement(i);
    }
    Bundle localBundle = this.arguments;
    if (localBundle != null)
      return (WidgetElement)localBundle.getParcelable("SaveLoadModuleElement");
    return null;
  }

  public final void handleAppResult(Intent paramIntent)
  {
    Log.i("applicati46on_icon", "result_app");
    String str1 = paramIntent.getStringExtra("class");
    String str2 = paramIntent.getStringExtra("app");
    // A package alone gives that package's launch intent and both give an explicit component. A
    // class without a package gives no intent, so nothing changes.
    if ((str1 == null) && (str2 == null))
      return;
    Log.i("applicati46on_icon", "class_app!=null || app!=null");
    PackageManager localPackageManager = this.activity.getPackageManager();
    Intent localIntent;
    if (str1 == null)
    {
      localIntent = localPackageManager.getLaunchIntentForPackage(str2);
    }
    else if (str2 != null)
    {
      localIntent = new Intent("android.intent.action.MAIN", null);
      localIntent.addCategory("android.intent.category.LAUNCHER");
      localIntent.setComponent(new ComponentName(str2, str1));
    }
    else
    {
      localIntent = null;
    }
    if (localIntent == null)
      return;
    ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localIntent, 0);
    if (localResolveInfo == null)
      return;
    Log.i("applicati46on_icon", "result != null");
    ActivityInfo localActivityInfo = localResolveInfo.activityInfo;
    String str3 = localActivityInfo.applicationInfo.packageName;
    String str4 = localActivityInfo.name;
    CharSequence localCharSequence = localResolveInfo.loadLabel(localPackageManager);
    // Unlike onCreateView, this always takes the system label and ignores myNameParam.
    this.appItem.label = localCharSequence;
    this.appItem.setComponent(new ComponentName(str3, str4));
    this.appItem.icon = IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(this.activity, localResolveInfo, localPackageManager);
    this.appItem.packageName = str3;
    this.appItem.className = str4;
    // rootView is null before the view is created or after it is destroyed. In that case only
    // appItem changes.
    if (this.rootView != null)
    {
      Log.i("applicati46on_icon", "getView() != null");
      AppCompatImageView localAppCompatImageView = (AppCompatImageView)this.rootView.findViewWithTag("icon");
      if (localAppCompatImageView != null)
      {
        Log.i("applicati46on_icon", "setImageDrawable");
        localAppCompatImageView.setImageDrawable(this.appItem.icon);
      }
      TextView localTextView = (AppCompatTextView)this.rootView.findViewWithTag("app");
      if (localTextView != null)
        localTextView.setText(this.appItem.label);
    }
    // The choice is saved on a copy of the element, with the package in string1 and the class in
    // string2, and sent to SaveLoad_Service with actionBD 2. The host's element is not changed
    // here.
    WidgetElement localWidgetElement1 = getModuleElement();
    if (localWidgetElement1 != null)
    {
      WidgetElement localWidgetElement2 = localWidgetElement1.copy();
      localWidgetElement2.string2 = str1;
      localWidgetElement2.string1 = str2;
      Intent localIntent2 = new Intent(getContext(), SaveLoad_Service.class);
      localIntent2.putExtra("actionBD", 2);
      localIntent2.putExtra("SaveLoadModuleElement", localWidgetElement2);
      this.activity.startService(localIntent2);
    }
  }

  public final void handleDrawableResult(Intent paramIntent)
  {
    // A "drawable" extra names the chosen icon. Without one, the icon goes back to the activity's
    // own icon, using the stored package and class.
    String str = paramIntent.getStringExtra("drawable");
    if (str != null)
    {
      this.appItem.icon = IconPackLoader.DEFAULT_INSTANCE.getIconDrawable(this.activity, this.activity.getPackageManager(), str);
    }
    else
    {
      PackageManager localPackageManager = this.activity.getPackageManager();
      Intent localIntent = new Intent("android.intent.action.MAIN", null);
      localIntent.addCategory("android.intent.category.LAUNCHER");
      localIntent.setComponent(new ComponentName(this.appItem.packageName, this.appItem.className));
      ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localIntent, 0);
      IconPackLoader localIconPackLoader = IconPackLoader.DEFAULT_INSTANCE;
      localIconPackLoader.getClass();
      // If the activity no longer resolves, the previous icon is kept.
      if (localResolveInfo != null)
        this.appItem.icon = localResolveInfo.activityInfo.loadIcon(localPackageManager);
    }
    if (this.rootView != null)
    {
      AppCompatImageView localAppCompatImageView = (AppCompatImageView)this.rootView.findViewWithTag("icon");
      if (localAppCompatImageView != null)
        localAppCompatImageView.setImageDrawable(this.appItem.icon);
    }
    IconPackLoader.DEFAULT_INSTANCE.ensureLoaded(this.activity, this.activity.getPackageManager());
  }

  @Override
  public final void onClick(View paramView)
  {
    // While MyMethods.isActive is set, taps are ignored.
    if (MyMethods.isActive)
      return;
    AppInfo localAppInfo = this.appItem;
    // A configured tile launches its app. Otherwise the picker opens with add_menu 2 and this
    // tile's id. modeIndex is set to 0 so that onResume treats the answer as an app choice.
    if (localAppInfo.launchIntent != null)
    {
      // When MyMethods.state is 4 and the package matches the one in this check, MyService is
      // started with run 10 before the launch.
      if ((MyMethods.state == 4) && (localAppInfo.packageName.equals("com.android.vending")))
        this.activity.startService(new Intent(this.activity, MyService.class).putExtra("run", 10));
      startActivity(localAppInfo.launchIntent);
      return;
    }
    Intent localIntent = new Intent(this.activity, applications_menu.class);
    localIntent.putExtra("add_menu", 2);
    localIntent.putExtra("fragment", this.itemId);
    MyMethods.modeIndex = 0;
    this.appPicker.launch(localIntent, null);
  }

  /**
   * On a configured tile, a long press opens an edit dialog with a name field, save and close
   * buttons, and buttons to pick a new icon or app. On an unconfigured tile it opens the picker,
   * as a tap does. Returning true consumes the long press, so no click follows it.
   */
  @Override
  public final boolean onLongClick(View paramView)
  {
    AppInfo localAppInfo = this.appItem;
    if (localAppInfo.launchIntent != null)
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
      View localView = getLayoutInflater().inflate(com.talvotro.motorcar.free.R.layout.dialog_app_icon, null);
      TextView localTextView = (EditText)localView.findViewById(com.talvotro.motorcar.free.R.id.et_app_name);
      WidgetElement localWidgetElement = getModuleElement();
      // The name field starts with the custom name if there is one, otherwise with the system
      // label.
      if ((localWidgetElement != null) && (localWidgetElement.myNameParam != null))
        localTextView.setText(localWidgetElement.myNameParam);
      else
        localTextView.setText(localAppInfo.label);
      localBuilder.setView(localView);
      localBuilder.setPositiveButton(getString(com.talvotro.motorcar.free.R.string.button_save), new DialogClickAction(this, 1, localTextView));
      localBuilder.setNegativeButton(getString(com.talvotro.motorcar.free.R.string.close), new DismissListener(20));
      AlertDialog localAlertDialog = localBuilder.create();
      // Soft input mode 2 keeps the keyboard hidden when the dialog opens.
      localAlertDialog.getWindow().setSoftInputMode(2);
      ((AppCompatButton)localView.findViewById(com.talvotro.motorcar.free.R.id.select_icon)).setOnClickListener(new AppIconDialogClick(this, localAlertDialog, 0));
      ((AppCompatButton)localView.findViewById(com.talvotro.motorcar.free.R.id.select_app)).setOnClickListener(new AppIconDialogClick(this, localAlertDialog, 1));
      localAlertDialog.show();
    }
    else
    {
      Intent localIntent = new Intent(this.activity, applications_menu.class);
      localIntent.putExtra("add_menu", 2);
      localIntent.putExtra("fragment", this.itemId);
      MyMethods.modeIndex = 0;
      this.appPicker.launch(localIntent, null);
    }
    return true;
  }
}

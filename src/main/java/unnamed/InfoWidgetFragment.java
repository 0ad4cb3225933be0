/*
 * Shows one info widget on the Speed_Activity screen. It reads a WidgetElement by widgetId or from
 * arguments, inflates a theme layout for it, anchors the view inside its container and styles the
 * text from shared preferences. On resume it checks whether info_service_update is an enabled
 * notification listener, may ask for access, registers infoReceiver and starts the service with
 * the package list; onPause unregisters that receiver. colorReceiver is tied to onStart and
 * onStop. A click opens the chosen map app, and a long click flips the widget page or shows a hint
 * dialog.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.info_widget.info_service_update;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public class InfoWidgetFragment extends BaseFragment implements View.OnLongClickListener, View.OnClickListener {
  /**
   * Static, so all instances share it; onResume sets it before showing a permission dialog and
   * skips both dialogs while it is true.
   */
  public static boolean dialogShown = false;

  /**
   * Default package list for packageNames when the element has no string1; the list is passed to
   * the service in onResume.
   */
  public static final String[] mapPackages = new String[]{
    "com.google.android.apps.maps",
    "ru.yandex.yandexnavi",
    "ru.dublgis.dgismobile"
  };
  public Speed_Activity activity;
  public Speed_Activity mainActivity;
  /**
   * Nonzero means the element is looked up through Speed_Activity.getModuleElement; 0 falls back
   * to the parcelable in arguments.
   */
  public int widgetId = 0;
  public ArrayList<String> packageNames = new ArrayList<>();
  /**
   * Package whose launch intent onClick starts; while it is null, clicks do nothing.
   */
  public String launchPackage = null;
  public AppCompatImageView infoImage;
  public AppCompatTextView infoText;
  /**
   * When true, onResume reapplies color_title to infoText and clears the flag.
   */
  public boolean needsColorUpdate = false;
  public LocalBroadcaster broadcastManager;
  public boolean resumed = false;
  public final NotificationReceiver colorReceiver = new NotificationReceiver(this, 0);

  public final NotificationReceiver infoReceiver = new NotificationReceiver(this, 1);

  public final ActivityLauncher launcher;

  public InfoWidgetFragment() {
    // Registered in the constructor because result launchers must be registered before the
    // fragment reaches the created state.
    ResultContract contract = new ResultContract(1);
    launcher = (ActivityLauncher) registerForActivityResult(new ResultCallback3(7, this), contract);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // Both fields end up holding the same Speed_Activity; any other context is only reported, and
    // both fields stay null.
    if (context instanceof Speed_Activity) {
      this.mainActivity = (Speed_Activity) context;
    }
    if (context instanceof Speed_Activity) {
      this.activity = (Speed_Activity) context;
      return;
    }
    ErrorReporter3.report(MessageBuilder.buildMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.arguments != null) {
      this.widgetId = this.arguments.getInt("id");
    }
    // Needs mainActivity, so onAttach must already have run with a Speed_Activity.
    this.broadcastManager = LocalBroadcaster.getInstance(this.mainActivity);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    WidgetElement moduleElement = this.getWidgetData();
    // Without an element no view is created, and the fragment has no view.
    if (moduleElement == null) {
      return null;
    }

    if (moduleElement.string1 != null) {
      // A comma list such as "a,b" gives [a, b] and replaces the defaults entirely.
      this.packageNames = new ArrayList<>(Arrays.asList(moduleElement.string1.split(",")));
    }
    // An empty string1 splits to [""], which is not empty, so the map defaults are
    // added only when string1 is null.
    if (this.packageNames.isEmpty()) {
      Collections.addAll(this.packageNames, mapPackages);
    }
    int layoutId;
    if (moduleElement.layoutName != null) {
      // An explicit layoutName wins. Otherwise the name is built from themeName and the type.
      // getIdentifier returns 0 when no such layout exists.
      layoutId = this.activity.getThemeResources().getIdentifier(moduleElement.layoutName, "layout", MyMethods.appPackage);
    } else {
      layoutId = this.activity.getThemeResources().getIdentifier(MessageBuilder.joinParts(new StringBuilder().append(MyMethods.themeName), moduleElement.type, "0"), "layout", MyMethods.appPackage);
    }
    View infoView;
    if (layoutId != 0) {
      infoView = this.activity.getThemeInflater().inflate(layoutId, container, false);
    } else {
      // Fallback layout from the app's own resources when the theme has no matching layout.
      infoView = inflater.inflate(R.layout.theme1o_info0, container, false);
    }
    infoView.setOnClickListener(this);
    infoView.setOnLongClickListener(this);
    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) MessageBuilder.tagLayoutParams(infoView, moduleElement.id, R.id.WIDGET_ID);
    if (constraintParams == null) {
      constraintParams = new ConstraintLayout.LayoutParams(0, 0);
    }
    // A size of 0 means match constraints in ConstraintLayout, so the view fills the area between
    // its four anchors.
    constraintParams.width = 0;
    constraintParams.height = 0;
    // In the preview the view is pinned to the preview's fixed guides; in other containers it
    // follows the element's own anchor ids.
    if (container instanceof preview_layout) {
      constraintParams.leftToLeft = R.id.preview_left;
      constraintParams.topToTop = R.id.preview_top;
      constraintParams.rightToRight = R.id.preview_right;
      constraintParams.bottomToBottom = R.id.preview_bottom;
    } else if (container instanceof ConstrainedLayout) {
      constraintParams.leftToLeft = moduleElement.leftId;
      constraintParams.topToTop = moduleElement.topId;
      constraintParams.rightToRight = moduleElement.rightId;
      constraintParams.bottomToBottom = moduleElement.bottomId;
    } else {
      if (Speed_Activity.isResumed) {
      }
      // Outside a ConstrainedLayout the view gets a newly generated id, which is also stored back
      // on the element as viewId.
      infoView.setId(moduleElement.viewId = View.generateViewId());
      constraintParams.leftToLeft = moduleElement.leftId;
      constraintParams.topToTop = moduleElement.topId;
      constraintParams.rightToRight = moduleElement.rightId;
      constraintParams.bottomToBottom = moduleElement.bottomId;
    }
    infoView.setLayoutParams(constraintParams);

    // Views are found by tag so that any theme layout can be used; either view may be missing, so
    // infoText is null-checked.
    this.infoImage = (AppCompatImageView) infoView.findViewWithTag("info_image");
    this.infoText = (AppCompatTextView) infoView.findViewWithTag("info_text");
    if (this.infoText != null) {
      int fontIndex = this.mainActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
      // The font index is stored on the view so that onStart can tell whether the font setting has
      // changed since.
      this.infoText.setTag(R.id.Typeface_ID, fontIndex);
      Typeface typeface = MiscUtils.loadTypeface(this.mainActivity, fontIndex);
      this.infoText.setTypeface(typeface);
      int colorTitle = this.mainActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
      this.infoText.setTextColor(colorTitle);
    }
    return infoView;
  }

  @Override
  public final void onDestroyView() {
    this.called = true;
  }

  @Override
  public final void onDetach() {
    this.called = true;
  }

  @Override
  public final void onDestroy() {
    this.called = true;
  }

  @Override
  public final void onPause() {
    this.called = true;
    // Only infoReceiver is unregistered here; colorReceiver is handled in onStart and onStop.
    this.resumed = false;
    this.broadcastManager.unregisterReceiver(this.infoReceiver);
  }

  @Override
  public final void onResume() {
    this.called = true;
    this.resumed = true;
    AlertDialog dialog;
    if (this.needsColorUpdate) {
      if (this.infoText != null) {
        int colorTitle = this.mainActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
        this.infoText.setTextColor(colorTitle);
      }
      this.needsColorUpdate = false;
    }
    String packageName = this.mainActivity.getPackageName();
    boolean serviceEnabled = false;
    // The secure setting lists enabled listeners as flattened component names joined by ':';
    // access counts only when one of them names info_service_update in this app's package.
    final String enabledListeners = Settings.Secure.getString(this.mainActivity.getContentResolver(), "enabled_notification_listeners");
    if (!TextUtils.isEmpty(enabledListeners)) {
      final String[] listeners = enabledListeners.split(":");
      for (String listener : listeners) {
        final ComponentName componentName = ComponentName.unflattenFromString(listener);
        if ((componentName != null) && (TextUtils.equals("com.talvotro.motorcar.info_widget.info_service_update", componentName.getClassName()))
          && TextUtils.equals(packageName, componentName.getPackageName())) {
          serviceEnabled = true;
        }
      }
    }
    // Without notification access, ask the user once to grant it
    if (!serviceEnabled) {
      final SharedPreferences sharedPreferences = this.mainActivity.getSharedPreferences("Choes_info", 0);
      // notification_info picks the dialog: 0 gives OK and cancel, 1 adds a "not show" button, and
      // any other value shows nothing.
      int notificationMode = sharedPreferences.getInt("notification_info", 0);

      if (notificationMode == 0) {
        if (!dialogShown) {
          dialogShown = true;
          final AlertDialog.Builder builder = new AlertDialog.Builder(this.mainActivity)
              .setMessage(getString(R.string.alert_mes))
              .setTitle(getString(R.string.alert_title))
              .setIconAttribute(android.R.attr.alertDialogIcon)
              .setCancelable(true)
              .setOnCancelListener(new CancelListener(2))
              .setPositiveButton(android.R.string.ok, new InfoWidgetClickListener(this, 2))
              .setNegativeButton(android.R.string.cancel, new InfoWidgetClickListener(this, 3));
          dialog = builder.create();
          dialog.show();
          final SharedPreferences widgetPref = this.mainActivity.getSharedPreferences("widget_pref", 0);
          final Window window = dialog.getWindow();
          Objects.requireNonNull(window);
          // The window is tinted after show(), once the dialog has been built.
          window.setBackgroundDrawable(new ColorDrawable(ButtonStyler.getBackgroundColor(widgetPref, this.mainActivity)));

          // Ids -2, -1 and -3 are the negative, positive and neutral buttons, which getButton
          // returns only after the dialog is shown.
          final Button negativeButton = dialog.getButton(-2);
          negativeButton.setTextColor(ColorResolver.getColor(this.mainActivity, R.color.color_slide_text_title));
          final Button positiveButton = dialog.getButton(-1);
          positiveButton.setTextColor(ColorResolver.getColor(this.mainActivity, R.color.textcolor_normal));
        }
      } else if (notificationMode == 1 && !dialogShown) {
        dialogShown = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.mainActivity)
            .setMessage(getString(R.string.alert_mes))
            .setTitle(getString(R.string.alert_title))
            .setIconAttribute(android.R.attr.alertDialogIcon)
            .setCancelable(true)
            .setOnCancelListener(new CancelListener(3))
            .setPositiveButton(android.R.string.ok, new InfoWidgetClickListener(this, 4))
            .setNeutralButton(R.string.not_show, new InfoWidgetClickListener(this, 0))
            .setNegativeButton(android.R.string.cancel, new DismissListener(21));
        dialog = builder.create();
        dialog.show();
        final SharedPreferences widgetPref = this.mainActivity.getSharedPreferences("widget_pref", 0);
        final Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(ButtonStyler.getBackgroundColor(widgetPref, this.mainActivity)));

        final Button negativeButton = dialog.getButton(-2);
        negativeButton.setTextColor(ColorResolver.getColor(this.mainActivity, R.color.color_slide_text_title));
        final Button positiveButton = dialog.getButton(-1);
        positiveButton.setTextColor(ColorResolver.getColor(this.mainActivity, R.color.textcolor_normal));
        // Only this dialog has a neutral button, so only here is it colored.
        final Button neutralButton = dialog.getButton(-3);
        neutralButton.setTextColor(ColorResolver.getColor(this.mainActivity, R.color.color_slide_text_title));
      }
    }

    // Runs on every resume whether or not a dialog was shown, so the service is started with the
    // current packageNames under "package_name".
    this.broadcastManager.registerReceiver(this.infoReceiver, new IntentFilter("info_widget"));
    final Intent serviceIntent = new Intent(this.mainActivity, info_service_update.class);
    final Bundle extras = new Bundle();
    extras.putStringArrayList("package_name", this.packageNames);
    serviceIntent.putExtras(extras);
    this.mainActivity.startService(serviceIntent);
  }

  @Override
  public final void onStart() {
    this.called = true;
    // colorReceiver is registered only while MyMethods.isActive is true.
    if (MyMethods.isActive) {
      this.broadcastManager.registerReceiver(this.colorReceiver, new IntentFilter("Color_Update"));
    }
    int fontIndex = this.mainActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
    final AppCompatTextView infoText = this.infoText;
    if (infoText != null) {
      final Object tagValue = infoText.getTag(R.id.Typeface_ID);
      // The font is reloaded only when the index stored on the view differs from the current
      // setting, for example a stored 0 against a setting of 2.
      if (tagValue != null && !tagValue.equals(fontIndex)) {
        this.infoText.setTag(R.id.Typeface_ID, fontIndex);
        final Typeface typeface = MiscUtils.loadTypeface(this.mainActivity, fontIndex);
        this.infoText.setTypeface(typeface);
      }
    }
  }


  @Override
  public final void onStop() {
    this.called = true;
    this.broadcastManager.unregisterReceiver(this.colorReceiver);
  }

  public final WidgetElement getWidgetData() {
    WidgetElement moduleElement;
    // A nonzero widgetId takes precedence over any element passed in arguments.
    if (this.widgetId != 0) {
      moduleElement = Speed_Activity.getModuleElement(this.widgetId);
    } else if (this.arguments != null) {
      moduleElement = this.arguments.getParcelable("SaveLoadModuleElement");
    } else {
      moduleElement = null;
    }
    return moduleElement;
  }

  @Override
  public final void onClick(final View view) {
    // Opens the map only when not in MyMethods.isActive mode and a package is set; a null launch
    // intent, as for a package that is not installed, is ignored.
    if (!MyMethods.isActive && this.launchPackage != null) {
      final Intent mapIntent = this.mainActivity.getPackageManager().getLaunchIntentForPackage(this.launchPackage);
      if (mapIntent != null) {
        this.startActivity(mapIntent);
      }
    }
  }

  @Override
  public final boolean onLongClick(final View view) {
    if (MyMethods.isActive) {
      // In isActive mode the long click is not consumed, so other handlers still receive it.
      return false;
    } else if (view == this.mainActivity.getCurrentFocus()) {
      WidgetFragment3 widgetFragment = (WidgetFragment3) parentFragment;
      if (widgetFragment != null && widgetFragment.rootView != null && widgetFragment.rootView.getTag(R.id.MAKET_ID) != null) {
        Integer layoutKey = (Integer) widgetFragment.rootView.getTag(R.id.MAKET_ID);
        SaveLoadContainer element = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(layoutKey);
        // Nothing to switch to when the second page is empty
        for (int count = 0; count < 2; count++) {
          if (this.activity.syncModuleElements(element.id, count).isEmpty() && count == 1) {
            return true;
          }
        }
        // Pages cycle: the page advances until isLastPage reports the last one, then it wraps to
        // 0.
        if (!MessageBuilder.isLastPage(element.page, 1, this.activity, element.id)) {
          element.page++;
        } else {
          element.page = 0;
        }
        MyMethods.widgetVisible = true;
        // The parent fragment stores the new page and shows it.
        widgetFragment.saveAndAnimate();
      }
      return true;
    } else {
      final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.mainActivity);
      dialogBuilder
          .setTitle(getString(R.string.notif))
          .setMessage(getString(R.string.notif_text))
          .setCancelable(true)
          .setNegativeButton(R.string.select, new InfoWidgetClickListener(this, 1));
      final AlertDialog dialog = dialogBuilder.create();
      dialog.show();
      final SharedPreferences widgetPref = this.mainActivity.getSharedPreferences("widget_pref", 0);
      final Window w = dialog.getWindow();
      Objects.requireNonNull(w);
      w.setBackgroundDrawable(new ColorDrawable(ButtonStyler.getBackgroundColor(widgetPref, this.mainActivity)));
      // Id -2 is the negative button, the only one this dialog has.
      final Button cancelButton = dialog.getButton(-2);
      cancelButton.setTextColor(ColorResolver.getColor(this.mainActivity, R.color.textcolor_normal));
      return true;
    }
  }

}

/*
 * Routes dialog button clicks to one of several actions picked by kind, with target holding the
 * object that action needs, cast to the matching type in each case. Kind 0 checks and applies a
 * chosen theme package. Kinds 1, 3, 4 and 6 open a market link, with a toast as fallback. Kind 2
 * saves the current tilt as calibration, kind 5 clears a stored GPS flag, and any other kind opens
 * the navigation settings screen. Preferences go to the widget_pref file through apply, so they
 * are written asynchronously.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.color.Choes_Walpaper_Gallery;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Logo;
import com.talvotro.motorcar.settings.Setting_Navigation;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;

import java.util.Objects;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; each kind expects a different target type, so a mismatched
     * pair fails with ClassCastException.
     */
    public final int kind;
    /**
     * Object the chosen action works on; its runtime type must match kind as cast in onClick.
     */
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Outcome of checking an external theme: No_APP, OldTheme, OldApp, or empty for a theme
        // that can be applied.
        String installedTheme;
        switch (kind) {

            case 0: {
                ThemeEntry entry = (ThemeEntry) target;
                MainActivity_Theme_Download activity = (MainActivity_Theme_Download) entry.getHostActivity();
                // The host activity may already be gone; then the click does nothing.
                if (activity != null) {
                    String packageName = entry.packageName;
                    SharedPreferences prefs = activity.getSharedPreferences("widget_pref", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The built-in themes one, two and free skip the package check. They store the
                    // app's own ThemeChoes string as the package and map to theme1, theme2 or
                    // theme3, then close the activity.
                    if (packageName.equals("one") || packageName.equals("two") || packageName.equals("free")) {
                        MyMethods.appPackage = activity.getResources().getString(R.string.ThemeChoes);
                        if (packageName.equals("one")) {
                            MyMethods.themeName = "theme1";
                        } else if (packageName.equals("two")) {
                            MyMethods.themeName = "theme2";
                        } else if (packageName.equals("free")) {
                            MyMethods.themeName = "theme3";
                        }
                        editor.putString("ThemeChoes", MyMethods.appPackage);
                        editor.putString("FragmentName", MyMethods.themeName);
                        editor.apply();
                        // -1 is Activity.RESULT_OK, telling the caller a theme was chosen.
                        activity.setResult(-1, null);
                        activity.finish();
                        return;
                    }
                    Resources appRes = null;
                    try {
                        // Loading the other package's resources is how its presence is checked;
                        // NameNotFoundException leaves appRes null, which becomes No_APP below.
                        appRes = activity.getPackageManager().getResourcesForApplication(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (appRes != null) {
                        // getIdentifier returns 0 when the theme package defines no such integer
                        // resource, so a missing Revision counts as an old theme and a missing
                        // min_APP_Version as no requirement.
                        int revisionId = appRes.getIdentifier("Revision", "integer", packageName);
                        int minAppVersionId = appRes.getIdentifier("min_APP_Version", "integer", packageName);
                        // Revision is checked first: a theme whose Revision is below this app's
                        // Revision_min is OldTheme whatever its min_APP_Version says. Only after
                        // that check passes does a min_APP_Version above 57107 yield OldApp; 57107
                        // itself still passes.
                        if (revisionId == 0 || appRes.getInteger(revisionId) < activity.getResources().getInteger(R.integer.Revision_min)) {
                            installedTheme = "OldTheme";
                        } else {
                            installedTheme = (minAppVersionId == 0 || appRes.getInteger(minAppVersionId) <= 57107) ? "" : "OldApp";
                        }
                    } else {
                        installedTheme = "No_APP";
                    }

                    // Each problem outcome shows a non-cancelable alert styled with the stored
                    // background colour; only the empty outcome applies the theme.
                    switch (installedTheme){
                        case "No_APP":
                            AlertDialog noThemeDialog = new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.no_theme_title))
                                    .setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setMessage(activity.getString(R.string.no_theme) + " " + packageName + " " + activity.getString(R.string.no_theme_next))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DismissListener(3))
                                    .create();
                            // The dialog is shown before getWindow and getButton are used, since
                            // AlertDialog creates its buttons only once it has been shown.
                            noThemeDialog.show();
                            int noApsbgcolor = ButtonStyler.backgroundColor(activity.getSharedPreferences("widget_pref", 0), activity);
                            Window noAppWindow = noThemeDialog.getWindow();
                            Objects.requireNonNull(noAppWindow);
                            noAppWindow.setBackgroundDrawable(new ColorDrawable(noApsbgcolor));
                            // -1 is DialogInterface.BUTTON_POSITIVE; the -2 used below is
                            // BUTTON_NEGATIVE.
                            noThemeDialog.getButton(-1).setTextColor(ColorResolver.resolve(activity, R.color.color_slide_text_title));
                            break;
                        case "OldTheme":
                            String title = activity.getString(R.string.old_version_theme_title);
                            // The negative button offers an update of the theme package itself;
                            // UpdateClickListener gets 1 here and 0 for the app update below.
                            AlertDialog oldThemeDialog = new AlertDialog.Builder(activity)
                                    .setTitle(title)
                                    .setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setMessage(activity.getString(R.string.old_version_theme))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DismissListener(3))
                                    .setNegativeButton(R.string.update_theme, new UpdateClickListener(activity, packageName, 1))
                                    .create();
                            oldThemeDialog.show();
                            int oldThemeBgColor = ButtonStyler.backgroundColor (activity.getSharedPreferences("widget_pref", 0), activity);
                            Window oldThemeWindow = oldThemeDialog.getWindow();
                            Objects.requireNonNull(oldThemeWindow);
                            oldThemeWindow.setBackgroundDrawable(new ColorDrawable(oldThemeBgColor));
                            oldThemeDialog.getButton(-2).setTextColor(ColorResolver.resolve(activity, R.color.textcolor_normal));
                            oldThemeDialog.getButton(-1).setTextColor(ColorResolver.resolve(activity, R.color.color_slide_text_title));
                            break;
                        case "OldApp":
                            // For an outdated app the update link uses this app's own package,
                            // read from the ThemeChoes string, not the theme's.
                            String appPackage = activity.getResources().getString(R.string.ThemeChoes);
                            title = activity.getString(R.string.old_version_APP_title);
                            AlertDialog oldAppDialog = new AlertDialog.Builder(activity)
                                    .setTitle(title)
                                    .setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setMessage(activity.getString(R.string.old_version_APP))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DismissListener(3))
                                    .setNegativeButton(R.string.update_APP, new UpdateClickListener(activity, appPackage, 0))
                                    .create();
                            oldAppDialog.show();
                            int appBgColor = ButtonStyler.backgroundColor(activity.getSharedPreferences("widget_pref", 0), activity);
                            Window appWindow = oldAppDialog.getWindow();
                            Objects.requireNonNull(appWindow);
                            appWindow.setBackgroundDrawable(new ColorDrawable(appBgColor));
                            oldAppDialog.getButton(-2).setTextColor(ColorResolver.resolve(activity, R.color.textcolor_normal));
                            oldAppDialog.getButton(-1).setTextColor(ColorResolver.resolve(activity, R.color.color_slide_text_title));
                            break;
                        // An external theme that passes both checks is stored by package name with
                        // an empty fragment name, unlike built-in themes, which store theme1 to
                        // theme3.
                        case "":
                            MyMethods.appPackage = packageName;
                            MyMethods.themeName = "";
                            editor.putString("ThemeChoes", MyMethods.appPackage);
                            editor.putString("FragmentName", MyMethods.themeName);
                            editor.apply();
                            activity.setResult(-1, null);
                            activity.finish();
                            break;
                    }

                }
                break;
            }

            case 1:
                Choes_Walpaper_Gallery gallery = (Choes_Walpaper_Gallery) target;
                // Opens a market search; if no activity handles the market scheme, startActivity
                // throws and a toast is shown instead.
                Uri googlePlayUri = Uri.parse("market://search?q=" + "gallery" + "&c=apps");
                Intent playIntent = new Intent("android.intent.action.VIEW", googlePlayUri);
                try {
                    gallery.startActivity(playIntent);
                } catch (Exception e) {
                    Toast.makeText(gallery.getApplicationContext(), gallery.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                }
                break;

            case 2: {
                InclinometerFragment inclinometer = (InclinometerFragment) target;
                // The current raw pitch and roll become the new zero point, kept both in memory
                // and in preferences; this kind then dismisses the dialog itself.
                inclinometer.calibratedPitch = (float) inclinometer.rawPitch;
                inclinometer.calibratedRoll = (float) inclinometer.rawRoll;
                SharedPreferences.Editor calibEditor = inclinometer.activity.getSharedPreferences("widget_pref", 0).edit();
                calibEditor.putFloat("calibrated_pitch", (float) inclinometer.rawPitch);
                calibEditor.putFloat("calibrated_roll", (float) inclinometer.rawRoll);
                calibEditor.apply();
                dialog.dismiss();
                return;
            }

            case 3:
                Setting_Logo logo = (Setting_Logo) target;
                Uri logoPlayUri = Uri.parse("market://search?q=" + "gallery" + "&c=apps");
                Intent logoPlayIntent = new Intent("android.intent.action.VIEW", logoPlayUri);
                try {
                    logo.startActivity(logoPlayIntent);
                } catch (Exception e) {
                    Toast.makeText(logo.getApplicationContext(), logo.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                }
                return;

            case 4: {
                SlideMenuFragment slide = (SlideMenuFragment) target;
                // Market details link to a fixed package; if it can't be launched, a fixed English
                // toast is shown rather than a string resource.
                Intent ns = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvotro.motorcar.clservice"));
                try {
                    slide.startIntent(ns);
                } catch (Exception e) {
                    Toast.makeText(slide.activity, "Store is not installed", Toast.LENGTH_LONG).show();
                }
                return;
            }

            case 5: {
                // Kind 5 receives a preferences editor rather than a view and only writes
                // wChecked_gps as false.
                SharedPreferences.Editor gpsEditor = (SharedPreferences.Editor) target;
                boolean resumed = Speed_Activity.isResumed;
                gpsEditor.putBoolean("wChecked_gps", false);
                gpsEditor.apply();
                return;
            }

            case 6:
                DesignPanelFragment design = (DesignPanelFragment) target;
                // Same market search as kinds 1 and 3, launched through the fragment's
                // startIntent.
                Uri playUri = Uri.parse("market://search?q=" + "gallery" + "&c=apps");
                Intent marketIntent = new Intent("android.intent.action.VIEW", playUri);
                try {
                    design.startIntent(marketIntent);
                } catch (Exception e) {
                    Context context = design.activity.getApplicationContext();
                    Toast.makeText(context, design.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                }
                return;

            default:
                // Any kind not listed above treats target as a View and starts the navigation
                // settings from its context.
                View view = (View) target;
                Intent settingsIntent = new Intent(view.getContext(), Setting_Navigation.class);
                view.getContext().startActivity(settingsIntent);
        }
    }
}

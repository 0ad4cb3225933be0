/*
 * Drives the save/load edit-mode screen. It builds a spinner and four styled buttons, may run a
 * one-step help tutorial, and turns button clicks into local broadcasts, service intents and panel
 * actions on the host activity. The host must be a Speed_Activity, which onAttach caches in both
 * activity fields; every later method dereferences them. Dropbox sign-in state lives in the
 * "dropbox-sample" preferences: onResume saves or reloads the credential, gives it to
 * DropboxClientFactory and starts an account fetch. Theme files are listed from, and loaded out
 * of, the public Downloads folder through SaveLoad_Service.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class SaveLoadFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Both fields hold the same host once onAttach has accepted a Speed_Activity; until then they
     * are null.
     */
    public Speed_Activity settingsActivity,mainActivity;
    public Spinner themeSpinner;
    /**
     * Filled lazily by getBroadcastManager, so read it through that method.
     */
    public LocalBroadcaster broadcastManager;
    /**
     * The three fixed names are assigned in onCreateView and compared with currentPackageName in
     * showProDialog and onClick, so those paths need onCreateView to have run first.
     */
    public String basePackageName ,huaweiPackageName ,freePackageName, currentPackageName;
    public final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Both launchers are registered while the fragment object is constructed. Each gets its own
     * SaveLoadResultCallback mode (0 here, 1 below) so the shared callback can tell which result
     * arrived.
     */
    public final ActivityLauncher authResultLauncher = (ActivityLauncher) registerForResult(new SaveLoadResultCallback(this, 0), new ResultContract(1));
    public final ActivityLauncher storagePermissionLauncher = (ActivityLauncher) registerForResult(new SaveLoadResultCallback(this, 1), new ResultContract(1));

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only a Speed_Activity host is kept; any other context is reported through ErrorReporter3
        // and leaves both fields unset.
        if (context instanceof Speed_Activity) {
            settingsActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            mainActivity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_edit_mode, container ,false);
        // Button styling and the help flag below both come from the "widget_pref" preferences
        // file.
        SharedPreferences preferenceServiceData = settingsActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        String[] backgroundList = requireResources().getStringArray(R.array.Save_load_name);
        themeSpinner = view.findViewById(R.id.spinnerSaveLoad);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(settingsActivity, R.layout.spiner_sort, R.id.weekofday, backgroundList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spiner_sort_item);
        themeSpinner.setAdapter(spinnerArrayAdapter);
        // Preselects the fourth entry (index 3) of the Save_load_name array;
        // MultiItemSelectedListener kind 2 handles later picks.
        themeSpinner.setSelection(3);
        themeSpinner.setOnItemSelectedListener(new MultiItemSelectedListener(2, this));

        // All four buttons share this fragment as click listener, and onClick tells them apart by
        // view id.
        Button Button_ok = view.findViewById(R.id.Add_Move_Fragment_ok);
        Button_ok.setOnClickListener(this);
        ButtonStyler.style(Button_ok,preferenceServiceData,settingsActivity);

        Button button_widget = view.findViewById(R.id.Add_Move_Fragment_widget);
        button_widget.setOnClickListener(this);
        ButtonStyler.style(button_widget,preferenceServiceData,settingsActivity);

        Button button_color = view.findViewById(R.id.Add_Move_Fragment_color);
        button_color.setOnClickListener(this);
        ButtonStyler.style(button_color,preferenceServiceData,settingsActivity);

        Button button_fon = view.findViewById(R.id.Add_Move_Fragment_fon);
        button_fon.setOnClickListener(this);
        ButtonStyler.style(button_fon,preferenceServiceData,settingsActivity);

        basePackageName = "com.talvotro.motorcar";
        huaweiPackageName ="com.talvotro.motorcar.huawei";
        freePackageName = "com.talvotro.motorcar.free";
        // The running app's own package decides, with the fixed names above, which variant rules
        // apply.
        currentPackageName = settingsActivity.getApplicationContext().getPackageName();

            // The help flag defaults to true. In landscape the tutorial starts at once; in
            // portrait, work for SuggestListener kind 3 is queued on the scroll view instead of
            // running immediately.
            if (preferenceServiceData.getBoolean("setting_help_save", true)) {
                if(requireResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showHelp();
                }
                else{
                    HorizontalScrollView horizontalScrollView = view.findViewById(R.id.HorizontalScrollView_edit_top);
                    horizontalScrollView.post(new SuggestListener(this,3,horizontalScrollView));
                }
            }

        return view;
    }

    @Override
    public final void onResume() {
        called = true;
        SharedPreferences prefs = settingsActivity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        // With no saved credential, a credential just returned by the auth flow is stored as its
        // string form and used. Otherwise the saved string is parsed back with
        // DbxCredential.Reader before the same client setup and account fetch.
        if (prefs.getString("credential", null) == null) {
            DbxCredential credential = Auth.getDbxCredential();
            if (credential != null) {
                prefs.edit().putString("credential", credential.toString()).apply();
                DropboxClientFactory.setCredential(credential);
                new ClientTask(DropboxClientFactory.getClient(), new AccountCallback(), 0).execute();
            }
        } else {
            try {
                DropboxClientFactory.setCredential(DbxCredential.Reader.readFully(prefs.getString("credential", null)));
                new ClientTask(DropboxClientFactory.getClient(), new AccountCallback(), 0).execute();
            } catch (JsonReadException e) {
                // An unparsable credential string is logged and the method returns early, skipping
                // the user-id update below.
                Logger3.warn("Credential data corrupted: " + e.getMessage());
                return;
            }
        }

        // The user id is read from the auth activity's result only while a fresh credential is
        // present, and is stored only when it differs from the saved one.
        String storedUid = Auth.getDbxCredential() != null ? AuthActivity.result.getStringExtra("UID") : null;
        String savedUid = prefs.getString("user-id", null);
        if (storedUid != null && !storedUid.equals(savedUid)) {
            prefs.edit().putString("user-id", storedUid).apply();
        }
    }

    public final LocalBroadcaster getBroadcastManager() {
        // Fetches the shared LocalBroadcaster for the host on first use and caches it;
        // settingsActivity must already be set.
        if (broadcastManager != null) return broadcastManager;
        return broadcastManager = LocalBroadcaster.getInstance(settingsActivity);
    }

    public final boolean isLoggedIn() {
        // Any stored credential string counts as logged in; the string is neither parsed nor
        // checked here.
        SharedPreferences prefs = settingsActivity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("credential", null);
        return accessToken != null;
    }

    public final void showProDialog() {
        // Ok and website both go to FileDialogClickListener (kinds 5 and 6) and close just
        // dismisses. The base and free packages get the plain pro title, and every other package,
        // such as the huawei one, gets the gallery title.
        AlertDialogBuilder builder = new AlertDialogBuilder(settingsActivity);
        builder.setPositiveButton("Ok",new FileDialogClickListener(this,5));
        builder.setNegativeButton(R.string.close, new DismissListener(20));
        builder.setNeutralButton(R.string.website, new FileDialogClickListener(this,6));
        AlertDialog2 alertDialog = builder.create();
        if(currentPackageName.equals(basePackageName) || currentPackageName.equals(freePackageName)){
            alertDialog.setTitle(getString(R.string.dialog_pro_title));
        } else {
            alertDialog.setTitle(getString(R.string.dialog_pro_title_gallery));
        }
        alertDialog.show();
    }

    public final void showRestoreDialog() {
        File temp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // listFiles returns null when the folder cannot be read, so both null and an empty result
        // fall through to the no-files toast.
        File[] array = temp.listFiles(new ZipFileFilter(this));
        if (array != null && array.length > 0) {
            List<String> files = new ArrayList<>();
            final List<Uri> uri = new ArrayList<>();
            // Names and Uris are added in the same loop, so the position picked in the dialog also
            // indexes uri, which is handed to SaveChoiceListener kind 1.
            for (File f : array) {
                files.add(f.getName());
                uri.add(Uri.fromFile(f));
            }
            DialogBuilderWrapper mBuilder = new DialogBuilderWrapper(settingsActivity);
            mBuilder.setTitle(R.string.save_theme_title);
            CharSequence[] items = files.toArray(new String[0]);
            SaveChoiceListener choiceListener = new SaveChoiceListener(this, uri, 1);
            // The item list and its click listener are set directly on the builder's params object
            // rather than through setters.
            AlertDialogParams params = (AlertDialogParams) mBuilder.value;
            params.items = items;
            params.onClickListener = choiceListener;
            mBuilder.show();
        } else {
                Toast.makeText(settingsActivity,
                        getString(R.string.save_no_files), Toast.LENGTH_LONG).show();
        }
    }

    public static void startDropboxAuth(Context context, List<String> requiredAuthScopes){
        // The shared request config is built only once, on the first call, and reused afterwards.
        if (DropboxConfigHolder.config == null) {
            StandardHttpRequestor system = StandardHttpRequestor.INSTANCE;
            DropboxConfigHolder.config = DbxRequestConfig.newBuilder(DropboxConfigHolder.CLIENT_ID).withHttpRequestor(system).build();
        }

        DbxRequestConfig config = DropboxConfigHolder.config;

        if (config != null) {
            // Before OAuth starts, exactly one activity in this app's own package must handle the
            // db-<app key>://1/connect URI.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String scheme = "db-".concat("YOUR_DROPBOX_APP_KEY");
            intent.setData(Uri.parse(scheme.concat("://1/connect")));
            List activities = context.getPackageManager().queryIntentActivities(intent, 0);
            // No handler throws, two or more handlers show an alert and abort linking, and a
            // single handler must belong to this package or it throws.
            if (activities.size() == 0) {
                throw new IllegalStateException("URI scheme in your app's manifest is not set up correctly. You should have a " + AuthActivity.class.getName() + " with the scheme: " + scheme);
            } else if (activities.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Security alert");
                builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
                builder.setPositiveButton("OK", new DismissListener(1));
                builder.show();
            } else {
                ResolveInfo resolveInfo = (ResolveInfo) activities.get(0);
                String messageFormat = "There must be a " + AuthActivity.class.getName() + " within your app's package registered for your URI scheme (" + scheme + ")";
                // A null ResolveInfo or activityInfo is treated the same as a handler in a foreign
                // package.
                if (((resolveInfo != null ? resolveInfo.activityInfo : null) == null || !Objects.equals(context.getPackageName(), resolveInfo.activityInfo.packageName))) {
                    throw new IllegalStateException((messageFormat + ". However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same access" + "token pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.").toString());
                }

                // The SDK joins the scopes with spaces, keeps the PKCE code verifier and opens
                // AuthActivity (with FLAG_ACTIVITY_NEW_TASK from a non-Activity context).
                Auth.startOAuth2PKCE(context, "YOUR_DROPBOX_APP_KEY", config, requiredAuthScopes);
            }
        }
        else {
            // Reached only if config is still null after the lazy build above.
            Logger3.error("Invalid Dbx requestConfig for PKCE flow.");
        }
    }

    public final void downloadTheme(String fileName){
        // Resolves fileName inside the public Downloads folder and passes its file Uri, as a
        // string, to SaveLoad_Service with action code 11. The toast appears as soon as the
        // service is started, not when loading finishes.
        File temp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Uri uri = Uri.fromFile(new File(temp,fileName));
        Intent Service_intent = new Intent(settingsActivity, SaveLoad_Service.class);
        Service_intent.putExtra("actionBD", 11);
        Service_intent.putExtra("Uri_data", uri.toString());
        settingsActivity.startService(Service_intent);
        Toast.makeText(settingsActivity,
                getString(R.string.save_download), Toast.LENGTH_LONG).show();
    }

    public final String getThemeName() {
        // The three built-in themes return their own key. Any other theme reads name_preview from
        // the theme's resources in MyMethods.appPackage, drops "Theme " and turns spaces into
        // underscores, so "Theme Dark Blue" becomes "Dark_Blue".
        switch (MyMethods.themeName) {
            case "theme1":
                return "theme1";
            case "theme2":
                return "theme2";
            case "theme3":
                return "theme3";
            default:
                String name = settingsActivity.getThemeResources().getString(mainActivity.getThemeResources().getIdentifier("name_preview", "string", MyMethods.appPackage));
                return name.replace("Theme ", "").replace(" ", "_");
        }
    }

    public final void showHelp() {
        // Shows a single cancelable tutorial step aimed at the spinner, using the spinner's view
        // id as the step id; SaveHelpListener is set as the builder's listener.
        TutorialBuilder builder = new TutorialBuilder(settingsActivity);
        TutorialStep tutorialStep = new TutorialStep(themeSpinner, this.getString(R.string.help_save));
        tutorialStep.cancelable = true;
        tutorialStep.drawShadow = true;
        tutorialStep.outerCircleColorRes = android.R.color.holo_blue_light;
        tutorialStep.targetCircleColorRes = android.R.color.white;
        tutorialStep.textColorRes = android.R.color.white;
        tutorialStep.transparentTarget = true;
        tutorialStep.id = themeSpinner.getId();
        Collections.addAll((LinkedList) builder.targets, new TutorialStep[]{tutorialStep});
        builder.listener = new SaveHelpListener(this);
        builder.start();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Leaving edit mode clears the active flag and resets three SaveLoad_Service counters.
            // It then tells six receivers to exit edit mode, starts the service with action 14 and
            // removes the panels.
            case R.id.Add_Move_Fragment_ok:
                MyMethods.isActive = false;
                SaveLoad_Service.startAttempts = 0;
                SaveLoad_Service.lastCode = 0;
                SaveLoad_Service.loadCounter = 0;
                getBroadcastManager().sendBroadcast(new Intent("ViewPager_Update").putExtra("action", "exit_edit_mode"));
                getBroadcastManager().sendBroadcast(new Intent("Fragment_Update").putExtra("action", "exit_edit_mode"));
                getBroadcastManager().sendBroadcast(new Intent("Widget_Update").putExtra("action", "exit_edit_mode"));
                getBroadcastManager().sendBroadcast(new Intent("Element_Update").putExtra("action", "exit_edit_mode"));
                getBroadcastManager().sendBroadcast(new Intent("Color_Update").putExtra("action", "exit_edit_mode"));
                getBroadcastManager().sendBroadcast(new Intent("Update_Theme").putExtra("action", "exit_edit_mode"));
                Intent service_intent = new Intent(settingsActivity, SaveLoad_Service.class);
                service_intent.putExtra("actionBD", 14);
                settingsActivity.startService(service_intent);
                mainActivity.applyPanelActions(null, "remove", "remove", "remove", null, null, null);
                break;
            // The colour and background buttons first clear the fragment panel, then open their
            // own picker panels.
            case R.id.Add_Move_Fragment_color:
                getBroadcastManager().sendBroadcast(new Intent("Fragment_Update").putExtra("action", "clear"));
                mainActivity.applyPanelActions(null, null, "base_color_choes", "choes_color_picker", null, null, null);
                break;
            case R.id.Add_Move_Fragment_fon:
                getBroadcastManager().sendBroadcast(new Intent("Fragment_Update").putExtra("action", "clear"));
                mainActivity.applyPanelActions(null, null, "base_walpaper_choes", "static_image_walpaper", null, null, null);
                break;
            case R.id.Add_Move_Fragment_widget:
                // && binds tighter than ||, so MiscUtils.enabled is always required, plus one of:
                // the base package, the huawei package, or MiscUtils.pending. The free package
                // gets in only while pending.
                if (currentPackageName.equals(basePackageName) && MiscUtils.enabled || currentPackageName.equals(huaweiPackageName) && MiscUtils.enabled || MiscUtils.pending && MiscUtils.enabled) {
                    // On the allowed path, lastCode is reset before the widget panel opens; every
                    // other case shows the pro dialog instead.
                    SaveLoad_Service.lastCode = 0;
                    getBroadcastManager().sendBroadcast(new Intent("Fragment_Update").putExtra("action", "clear"));
                    mainActivity.applyPanelActions(null, null, "tip_widget_cl", "cl_widget", null, null, null);
                } else {
                    showProDialog();
                }
                break;
            }
    }

}

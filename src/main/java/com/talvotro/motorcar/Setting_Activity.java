/*
 * Shows the settings menu and turns each tapped entry into a new screen, a store page, a web link
 * or the system settings, mostly with the same open animation. onCreate and onResume read the
 * shared widget_pref file to apply fullscreen and orientation, and onResume also applies the
 * brightness choice from Light_SP. onCreate compares the running package name with the base
 * package to decide between the pro and non-pro layout. Edit_Theme and google_play repeat that
 * comparison through the static packageName field, so they rely on onCreate having set it. The two
 * screens opened with request code 1 can also close this menu, through onActivityResult.
 */
package com.talvotro.motorcar;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.motorcar.Preview_Theme.MainActivityFragment;
import com.talvotro.motorcar.SettingsActivity.Icon_Settings;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Interface;
import com.talvotro.motorcar.settings.Setting_Logo;
import com.talvotro.motorcar.weather_widget.Setting_Wearher;
import com.talvotro.screensaver.Setting_Clock;

public class Setting_Activity extends AppCompatActivity {
    /**
     * Package name of the pro build; any other package name makes the screen take the non-pro
     * branches.
     */
    String basePackage;
    /**
     * Static, so it holds the value written by the last onCreate of any instance; the click
     * handlers below read it.
     */
    public static String packageName;
    MyMethods app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        app = (MyMethods) getApplication();

        // Mode 0 is MODE_PRIVATE. Both keys default to false when never saved, which gives a
        // window with FLAG_FULLSCREEN cleared and a fixed landscape orientation.
        SharedPreferences widgetRead = getSharedPreferences("widget_pref", 0);
        boolean checked_hide = widgetRead.getBoolean("wChecked", false);
        setFullscreen(checked_hide);
        boolean checked_orient = widgetRead.getBoolean("wChecked_orient", false);
        setLandscape(checked_orient);

        //pro
        basePackage = "com.talvotro.motorcar";
        packageName = getApplicationContext().getPackageName();

        //if not pro, show the pro icon and grey out the theme editor
        if (!packageName.equals(basePackage)) {

            // Non-pro only: the pro marker becomes visible, its label turns grey and the theme
            // editor image is tinted. In the pro build the layout is left as inflated.
            ImageView img_pro = (ImageView) findViewById(R.id.iv_pro);
            img_pro.setVisibility(View.VISIBLE);
            TextView tv_pro = (TextView) findViewById(R.id.tv_pro);
            tv_pro.setTextColor(Color.parseColor("#737575"));

            ImageView edit_theme = (ImageView) findViewById(R.id.EditThemeImage);
            final int grayColor = Color.GRAY;
            // MULTIPLY scales each colour channel of the background drawable by the grey instead
            // of replacing it, so its shape stays visible; a white pixel, for example, becomes
            // that grey.
            edit_theme.getBackground().setColorFilter(grayColor, PorterDuff.Mode.MULTIPLY);
        }



    }

    /**
     * Both branches are needed because onResume calls this again on the same window, so a flag set
     * earlier must be cleared when the pref is now false.
     */
    private void setFullscreen(boolean checked) {
        if (checked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Either way the screen stays landscape: true lets the sensor pick between the two landscape
     * sides, false keeps the fixed one.
     */
    private void setLandscape(boolean checked) {
        if (checked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }


    public void Player_setting(View view) {

        Intent int_Settings_screen = new Intent(this, Setting_Player.class);
        startActivity(int_Settings_screen);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

    }

    /**
     * Request code 1 ties this launch to onActivityResult, where a RESULT_OK reply closes this
     * menu as well.
     */
    public void setting_theme(View view) {
        Intent int_Settings_theme = new Intent(this, MainActivity_Theme_Download.class);
        startActivityForResult(int_Settings_theme, 1);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void gps(View view) {
        Intent int_Settings_Gps = new Intent(this, Setting_Gps.class);
        startActivity(int_Settings_Gps);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Shares request code 1 with setting_theme, so an OK result from either screen is handled the
     * same way.
     */
    public void Display(View view) {
        Intent int_Settings_visual = new Intent(this, Setting_Interface.class);
        startActivityForResult(int_Settings_visual, 1);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void automation(View view) {
        Intent int_Settings_auto = new Intent(this, Setting_Automation.class);
        startActivity(int_Settings_auto);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Clock(View view) {
        Intent int_Clock_screen = new Intent(this, Setting_Clock.class);
        startActivity(int_Clock_screen);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Weather_setting(View view) {
        Intent int_Settings_weather = new Intent(this, Setting_Wearher.class);
        startActivity(int_Settings_weather);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Pro build: sets the static flag on MyMethods and closes this menu without starting any
     * screen. Non-pro build: only the upgrade dialog is shown.
     */
    public void Edit_Theme(View view) {
        //check if pro
        if (packageName.equals(basePackage)) {
            MyMethods.isActive = true;
            finish();
        } else
            showProDialog();

    }

    public void Logo_Set(View view) {
        Intent int_Logo = new Intent(this, Setting_Logo.class);
        startActivity(int_Logo);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Icon_Set(View view) {
        Intent int_Icon = new Intent(this, Icon_Settings.class);
        startActivity(int_Icon);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void send(View view) {
        Intent intent_send = new Intent(this, Send.class);
        startActivity(intent_send);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Request code 0 has no case in onActivityResult, so its result is ignored. The catch covers a
     * device with no app for the system settings action, and the transition is applied in both
     * cases.
     */
    public void android(View view) {
        try {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Android settings not found", Toast.LENGTH_LONG).show();
        }
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void help(View view) {
        Intent int_help_screen = new Intent(this, MainActivityFragment.class);
        startActivity(int_help_screen);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void google_play(View view) {
        //open the store page of the installed edition
        if (packageName.equals(basePackage)) {
            // The two branches differ only in the id inside the store URI. When no app can open a
            // market URI, startActivity throws ActivityNotFoundException and a toast is shown
            // instead.
            Intent intents_pro = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talvotro.motorcar"));
            try {
                startActivity(intents_pro);
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
            } catch (android.content.ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), getString(R.string.google_play), Toast.LENGTH_LONG).show();
            }

        } else {
            Intent intents = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talvotro.motorcar.free"));
            try {
                startActivity(intents);
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
            } catch (android.content.ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), getString(R.string.google_play), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the page only once some app is known to resolve the intent, so startActivity is never
     * reached with an intent that nothing handles.
     */
    public void google_plus(View view) {
        Intent target = null;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://plus.google.com/000000000000000000000/posts"));
        intent.setPackage("com.google.android.apps.plus");
        // prefer the Google+ app, otherwise fall back to any handler
        if (intent.resolveActivity(getPackageManager()) == null) {
            // Clearing the package turns the intent back into an open one, so any app registered
            // for the https link, such as a browser, may take it; if still nothing resolves,
            // target stays null and the tap does nothing.
            intent.setPackage(null);
            if (intent.resolveActivity(getPackageManager()) != null) {
                target = intent;
            }
        } else {
            target = intent;
        }
        if (target != null) {
            startActivity(target);
        }

    }

    public void About(View view) {
        Intent int_About_screen = new Intent(this, About.class);
        startActivity(int_About_screen);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Opens the link with ACTION_VIEW; the catch runs only when startActivity fails, for example
     * when no app handles the link, and reports it with a toast.
     */
    public void Screen_Help(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://youtu.be/exampleVid1"));

            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "YouTube is not installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern as Screen_Help, with a different link.
     */
    public void Theme_Help(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://youtu.be/exampleVid2"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "YouTube is not installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern as Screen_Help, with a different link.
     */
    public void Icon_Help(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://youtu.be/exampleVid3"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "YouTube is not installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * super.onBackPressed starts the close; the transition is set after it so the animation
     * applies to this exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the back item is handled here; every other id is passed on to the superclass.
        switch (item.getItemId()) {

            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Repeats the onCreate reads each time the screen comes to the front, so a pref change
        // written while it was hidden takes effect on return.
        super.onResume();
        SharedPreferences widgetRead = getSharedPreferences("widget_pref", 0);
        boolean checked_hide = widgetRead.getBoolean("wChecked", false);
        setFullscreen(checked_hide);
        boolean checked_orient = widgetRead.getBoolean("wChecked_orient", false);
        setLandscape(checked_orient);


        // With the light option on, the window uses MyMethods.alphaLevel. Otherwise -1 hands
        // brightness back to the system setting.
        SharedPreferences preferences = getSharedPreferences("Light_SP", MODE_PRIVATE);
        boolean light = preferences.getBoolean("enable_light", false);
        if (light) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = MyMethods.alphaLevel;
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = -1f;
            getWindow().setAttributes(params);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // -1 is RESULT_OK. A cancelled return, or any request code other than 1, leaves this menu
        // open.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
            }
        }

    }

    /**
     * Builds and shows the upgrade prompt: Ok tries to open the pro build's store page and shows a
     * toast when that throws. The close button has an empty listener, so it only dismisses the
     * dialog.
     */
    private void showProDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.talvotro.motorcar"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.google_play), Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setNegativeButton(R.string.close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

        AlertDialog dialog = builder.create();
        // The title is set on the built dialog rather than on the builder; the dialog carries no
        // message, only this title and the two buttons.
        dialog.setTitle(getString(R.string.dialog_pro_title));
        dialog.show();
    }
}

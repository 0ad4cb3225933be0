/*
 * Shows a feedback screen whose panel and three buttons are colored from the widget_pref settings
 * through ButtonStyler. Each click handler builds an ACTION_SEND mail intent with a fixed
 * recipient and subject, opens a chooser for it and then finishes the activity. The error handler
 * also fills the mail body with the app version plus device and display details.
 */
package com.talvotro.motorcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvotro.motorcar.free.R;

import unnamed.ButtonStyler;

public class Send extends Activity {
    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send);
        // Styling needs these preferences, so they are read once and passed to every ButtonStyler
        // call.
        SharedPreferences settingsPrefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        LinearLayout wBackground = findViewById(R.id.linearLayout);
        int colorRoot = ButtonStyler.getPanelColor(settingsPrefs, this);
        wBackground.setBackgroundColor(colorRoot);
        Button button1 = findViewById(R.id.bt_1);
        Button button2 = findViewById(R.id.bt_2);
        Button button3 = findViewById(R.id.bt_3);
        ButtonStyler.styleButton(button1, settingsPrefs, this);
        ButtonStyler.styleButton(button2, settingsPrefs, this);
        ButtonStyler.styleButton(button3, settingsPrefs, this);
    }

    /**
     * Public, void and taking a single View, which is the signature a view click handler must
     * have.
     */
    public void Idea(View view) {
        Intent mailIdea = new Intent(Intent.ACTION_SEND);
        // The rfc822 type narrows the chooser to apps that handle mail messages.
        mailIdea.setType("message/rfc822");
        mailIdea.putExtra(android.content.Intent.EXTRA_SUBJECT, "Idea Car Launcher");
        // EXTRA_EMAIL expects a String array, even for a single recipient.
        mailIdea.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
        startActivity(Intent.createChooser(mailIdea, "Send mail in"));
        // Finishing right after launching the chooser closes this screen, so after the mail app
        // the user returns to whatever was behind it, not here.
        finish();
    }

    public void Translation(View view) {
        Intent mailTranslation = new Intent(Intent.ACTION_SEND);
        mailTranslation.setType("message/rfc822");
        mailTranslation.putExtra(android.content.Intent.EXTRA_SUBJECT, "Translation Car Launcher");
        mailTranslation.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
        startActivity(Intent.createChooser(mailTranslation, "Send mail in"));
        finish();
    }

    public void Error(View view) {
        Intent mailTranslation = new Intent(Intent.ACTION_SEND);
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String version;
        try {
            // Flags of 0 ask only for basic package info, which includes versionName; if the
            // lookup fails the body shows "not available" instead.
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "not available";
        }
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the empty DisplayMetrics with the default display's pixel size and
        // density.
        display.getMetrics(metrics);
        mailTranslation.setType("message/rfc822");
        mailTranslation.putExtra(android.content.Intent.EXTRA_SUBJECT, "Error " + getString(R.string.app_name));
        mailTranslation.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@app.example"});
        // The chars ' ', '-', ' ' are appended as text only because a String precedes them, so the
        // body starts "<app name> - <version>", then one line per device field, and ends with a
        // blank line.
        mailTranslation.putExtra(
                android.content.Intent.EXTRA_TEXT,
                getString(R.string.app_name) + ' ' + '-' + ' ' + version
                        + "\nManufacturer: " + Build.MANUFACTURER
                        + "\nBrand: " + Build.BRAND
                        + "\nModel: " + Build.MODEL
                        + "\nDevice: " + Build.DEVICE
                        + "\nAndroid SDK: " + Build.VERSION.SDK_INT + ", " + Build.VERSION.RELEASE
                        + "\n\nDisplay: " + (metrics.widthPixels) + 'x' + (metrics.heightPixels) + ", " + (metrics.density)
                        + "\nDPI: " + (metrics.densityDpi)
                        + "\n\n"
        );
        startActivity(Intent.createChooser(mailTranslation, "Send mail in"));
        finish();
    }
}

/*
 * Styles the screen from the shared "widget_pref" colours, then loads the embed page into a
 * WebView tied to the activity's lifecycle: paused and resumed with the screen and destroyed with
 * it. Both ways out, the back handler and the system back key, finish with the same slide
 * animation.
 */
package com.talvotro.motorcar.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;

import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;

/**
 * The help screen of the settings hub: plays the launcher's help video from YouTube inside the
 * screen, with a button that opens it in the YouTube app or the browser instead.
 */
public class Help_YouTube extends FullscreenBaseActivity {
    public static final String VIDEO_ID = "6rr6aJF0DGI";
    /**
     * Both addresses are built from the one id, so changing VIDEO_ID changes the embedded and the
     * external video together.
     */
    public static final String EMBED_URL = "https://www.youtube.com/embed/" + VIDEO_ID;
    public static final String WATCH_URL = "https://youtu.be/" + VIDEO_ID;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_youtube);
        SharedPreferences prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        LinearLayout main = findViewById(R.id.main);
        // Same "widget_pref" styling as the other settings screens, so this screen matches the
        // user's chosen colours.
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        ImageButton back = findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(back, prefs, this);
        getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(prefs, this));

        webView = findViewById(R.id.web_help);
        WebSettings settings = webView.getSettings();
        // The YouTube player needs JavaScript; links stay inside this view.
        settings.setJavaScriptEnabled(true);
        // Lets the embedded player start without a tap on the page.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, page navigation stays in this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(EMBED_URL);
    }

    /**
     * Public with a View parameter, the shape an android:onClick handler needs.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Open_YouTube(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WATCH_URL)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "YouTube is not installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView with the screen halts its work while the screen is hidden.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        // Released before the activity is torn down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }
}

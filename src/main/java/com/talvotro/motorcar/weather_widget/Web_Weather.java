/*
 * Loads a fixed weather news page into the layout's WebView with JavaScript on, and gives the view
 * a ChromeClient.
 */
package com.talvotro.motorcar.weather_widget;

import android.os.Bundle;
import android.webkit.WebView;

import com.talvotro.motorcar.free.R;

import unnamed.ChromeClient;
import unnamed.BaseActivity;

public class Web_Weather extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_weather);
        WebView W = (WebView) this.findViewById(R.id.Weather_WEB);
        // Script is enabled before loadUrl so the page's scripts run from the first load.
        W.getSettings().setJavaScriptEnabled(true);
        W.loadUrl("https://www.yahoo.com/news/weather");
        W.setWebChromeClient(new ChromeClient());
    }
}

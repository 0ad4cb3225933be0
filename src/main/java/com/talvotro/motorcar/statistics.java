/*
 * Shows a calendar whose date changes are handled by StatisticsDateListener with this activity.
 * The back handler and the system back key both close the screen with the push animation. The
 * package fields hold three fixed names and the running app's own package.
 */
package com.talvotro.motorcar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;

import com.talvotro.motorcar.free.R;

import unnamed.FullscreenBaseActivity;
import unnamed.StatisticsDateListener;

public class statistics extends FullscreenBaseActivity {
    public static final int DEFAULT_STATE;
    /**
     * Takes a View so it can serve as a click handler; it closes the screen and plays the push
     * transition.
     */
    public void back(View v) {
        statistics.this.finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override public final void onBackPressed() {
        super.onBackPressed();
        // Sets the transition after the superclass has started finishing the activity.
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        this.finish();
    }
    public String widgetPackage;
    public String huaweiPackage;
    public String freePackage;
    public String mainPackageName;

    @Override public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics);

        SharedPreferences prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        prefs.edit();

        widgetPackage = "com.talvotro.motorcar";
        huaweiPackage = "com.talvotro.motorcar.huawei";
        freePackage = "com.talvotro.motorcar.free";
        // The running app's own package, read when the screen is created.
        mainPackageName = getApplicationContext().getPackageName();

        CalendarView calendarView = findViewById(R.id.calendarView);
        // Date selections are handled by StatisticsDateListener, which gets this activity.
        calendarView.setOnDateChangeListener(new StatisticsDateListener(this));


    }
    static {
        DEFAULT_STATE = 0;
    }
}

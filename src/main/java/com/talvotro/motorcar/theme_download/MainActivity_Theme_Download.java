/*
 * Shows a theme screen with two tabs, "my theme" and "download theme", coloured from the
 * "widget_pref" preferences. onCreate builds both tabs, gives the ViewPager a PageAdapter sized to
 * the tab count, and links the two widgets. A TabLayoutOnPageChangeListener moves the tab
 * selection when pages are swiped, and a PageChangeForwarder receives tab selection events. The
 * DispatchingReceiver made in onCreate is registered with LocalBroadcaster for the theme update
 * action in onStart and removed in onStop, so onCreate must complete first. containsTheme looks
 * names up in themeList.
 */
package com.talvotro.motorcar.theme_download;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvotro.motorcar.free.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import unnamed.ActivityHolder;
import unnamed.FullscreenBaseActivity;
import unnamed.PageAdapter;
import unnamed.PageChangeForwarder;
import unnamed.InsetsControllerApi20;
import unnamed.LocalBroadcaster;
import unnamed.ButtonStyler;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.Logger3;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.DispatchingReceiver;
import unnamed.FragmentManager;

public class MainActivity_Theme_Download extends FullscreenBaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentManager fragmentManager;
    public static final int DEFAULT_FLAG = 0;
    public ArrayList themeList;
    public DispatchingReceiver themeUpdateReceiver;

    /**
     * Closes the screen with the push_open animations. Here finish runs before
     * overridePendingTransition, while onBackPressed applies the same animations after the default
     * back handling.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.theme_fragment_main);
        // Mode 0 is private access; the same preferences object feeds all three ButtonStyler
        // colour lookups below.
        SharedPreferences sharedPreferences = getSharedPreferences("widget_pref", 0);
        ImageButton imageButton = (ImageButton) findViewById(R.id.bt_back);
        ButtonStyler.styleButton(imageButton, sharedPreferences, this);
        ((LinearLayout) findViewById(R.id.main)).setBackgroundColor(ButtonStyler.getBackgroundColor(sharedPreferences, this));
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_setting_title));
        Window window = getWindow();
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        // Pick the status bar controller that matches the running API level
        (sdk >= 35 ? new InsetsControllerApi35(window, holder)
                : sdk >= 30 ? new InsetsControllerApi30(window, holder)
                : sdk >= 26 ? new InsetsControllerApi26(window, holder)
                : sdk >= 23 ? new InsetsControllerApi23(window, holder)
                : new InsetsControllerApi20(window, holder)).setLightStatusBars(false);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout1);
        this.viewPager = (ViewPager) findViewById(R.id.pager1);
        setupToolbar(null);
        this.tabLayout.setBackgroundColor(ButtonStyler.getAccentColor(sharedPreferences, this));
        TabLayout tabLayout2 = this.tabLayout;
        TabLayout.Tab newTab = tabLayout2.newTab();
        // A tab's parent is null when it is not tied to a TabLayout. In that case onCreate logs
        // and returns early, which skips the second tab, the pager, the listeners and the receiver
        // setup.
        View parent = newTab.parent;
        if (parent == null) {
            Logger3.error("Tab not attached to a TabLayout");
            return;
        }
        CharSequence text = parent.getResources().getText(R.string.my_theme);
        // TextUtils.isEmpty(null) is always true, so the content description is set to the title
        // whenever the title is non-empty.
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(text)) {
            newTab.view.setContentDescription(text);
        }
        newTab.setText(text);
        // The second argument is true only while there is no tab, which applies to the first tab added.
        tabLayout2.addTab(newTab, tabLayout2.getTabCount() == 0);
        TabLayout tabLayout3 = this.tabLayout;
        TabLayout.Tab newTab2 = tabLayout3.newTab();
        View parent2 = newTab2.parent;
        if (parent2 == null) {
            Logger3.error("Tab not attached to a TabLayout");
            return;
        }
        CharSequence text2 = parent2.getResources().getText(R.string.download_theme);
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(text2)) {
            newTab2.view.setContentDescription(text2);
        }
        newTab2.setText(text2);
        tabLayout3.addTab(newTab2, tabLayout3.getTabCount() == 0);
        // In the Material TabLayout, 0 is GRAVITY_FILL, so the two tabs share the bar's width.
        this.tabLayout.setTabGravity(0);
        this.fragmentManager = createFragmentManager();
        // The adapter is built after both addTab calls, so it receives a page count of 2 that
        // matches the tabs.
        this.viewPager.setAdapter(
                new PageAdapter(this.fragmentManager, this.tabLayout.getTabCount()));
        this.viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        TabLayout tabLayout4 = this.tabLayout;
        PageChangeForwarder forwarder = new PageChangeForwarder(this, DEFAULT_FLAG);
        // addOnTabSelectedListener skips a forwarder already added, so a repeated setup adds none.
        tabLayout4.addOnTabSelectedListener(forwarder);
        // The receiver is created once here, so onStart registers and onStop unregisters the same
        // instance.
        themeUpdateReceiver = new DispatchingReceiver(11,this);


    }

    @Override
    public final void onStart() {
        super.onStart();

        // Pairing this with onStop means theme update broadcasts are handled only while the
        // activity is started.
        LocalBroadcaster.getInstance(this).registerReceiver(
                this.themeUpdateReceiver,
                new IntentFilter("com.talvotro.motorcar.Theme_Update"));
    }


    @Override
    public final void onStop() {
        super.onStop();

        LocalBroadcaster.getInstance(this).unregisterReceiver(
                this.themeUpdateReceiver);
    }

    /**
     * Returns false when themeList is null or empty, and otherwise returns true at the first
     * element equal to name. For example, a list [a, b] with name b returns true on the second
     * comparison. themeList is never assigned in this class, so it stays null unless it is set
     * from outside.
     */
    public final boolean containsTheme(String name) {
        ArrayList<String> themes = this.themeList;
        boolean found = false;
        if (!(themes == null || themes.size() == 0)) {
            for (int i = 0; i < this.themeList.size(); i++) {
                if (this.themeList.get(i).equals(name)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}

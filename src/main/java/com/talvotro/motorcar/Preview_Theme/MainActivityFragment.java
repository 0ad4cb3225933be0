/*
 * Shows four theme preview fragments in a full-screen swipeable pager with a spring-style page
 * indicator. onCreate sets the window flags, inflates the layout and applies the orientation saved
 * in the "widget_pref" preferences. It then fills the fragment list and wires the adapter, pager
 * and indicator in that order. The anonymous adapter reads pages straight from the shared list, so
 * its fixed count of four must match the list size.
 */
package com.talvotro.motorcar.Preview_Theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.talvotro.motorcar.free.R;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainActivityFragment extends FragmentActivity {

    private ViewPager pager;
    private FragmentPagerAdapter pagerAdapter;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the first layout already fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_fragment);

        SharedPreferences sherMain = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        applyOrientation(sherMain.getBoolean("wChecked_orient", false)); //орренцтация

        fragments.add(0, new ThemePreviewOneFragment());
        fragments.add(1, new ThemePreviewTwoFragment());
        fragments.add(2, new ThemePreviewThreeFragment());
        fragments.add(3, new ThemePreviewFourFragment());


        // getItem indexes the list directly, so a count above the list size would throw
        // IndexOutOfBoundsException.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public CharSequence getPageTitle(int i) {
                // Titles are the page numbers counted from one: page 0 gives "1" and page 3 gives
                // "4"; any other index returns null.
                String result = null;
                switch (i) {
                    case 0:
                        result = "1";
                        break;
                    case 1:
                        result = "2";
                        break;
                    case 2:
                        result = "3";
                        break;
                    case 3:
                        result = "4";
                        break;
                }
                return result;
            }
        };

        pager = (ViewPager) findViewById(R.id.pager);
        SpringIndicator indicator = (SpringIndicator) findViewById(R.id.indicator);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Bound only after the pager has its adapter, so the indicator attaches to a pager that
        // already has pages.
        indicator.setViewPager(pager);

    }

    /**
     * True lets the sensor pick either landscape direction; false locks standard landscape, so
     * portrait is never used.
     */
    private void applyOrientation(boolean landscape) {
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Takes a View so it can serve as a layout click handler; the transition override follows
     * finish so the exit uses the push animation.
     */
    public void close(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

}

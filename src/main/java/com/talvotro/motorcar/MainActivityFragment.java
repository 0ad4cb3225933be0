/*
 * Shows four fixed pages in a full-screen ViewPager, with a SpringIndicator linked to the pager.
 * The landscape mode is taken from the "widget_pref" preferences. All four fragments are built
 * once in onCreate and kept in a list. The adapter hands out those same instances by index and
 * labels them "1" to "4". The pager gets its adapter before the indicator is attached to it.
 */
package com.talvotro.motorcar;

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
    /**
     * Indexes 0 to 3 in this list must line up with the adapter's positions, because getItem
     * returns these instances instead of creating new ones.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_fragment);
        SharedPreferences att = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // When the key is missing, false is used, which gives fixed landscape.
        boolean orient = att.getBoolean("wChecked_orient", false);
        applyOrientation(orient);
        fragments.add(0, new PageOneFragment());

        fragments.add(1, new PageTwoFragment());

        fragments.add(2, new PageThreeFragment());
        fragments.add(3, new PageFourFragment());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // This count is fixed and must equal the number of fragments added above. If it
                // were larger, getItem would throw IndexOutOfBoundsException on fragments.get.
                return 4;
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Each title is the position plus one as text, so position 2 gives "3". Any
                // position outside 0 to 3 gives null.
                switch (position) {
                    case 0:
                        return "1";
                    case 1:
                        return "2";

                    case 2:
                        return "3";
                    case 3:
                        return "4";
                }
                return null;
            }

        };
        pager = (ViewPager) findViewById(R.id.pager);
        final SpringIndicator indicator = (SpringIndicator) findViewById(R.id.indicator);

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        // This runs after setAdapter, so the pager already holds its four pages when the indicator
        // is linked to it.
        indicator.setViewPager(pager);

    }

    private void applyOrientation(boolean orient) {
        // True lets the sensor pick either landscape direction. False keeps the screen in standard
        // landscape.
        if (orient){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void close(View view) {
        finish();
        // This is called after finish(), so the given animations are used for this activity's
        // exit.
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }
}

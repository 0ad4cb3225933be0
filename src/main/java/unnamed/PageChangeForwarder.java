/*
 * Moves a ViewPager to the position of whichever tab is selected. Mode 0 reaches the pager through
 * the viewPager field of a MainActivity_Theme_Download. Any other mode treats the target itself as
 * the ViewPager. Unselect and reselect events are ignored.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;

public final class PageChangeForwarder implements TabLayout.OnTabSelectedListener {

	public final KeyEvent.Callback target;
	public final int mode;

	public PageChangeForwarder(KeyEvent.Callback tab, int mode) {
		this.mode = mode;
		target = tab;
	}

	@Override
	public final void onTabSelected(TabLayout.Tab event) {
		switch (mode) {
			case 0:
				((MainActivity_Theme_Download) target).viewPager.setCurrentItem(event.getPosition());
				break;
			default:
				ViewPager vp = (ViewPager) target;
				vp.setCurrentItem(event.getPosition());
				break;
		}

	}

	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	}
}

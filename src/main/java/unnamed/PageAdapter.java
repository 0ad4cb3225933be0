/*
 * Creates a new fragment for each page position asked for: position 0 gives ThemeEntry and any
 * other position ThemeDownloadFragment. getCount returns the tab count passed in, so positions run
 * from 0 to tabCount-1.
 */
package unnamed;

/**
 * The pages of the theme catalogue: page 0 the themes on this device (ThemeEntry), page 1 the
 * themes to download (ThemeDownloadFragment). The page count is the tab count.
 */
public final class PageAdapter extends FragmentPagerAdapter {
    public final int tabCount;

    public PageAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public BaseFragment getItem(int position) {
        return position == 0 ? new ThemeEntry() : new ThemeDownloadFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}

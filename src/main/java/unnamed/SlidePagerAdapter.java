/*
 * Feeds the desktop pager from owner.pages, which the owner keeps and changes. getCount and
 * getItemId read the list, and getItem makes a fresh page fragment that carries the page id in its
 * arguments. After changing the list the owner calls notifyDataSetChanged, and the pager then asks
 * getItemPosition where each live fragment now belongs.
 */
package unnamed;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The desktop pager's adapter (SpeedPagerFragment): one WidgetEditFragment per desktop page, in
 * the order of the fragment's pages list (FragmentInfo items). In edit mode that list also holds
 * the empty edge pages with the ids Integer.MIN_VALUE and Integer.MAX_VALUE.
 * A page's fragment is tagged with its FragmentInfo id, so it is found again after pages are
 * added, removed or moved.
 */
public class SlidePagerAdapter extends FragmentPagerAdapter {

    /** The pager fragment whose pages list this adapter shows. */
    public final SpeedPagerFragment owner;

    public SlidePagerAdapter(SpeedPagerFragment owner, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so the pager never asks for a position while pages is
        // null.
        return owner.pages == null ? 0 : owner.pages.size();
    }

    /** The page's FragmentInfo id. */
    @Override
    public long getItemId(int position) {
        return ((FragmentInfo) owner.pages.get(position)).id;
    }

    /** A page fragment that shows the desktop page with this position's id. */
    @Override
    public BaseFragment getItem(int position) {
        WidgetEditFragment page = new WidgetEditFragment();
        Bundle args = new Bundle();
        args.putInt("Fragment_ID", ((FragmentInfo) owner.pages.get(position)).id);
        page.setArguments(args);
        return page;
    }

    /**
     * Where the page shown by this fragment is now, so that after a change of the pages list
     * (notifyDataSetChanged) pages keep their fragments and pages no longer in the list go.
     */
    @Override
    public int getItemPosition(Object object) {
        BaseFragment fragment = (BaseFragment) object;
        if (fragment.arguments != null && owner.pages != null) {
            // A missing key reads as 0 from Bundle.getInt.
            int id = fragment.arguments.getInt("Fragment_ID");
            for (int i = 0; i < owner.pages.size(); i++) {
                if (((FragmentInfo) owner.pages.get(i)).id == id) {
                    // The first page with that id wins. For example, ids [MIN_VALUE, 5, 7,
                    // MAX_VALUE] shrinking to [5, 7] moves fragment 5 from index 1 to index 0.
                    return i;
                }
            }
        }
        // Fragments without arguments, or whose id has left the list, are destroyed by the pager.
        return PagerAdapter.POSITION_NONE;
    }
}

/*
 * Keeps one pending transaction across the pager's update cycle: startUpdate checks that the pager
 * has an id, and instantiateItem, destroyItem and setPrimaryItem each add steps to curTransaction,
 * opening it on first use. finishUpdate then commits the transaction and clears it, so the pager
 * must call it after each batch or the steps stay uncommitted. The pager's view id is part of
 * every tag, so two pagers sharing one manager keep their fragments apart.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A ViewPager adapter whose pages are the program's fragments, kept in a fragment manager (a
 * fragment's child manager, or an activity's). Each page's fragment is added under the tag
 * "android:switcher:<pager id>:<item id>" and only detached when its page leaves the pager, so
 * it is found again and reattached when the page comes back. Only the current page's fragment is
 * resumed; the others are held at STARTED.
 *
 * Subclasses give getCount and getItem (a new fragment for a position), and getItemId when the
 * position is not a page's lasting id.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    /** The transaction of the current update, committed in finishUpdate. */
    public BackStackRecord curTransaction;
    /** The fragment of the current page. */
    public BaseFragment currentPrimaryItem;
    /**
     * Set while commitNowAllowingStateLoss runs, so a finishUpdate reached again during that
     * commit queues its transaction instead of committing inside another commit.
     */
    public boolean executingFinishUpdate;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** A new fragment for the page at the position. */
    public abstract BaseFragment getItem(int position);

    /** The lasting id of the page at the position, part of its fragment's tag; the position by default. */
    public long getItemId(int position) {
        return position;
    }

    /** The tag of the page fragment with the given id in the pager with the given view id. */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id goes into every fragment tag, so without a real id the pages could not
        // be found again by tag.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment detached earlier still holds its tag in the manager, so it is reattached
        // rather than rebuilt, and getItem runs only when no fragment has the tag. Example: pager
        // id 7 and position 2 with the default ids give "android:switcher:7:2".
        BaseFragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, name);
        }
        // New or reattached pages start capped at STARTED, and setPrimaryItem later lets the
        // current one reach RESUMED.
        if (fragment != currentPrimaryItem) {
            curTransaction.setMaxLifecycle(fragment, LifecycleState.STARTED);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = (BaseFragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detaching leaves the fragment and its tag in the manager for instantiateItem to find,
        // and dropping the primary reference makes the next setPrimaryItem switch even to this
        // same fragment.
        curTransaction.detach(fragment);
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = (BaseFragment) object;
        // Only a change of page touches the transaction, and the old page is capped back to
        // STARTED in the same transaction that resumes the new one.
        if (fragment != currentPrimaryItem) {
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            if (currentPrimaryItem != null) {
                curTransaction.setMaxLifecycle(currentPrimaryItem, LifecycleState.STARTED);
            }
            curTransaction.setMaxLifecycle(fragment, LifecycleState.RESUMED);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // The pager may ask for an update from inside a transaction; the commit then waits.
            if (!executingFinishUpdate && !fragmentManager.executingActions) {
                try {
                    executingFinishUpdate = true;
                    curTransaction.commitNowAllowingStateLoss();
                } finally {
                    executingFinishUpdate = false;
                }
            } else {
                curTransaction.commitAllowingStateLoss();
            }
            // Cleared in both branches so that the next update opens a fresh transaction.
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view belongs to the fragment whose getView is that very view.
        return ((BaseFragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is kept: saveState returns null and restoreState does nothing.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}

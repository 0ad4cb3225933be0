/*
 * Abstract base for menu popups. Subclasses supply the anchor, offset, gravity and listener
 * setters. This class answers list item clicks by passing the chosen item back to its menu, and it
 * offers a helper that sizes a popup to its widest item. Init and action-view expand or collapse
 * are fixed as no-ops that report nothing handled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements PopupShowable, PopupPresenter, AdapterView.OnItemClickListener {
    public Rect bounds;

    public MenuPopupBase() {
    }

    public abstract void addMenu(MenuCallback menuCallback);

    public abstract void setAnchorView(View view);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int offset);

    @Override
    public final void initForMenu(Context context, MenuCallback menuCallback) {
    }

    @Override
    public final boolean expandItemActionView(MenuEntry menuEntry) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuEntry menuEntry) {
        return false;
    }

    /**
     * Measures each adapter item with unspecified width and height and returns the widest. It
     * returns maxWidth as soon as any item reaches it, and an empty adapter yields 0. For widths
     * 120 and 300 with maxWidth 250, it returns 250 at the second item.
     */
    public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxWidth) {
        FrameLayout frameLayout;
        int maxWidth_ = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = listAdapter.getCount();
        View itemView = null;
        int itemType = 0;
        frameLayout = null;
        for (int i = 0; i < count; i++) {
            int positionType = listAdapter.getItemViewType(i);
            // A view is only passed back to getView for reuse while the view type stays the same;
            // a type change drops it so the adapter makes a matching view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            // The FrameLayout only serves as the parent argument for getView and is created once,
            // on the first item.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            itemView = listAdapter.getView(i, itemView, frameLayout);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth >= maxWidth) {
                return maxWidth;
            }
            if (itemWidth > maxWidth_) {
                maxWidth_ = itemWidth;
            }
        }
        return maxWidth_;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter listAdapter = (ListAdapter) parent.getAdapter();
        MenuListAdapter menuAdapter;
        // When the list has header or footer views, the adapter is wrapped, so the menu adapter is
        // taken from inside it. The item is still looked up through the outer adapter, whose
        // positions include the headers.
        if (listAdapter instanceof HeaderViewListAdapter) {
            menuAdapter = (MenuListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            menuAdapter = (MenuListAdapter) listAdapter;
        }
        menuAdapter.menu.performItemAction((MenuItem) listAdapter.getItem(position), this, !(this instanceof CascadingPopup) ? 0 : 4);
    }
}

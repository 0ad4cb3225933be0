/*
 * Adapts a menu's items to list rows, leaving out one item: the item held in menu.G.
 * findCheckedItem records that item's index, and getItem and getCount both shift around it. When
 * includeHidden is set, rows come from menu.u after calling menu.i(); otherwise they come from
 * menu.l(). notifyDataSetChanged recomputes the skipped index before the list refreshes, so the
 * count and the items stay in step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuListAdapter extends BaseAdapter {
    public final zn1 menu;
    public final boolean includeHidden;
    public final LayoutInflater inflater;
    public int checkedPosition = -1;

    public final int itemLayoutRes;
    public boolean forceShowIcon;


    /**
     * Searches menu.u for the item identical to menu.G and stores its index. It stores -1 when
     * menu.G is null or is not in the list.
     */
    public final void findCheckedItem() {
        co1 checkedItem = this.menu.G;
        if (checkedItem != null) {
            this.menu.i();
            ArrayList<co1> items = this.menu.u;
            int checkedPosition = items.size();

            for (int i = 0; i < checkedPosition; ++i) {
                co1 item = (co1) items.get(i);
                if (item == checkedItem) {
                    this.checkedPosition = i;
                    return;
                }
            }
        }

        this.checkedPosition = -1;
    }

    public final co1 getItem(int position) {
        ArrayList items;
        if (this.includeHidden) {
            this.menu.i();
            items = this.menu.u;
        } else {
            items = this.menu.l();
        }

        int checked = this.checkedPosition;
        // Positions at or after the skipped index move up by one. With checkedPosition 2,
        // positions 0 and 1 stay 0 and 1, and position 2 reads item 3.
        if (checked >= 0 && position >= checked) {
            return (co1) items.get(position + 1);
        } else {
            return (co1) items.get(position);
        }
    }

    public int getCount() {
        ArrayList items;
        if (this.includeHidden) {
            this.menu.i();
            items = this.menu.u;
        } else {
            items = this.menu.l();
        }

        // Gives one row fewer while an item is skipped, so 5 items with one skipped give 4 rows.
        return this.checkedPosition < 0 ? items.size() : items.size() - 1;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayoutRes, parent, false);
        }

        int groupId = this.getItem(position).m;
        // The first row compares with itself, so it never gets a divider. Later rows get one only
        // when dividers are enabled and their group differs from the row above.
        int groupIdPrevious = position - 1 >= 0 ? this.getItem(position - 1).m : groupId;
        ListMenuItemView listMenuItemView = (ListMenuItemView) convertView;
        boolean dividersEnabled = this.menu.m();
        listMenuItemView.setGroupDividerEnabled(dividersEnabled && groupId != groupIdPrevious);
        qo1 itemView = (qo1) convertView;

        boolean showIcon = forceShowIcon;
        if (showIcon) {
            listMenuItemView.setForceShowIcon(true);
        }

        itemView.c(this.getItem(position));

        return convertView;
    }

    /**
     * Recomputes the skipped index first, so getCount and getItem match the menu's current items.
     */
    public void notifyDataSetChanged() {
        this.findCheckedItem();
        super.notifyDataSetChanged();
    }

    public MenuListAdapter(zn1 menu, LayoutInflater inflater, boolean includeHidden, int itemLayoutRes) {
        this.includeHidden = includeHidden;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        this.findCheckedItem();
    }
}

/*
 * Adapter for the applications menu grid. In the menu's appsHidden mode the items are the whole
 * cached app list; otherwise they are a fresh list holding only apps flagged visible. Binding sets
 * the label and icon. It then tints a selection marker red or gray in menu modes 4 and 5, and a
 * visibility marker gray or blue in appsHidden mode. Item views are inflated with a card color
 * derived from the saved wallpaper color and margins from the menu's gridMargin. Filtering is
 * handed to AppListFilter.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public final class AppsMenuAdapter extends BaseAdapter implements Filterable {
    public final applications_menu menu;
    /**
     * In appsHidden mode this is the same list object as applications_menu.cachedApps, so changes
     * to either one show in both.
     */
    public ArrayList items;

    public AppsMenuAdapter(applications_menu menu) {
        this.menu = menu;
        if (menu.appsHidden) {
            this.items = applications_menu.cachedApps;
            return;
        }
        this.items = collectVisibleItems();
    }

    /**
     * Copies the cached apps in their order, skipping those whose visible flag is false. For
     * example, cache [A visible, B hidden, C visible] gives [A, C]; an empty cache gives an empty
     * list.
     */
    public static ArrayList collectVisibleItems() {
        int i;
        AppInfo app;
        final ArrayList<AppInfo> visible = new ArrayList<AppInfo>();
        if (!applications_menu.cachedApps.isEmpty()) {
            final ArrayList cachedApps = applications_menu.cachedApps;
            i = 0;
            for (final int size = cachedApps.size(); i < size; ++i) {
                app = (AppInfo) cachedApps.get(i);
                if (app.visible) {
                    visible.add(app);
                }
            }
        }
        return visible;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final ViewHolderBase viewHolderBase, int position) {
        final ApplicationViewHolder holder = (ApplicationViewHolder)viewHolderBase;
        final AppInfo app = (AppInfo)this.items.get(position);
        final TextView label = holder.label;
        final ImageView actionIcon = holder.actionIcon;
        final ImageView icon = holder.icon;
        label.setText(app.label);
        holder.recIcon.setImageDrawable(app.icon);
        final applications_menu menu = this.menu;
        final int menuMode = menu.menuMode;
        // Mode 4 matches a selection by package name alone. Mode 5 matches "package:class", for
        // example "pkg:pkg.Main", so two activities of one package can be selected separately.
        if (menuMode == 4) {
            icon.setVisibility(View.VISIBLE);
            if (menu.selectedPackages.contains(app.packageName)) {
                // -65536 is 0xFFFF0000, opaque red, used for a selected app; unselected apps are
                // gray.
                icon.setColorFilter(-65536);
            }
            else {
                icon.setColorFilter(Color.GRAY);
            }
        }
        else if (menuMode == 5) {
            icon.setVisibility(View.VISIBLE);
            final StringBuilder sb = new StringBuilder();
            sb.append(app.packageName);
            sb.append(":");
            sb.append(app.className);
            if (menu.selectedPackages.contains(sb.toString())) {
                icon.setColorFilter(-65536);
            }
            else {
                icon.setColorFilter(Color.GRAY);
            }
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's layout space in the other modes.
            icon.setVisibility(View.INVISIBLE);
        }
        if (menu.appsHidden) {
            actionIcon.setVisibility(View.VISIBLE);
            // Gray marks an app already visible and blue marks a hidden one.
            if (((AppInfo)this.items.get(position)).visible) {
                actionIcon.setColorFilter(Color.GRAY);
            }
            else {
                actionIcon.setColorFilter(Color.BLUE);
            }
        }
        else {
            actionIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final Filter getFilter() {
        // Builds a new filter on every call, passing this adapter and 0.
        return new AppListFilter(this, 0);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.applications_item, viewGroup, false);
        // Reads the saved wallpaper color from "widget_pref" (0 if unset) and adjusts it through
        // ButtonStyler.adjustColor with 20 and 10 before tinting the card.
        final int color = ButtonStyler.adjustColor(viewGroup.getContext().getSharedPreferences("widget_pref", 0).getInt("color_wallpaper_Color", 0), 20, 10, viewGroup.getContext());
        ((CardView)itemView.findViewById(R.id.card_logo)).setCardBackgroundColor(color);
        final ViewGroup.MarginLayoutParams gridLayoutParams = (ViewGroup.MarginLayoutParams)itemView.findViewById(R.id.application_button).getLayoutParams();
        final int gridMargin = this.menu.gridMargin;
        gridLayoutParams.setMargins(gridMargin, gridMargin, gridMargin, gridMargin);
        return new ApplicationViewHolder(this, itemView);
    }
}

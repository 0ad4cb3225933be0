/*
 * Drives five different lists from one adapter, chosen once by viewType: 0 shows logo images, 1
 * design-panel entries plus trailing action cells, 2 live-wallpaper banners, 3 search suggestions,
 * and any other value wallpaper images. getItemCount, onCreateViewHolder and onBindViewHolder all
 * switch on the same field, so the holder class created for a type is the one the binding code
 * casts to. data is the object whose list supplies counts and entries. items is either the
 * lifecycle owner passed to Glide or, for type 3, the ArrayList of suggestions itself.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Logo_Logo;
import com.yandex.mapkit.search.SuggestItem;

import java.io.File;
import java.util.ArrayList;

public final class ItemAdapter extends AdapterBase {
    /**
     * Fixed for the adapter's lifetime; it selects the data source, layout and binding for every
     * row.
     */
    public final int viewType;
    public final Object data;
    public final Object items;

    public ItemAdapter(Object data, int viewType, Object items) {
        this.viewType = viewType;
        this.data = data;
        this.items = items;
    }

    /**
     * Builds a type 3 adapter with an empty suggestion list. Rows appear only once entries are
     * added to items, since getItemCount reads its size directly.
     */
    public ItemAdapter(LayoutChangeListener data) {
        this.viewType = 3;
        this.items = new ArrayList();
        this.data = data;
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0: return ((Setting_Logo_Logo) data).logoItems.size();
            case 1:
                DesignPanelFragment panel = (DesignPanelFragment) data;
                // When designs are not loaded, two extra cells follow the entries (delete and
                // add); otherwise one (delete). Example: 3 entries, not loaded, gives 5 cells:
                // positions 0–2 are entries, 3 is delete, 4 is add. Once loaded it gives 4 cells
                // and the add cell is never bound.
                return panel.designsLoaded ? panel.items.size() + 1 : panel.items.size() + 2;
            case 2: return ((WallpaperListFragment) data).wallpapers.size();
            case 3: return ((ArrayList) items).size();
            default: return ((WallpaperImageFragment) data).images.size();
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolder, int position) {
        switch (viewType) {
            case 0:
                LogoIconViewHolder holder = (LogoIconViewHolder) viewHolder;
                ImageView imageView = holder.imageView;

                // A null entry shows the no-internet image. Otherwise the first string of the
                // StringPair is loaded, with a loading placeholder and the same no-internet image
                // on error. Here items serves as the Glide lifecycle owner.
                Object logoItem = ((Setting_Logo_Logo) data).logoItems.get(position);
                if (logoItem == null) {
                    com.bumptech.glide.Glide.with((Setting_Logo_Logo) items).load(R.drawable.no_internet)
                            .apply(new com.bumptech.glide.request.RequestOptions().centerInside()
                                    .placeholder(R.drawable.ic_loading).error(R.drawable.no_internet))
                            .into(imageView);
                } else {
                    com.bumptech.glide.Glide.with((Setting_Logo_Logo) items).load(((StringPair) ((Setting_Logo_Logo) data).logoItems.get(position)).first)
                            .apply(new com.bumptech.glide.request.RequestOptions().centerInside()
                                    .placeholder(R.drawable.ic_loading).error(R.drawable.no_internet))
                            .into(imageView);
                }
                break;
            case 1:
                DesignItemViewHolder holder1 = (DesignItemViewHolder) viewHolder;
                DesignPanelFragment panel = (DesignPanelFragment) items;
                View view = holder1.uncheckedMark;
                AppCompatImageView imageView1 = holder1.icon;
                View view1 = holder1.checkedMark;
                // Disk caching is turned off for every icon load in this panel, so none is written
                // to Glide's disk cache.
                DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;
                final int add = R.drawable.add;
                final int delete = R.drawable.ic_delete;

                // The cell at entries-count plus one is the add button. It is reachable only while
                // designs are not loaded, because only then does getItemCount include it. Both
                // marks are hidden and long-click is cleared.
                if (position == ((DesignPanelFragment) data).items.size() + 1) {
                    view1.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    Glide.with(imageView1).load(add)
                            .apply(new ImageRequestOptions().diskCacheStrategy(cacheStrategy))
                            .into(imageView1);
                    imageView1.setOnClickListener(new IconPackClickListener(this, 0));
                    imageView1.setOnLongClickListener(null);

                } else if (position == ((DesignPanelFragment) data).items.size()) {
                    // The cell right after the entries is the delete button. The only difference
                    // between the two branches is the click listener kind: 1 while designs are
                    // loaded, 2 otherwise.
                    view1.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    if (((DesignPanelFragment) data).designsLoaded) {
                        Glide.with(imageView1).load(delete)
                                .apply(new ImageRequestOptions().diskCacheStrategy(cacheStrategy))
                                .into(imageView1);
                        imageView1.setOnClickListener(new IconPackClickListener(this, 1));
                        imageView1.setOnLongClickListener(null);

                    } else {
                        Glide.with(imageView1).load(delete)
                                .apply(new ImageRequestOptions().diskCacheStrategy(cacheStrategy))
                                .into(imageView1);
                        imageView1.setOnClickListener(new IconPackClickListener(this, 2));
                        imageView1.setOnLongClickListener(null);
                    }
                } else {
                    // Each entry's major value picks how its icon is loaded. A value outside 1–4
                    // matches no case and leaves the holder's views and listeners as they were.
                    VersionKey item = ((DesignPanelFragment) data).items.get(position);
                    switch (item.major) {
                        case 1:
                            Glide.with(imageView1).load(item.minor)
                                    .apply(new ImageRequestOptions().diskCacheStrategy(cacheStrategy))
                                    .into(imageView1);
                            view1.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            // In loaded mode, entries other than files get no listeners. Otherwise
                            // lastCode picks the gesture: non-zero gives a click listener and zero
                            // a long-click listener. Both carry this position and a kind: 2 for
                            // major 1, 3 for major 2, 0 for major 3, 1 for major 4. Each branch
                            // sets both listeners explicitly because holders are reused and would
                            // otherwise keep a listener from an earlier row.
                            if (((DesignPanelFragment) data).designsLoaded) {
                                imageView1.setOnClickListener(null);
                                imageView1.setOnLongClickListener(null);
                            } else {
                                if (SaveLoad_Service.lastCode != 0) {
                                    imageView1.setOnClickListener(new ColorClickListener(this, position, 2));
                                    imageView1.setOnLongClickListener(null);
                                } else {
                                    imageView1.setOnClickListener(null);
                                    imageView1.setOnLongClickListener(new ItemLongClickListener(this, position, 2));
                                }
                            }
                            break;
                        case 2:
                            // Builds an android.resource URI with the app package as authority and
                            // the entry name as path.
                            Uri resourceUri = new Uri.Builder().scheme("android.resource").authority(MyMethods.appPackage).path(item.name).build();
                            Glide.with(imageView1).load(resourceUri)
                                    .apply(new ImageRequestOptions().diskCacheStrategy(cacheStrategy))
                                    .into(imageView1);
                            view1.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            if (((DesignPanelFragment) data).designsLoaded) {
                                imageView1.setOnClickListener(null);
                                imageView1.setOnLongClickListener(null);
                            } else {
                                if (SaveLoad_Service.lastCode != 0) {
                                    imageView1.setOnClickListener(new ColorClickListener(this, position, 3));
                                    imageView1.setOnLongClickListener(null);
                                } else {
                                    imageView1.setOnClickListener(null);
                                    imageView1.setOnLongClickListener(new ItemLongClickListener(this, position, 3));
                                }
                            }
                            break;
                        case 3:
                            Glide.with(imageView1).load(new File(item.name))
                                    .apply(new ImageRequestOptions().diskCacheStrategy(cacheStrategy))
                                    .into(imageView1);
                            // Only file entries take part in selection. In loaded mode the checked
                            // mark shows when extraItems contains the file path, and the unchecked
                            // mark otherwise. A SelectionClickListener receives the entry, holder
                            // and position.
                            if (((DesignPanelFragment) data).designsLoaded) {
                                if (((DesignPanelFragment) data).extraItems.contains(item.name)) {
                                    view1.setVisibility(View.VISIBLE);
                                    view.setVisibility(View.GONE);
                                } else {
                                    view1.setVisibility(View.GONE);
                                    view.setVisibility(View.VISIBLE);
                                }
                                imageView1.setOnClickListener(new SelectionClickListener(this, item, holder1, position));
                                imageView1.setOnLongClickListener(null);
                            } else {
                                view1.setVisibility(View.GONE);
                                view.setVisibility(View.GONE);
                                if (SaveLoad_Service.lastCode != 0) {
                                    imageView1.setOnClickListener(new ColorClickListener(this, position, 0));
                                    imageView1.setOnLongClickListener(null);
                                } else {
                                    imageView1.setOnClickListener(null);
                                    imageView1.setOnLongClickListener(new ItemLongClickListener(this, position, 0));
                                }
                            }
                            break;
                        case 4:
                            String str = item.name;
                            Speed_Activity speed_act = ((DesignPanelFragment) data).activity;
                            AnimationDrawable current = null;
                            if (str != null) {
                                // Order matters: a name containing "Speedometer" also contains
                                // "Speed", so it must be tested first. A null name leaves current
                                // null, which clears the image.
                                if (str.contains("Speedometer")) {
                                    current = new SpeedBitmapAnimator(speed_act, str);
                                } else if (str.contains("Speed")) {
                                    current = new ScrollAnimator(speed_act, str);
                                } else if (str.contains("Visualizer")) {
                                    current = new VisualizerDrawable(speed_act, str);
                                } else {
                                    Log.i("createAnimationDrawable", "createAnimationDrawable else");
                                    current = new DefaultAnimationDrawable(speed_act, str);
                                }
                            }
                            // The drawable is started here and stopped in onViewRecycled, so
                            // animations don't keep running on holders that have left the list.
                            if (current != null) current.start();
                            imageView1.setImageDrawable(current);
                            view1.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            if (((DesignPanelFragment) data).designsLoaded) {
                                imageView1.setOnClickListener(null);
                                imageView1.setOnLongClickListener(null);
                            } else {
                                if (SaveLoad_Service.lastCode != 0) {
                                    imageView1.setOnClickListener(new ColorClickListener(this, position, 1));
                                    imageView1.setOnLongClickListener(null);
                                } else {
                                    imageView1.setOnClickListener(null);
                                    imageView1.setOnLongClickListener(new ItemLongClickListener(this, position, 1));
                                }
                            }
                            break;
                    }
                }
                break;
            case 2:
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;
                BaseFragment fragment = (WallpaperListFragment) items;
                RequestManager requestManager = Glide.with(fragment.getHostContext());
                ImageView imageView2 = previewViewHolder.preview;
                // Clearing the view first cancels any load still pending from the row this holder
                // showed before, so an older banner can't land in it.
                requestManager.clear(imageView2);
                Uri.Builder builder = new Uri.Builder().scheme("android.resource");
                WallpaperListFragment listFragment = (WallpaperListFragment) data;
                // The URI takes the wallpaper's package name as authority and its banner resource
                // value as path, both read from the ResolveInfo's service info.
                Uri uri = builder.authority(((ResolveInfo) listFragment.wallpapers.get(position)).serviceInfo.applicationInfo.packageName)
                        .path(String.valueOf(((ResolveInfo) listFragment.wallpapers.get(position)).serviceInfo.getBannerResource()))
                        .build();
                requestManager.load(uri)
                        .apply(new ImageRequestOptions().centerCrop().placeholder(R.drawable.car)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate())
                        .into(imageView2);

                break;
            case 3:
                // The suggestion's display text fills the row, and a ButtonClickListener of kind 2
                // receives the SuggestItem on click.
                SuggestItem suggestItem = ((ArrayList<SuggestItem>) items).get(position);
                SuggestViewHolder suggestHolder = (SuggestViewHolder) viewHolder;
                suggestHolder.text.setText(suggestItem.getDisplayText());
                suggestHolder.itemView.setOnClickListener(new ButtonClickListener(this, 2, suggestItem));
                break;
            default:
                WallpaperImageFragment owner = (WallpaperImageFragment) items;
                WallpaperImageFragment source = (WallpaperImageFragment) data;
                ImageView imageView3 = ((WallpaperImageViewHolder) viewHolder).image;
                // Titles "gallery" and "color" are special: the first shows the gallery drawable,
                // the second a solid ColorDrawable whose colour is the entry's count. Other
                // entries load count directly when the app package equals the ThemeChoes string,
                // and otherwise through an android.resource URI with count as path.
                String string = ((TextEntry) source.images.get(position)).title;
                if (string.equals("gallery")) {
                    Glide.with(imageView3).load(R.drawable.gallery)
                            .apply(new ImageRequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView3);
                } else if (string.equals("color")) {
                    imageView3.setImageDrawable(new ColorDrawable(((TextEntry) source.images.get(position)).count));
                } else if (MyMethods.appPackage.equals(source.requireContext().getString(R.string.ThemeChoes))) {
                    Glide.with(imageView3).load(((TextEntry) source.images.get(position)).count)
                            .apply(new ImageRequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView3);
                } else {
                    Uri imageUri = new Uri.Builder().scheme("android.resource").authority(MyMethods.appPackage)
                            .path(String.valueOf(((TextEntry) source.images.get(position)).count)).build();
                    Glide.with(imageView3).load(imageUri)
                            .apply(new ImageRequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView3);
                }

                break;
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The viewType parameter is ignored and the adapter-wide field picks the layout, so all
        // rows of one adapter share one holder class.
        switch (this.viewType) {
            // Logo cards take their background colour from ButtonStyler, using the "widget_pref"
            // shared preferences.
            case 0: itemView = StringFormat.inflate(parent, R.layout.item_all_logo, parent, false);
                ((CardView) itemView.findViewById(R.id.card_logo)).setCardBackgroundColor(ButtonStyler.getCardColor(parent.getContext().getSharedPreferences("widget_pref", 0), parent.getContext()));
                return new LogoIconViewHolder(this, itemView);
            case 1:
                itemView = StringFormat.inflate(parent, R.layout.design_panel_item, parent, false);
                return new DesignItemViewHolder(itemView);
            case 2:
                itemView =  StringFormat.inflate(parent, R.layout.edit_lw_android_item, parent, false);
                return new PreviewViewHolder(this, itemView);
            case 3:
                itemView = StringFormat.inflate(parent, R.layout.item_suggest, parent, false);
                // The suggestion holder's text view is looked up and assigned after construction,
                // before the holder is returned.
                SuggestViewHolder suggestViewHolder = new SuggestViewHolder(itemView);
                suggestViewHolder.text = (TextView) itemView.findViewById(R.id.textSuggest);
                return suggestViewHolder;
            default:
                itemView = (View) StringFormat.inflate(parent, R.layout.edit_image_walpaper_item, parent, false);
                return new WallpaperImageViewHolder(this, itemView);
        }
    }

    @Override
    public void onViewRecycled(ViewHolderBase holder) {
        switch (viewType) {
            case 1:
                // Design-panel holders may hold an AnimationDrawable from a major 4 entry.
                // Stopping it here matches the start in onBindViewHolder.
                Drawable drawable = ((DesignItemViewHolder) holder).icon.getDrawable();
                if (drawable instanceof AnimationDrawable)
                    ((AnimationDrawable)drawable).stop();
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolderBase holder) {
        switch (viewType) {
            case 2:
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolderBase holder) {
        switch (viewType) {
            case 2:
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
                break;
        }
    }
}

/*
 * Binds a dozen different list screens through one adapter class, with every method switching on
 * the viewType given at construction. The count comes from the matching host list in data,
 * onCreateViewHolder inflates that screen's layout, and onBindViewHolder casts holder and host
 * back to the same types to fill the row. Any viewType outside 0–10 falls to the default branch,
 * which treats data as a WidgetEditFragment2. Several branches move a shared view from the host's
 * list into the row frame, detaching it from any previous parent first. They size the frame with a
 * ConstraintLayout dimensionRatio taken from the matching panel on the desktop.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.AnimationImageView;
import com.talvotro.motorcar.app_menu.dialog_shortcut;
import com.talvotro.motorcar.choesPlayer;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack;

import java.util.ArrayList;

/**
 * One adapter class shared by several screens; viewType selects which host object
 * backs the list and which item layout is used.
 */
public final class MultiTypeAdapter extends BaseAdapter {
    /**
     * Fixed selector for every switch below. data must be of the host type this value expects, or
     * the casts throw ClassCastException.
     */
    public final int viewType;
    /**
     * Host screen or object whose list backs the rows. It is kept as Object and cast on each use.
     */
    public final Object data;

    public MultiTypeAdapter(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    /**
     * Returns the size of the host list for viewType. Nothing is null-checked, so that list must
     * exist before the adapter is first asked for a count.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return ((Choes_icon_for_iconPack) this.data).icons.size();
            case 1:
                return ((IconPackDialog) this.data).packItems.size();
            case 2:
                return ((FolderChoiceFragment) this.data).items.size();
            case 3:
                return ((BackupListFragment) this.data).backupPaths.size();
            case 4:
                return ((choesPlayer) this.data).playerList.size();
            case 5:
                return ((SpeedPreviewFragment) this.data).items.size();
            case 6:
                return ((DiagnosticFragment) this.data).items.size();
            case 7:
                return ((dialog_shortcut) this.data).items.size();
            case 8:
                return ((ElementEditFragment) this.data).previewViews.size();
            case 9:
                return ((WallpaperAdapter) this.data).items.size();
            case 10:
                return ((BackgroundFragment) this.data).previewLayouts.size();
            default:
                return ((WidgetEditFragment2) this.data).layouts.size();
        }
    }

    @Override
    public int getItemViewType(int i) {
        int type = this.viewType;
        // Starts at 1 and drops to 0 when the flag is false, so cases 2 and 4 only ever yield 0 or
        // 1.
        int result = 1;
        Object obj = this.data;
        switch (type) {
            case 2:
                // A folder row whose entry is dirty gets type 1, which onCreateViewHolder inflates
                // as the variant with an edit field. Every other row gets type 0, the checkbox
                // layout.
                if (!((PreferenceState) ((FolderChoiceFragment) obj).items.get(i)).dirty) {
                    result = 0;
                }
                return result;
            case 4:
                // Depends only on the host flag, never on position, so all player rows share one
                // type: 1 while showInvisible is set, 0 otherwise. Flipping the flag changes the
                // type, so the rows are then bound to holders created for the new type.
                if (!((choesPlayer) obj).showInvisible) {
                    result = 0;
                }
                return result;
            default:
                return super.getItemViewType(i);
        }
    }

    /**
     * Fills the row at position i. The holder must have been created by onCreateViewHolder under
     * the same viewType, because each branch casts it to that branch's holder class.
     */
    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, final int i) {
        int type = this.viewType;
        Object obj = this.data;
        switch (type) {
            case 0:
                AllIconsViewHolder iconHolder = (AllIconsViewHolder) viewHolderBase;
                final Choes_icon_for_iconPack iconPackActivity = (Choes_icon_for_iconPack) obj;
                RequestManager requests = Glide.with(iconPackActivity);
                ImageView imageView = iconHolder.icon;
                // Cancels any Glide load still targeting this recycled ImageView, so a late result
                // for an earlier position cannot overwrite this row.
                requests.clear(imageView);
                if (i != 0) {
                    // android.resource://<pack>/drawable/<name>: Glide looks the drawable up by
                    // type and name in the icon pack.
                    Uri build = new Uri.Builder().scheme("android.resource").authority(iconPackActivity.iconPackPackage).path("drawable/" + ((IconEntry) iconPackActivity.icons.get(i)).drawableName).build();
                    // Shows ic_loading until the pack drawable arrives and scales it with
                    // fitCenter; AUTOMATIC lets Glide choose what to keep in its disk cache.
                    requests.load(build)
                            .apply(new RequestOptions().fitCenter().placeholder(R.drawable.ic_loading).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(imageView);
                    return;
                }
                // The first entry shows the app's own launcher icon.
                PackageManager packageManager = iconPackActivity.getPackageManager();
                Intent create = MessageBuilder.create("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                // appPackage is a ComponentName string of the form ComponentInfo{pkg/cls}.
                // Stripping the wrapper and splitting on '/' gives ["a.b", "a.b.Main"] for
                // ComponentInfo{a.b/a.b.Main}. A string without '/' leaves no split[1] and throws
                // ArrayIndexOutOfBoundsException.
                String[] split = iconPackActivity.appPackage.replace("ComponentInfo{", "").replace("}", "").split("/");
                create.setComponent(new ComponentName(split[0], split[1]));
                // resolveActivity returns null when nothing matches, and the row is then left
                // without an icon.
                ResolveInfo resolveInfo = packageManager.resolveActivity(create, 0);
                imageView.setImageDrawable(resolveInfo != null ? resolveInfo.activityInfo.loadIcon(packageManager) : null);
                return;
            case 1:
                IconPackViewHolder packHolder = (IconPackViewHolder) viewHolderBase;
                // Each row mirrors one AppIconInfo: its icon, its label, and its enabled flag as
                // the checkbox state.
                ArrayList packItems = ((IconPackDialog) obj).packItems;
                packHolder.icon.setImageDrawable(((AppIconInfo) packItems.get(i)).icon);
                packHolder.label.setText(((AppIconInfo) packItems.get(i)).label);
                packHolder.checkBox.setChecked(((AppIconInfo) packItems.get(i)).enabled);
                return;
            case 2:
                FolderViewHolder folderHolder = (FolderViewHolder) viewHolderBase;
                FolderChoiceFragment folderFragment = (FolderChoiceFragment) obj;
                // Branches on the type the holder was created with, so the views touched always
                // exist in the inflated layout. Type 0 has a checkbox and type 1 an edit field.
                int holderType = folderHolder.getItemViewType();
                CheckBox checkBox = folderHolder.checkBox;
                if (holderType == 0) {
                    checkBox.setChecked(((PreferenceState) folderFragment.items.get(i)).flag);
                    checkBox.setText(((PreferenceState) folderFragment.items.get(i)).value);
                    return;
                } else if (holderType == 1) {
                    folderHolder.editText.setText(((PreferenceState) folderFragment.items.get(i)).value);
                    return;
                } else {
                    return;
                }
            case 3:
                LoadBdViewHolder backupHolder = (LoadBdViewHolder) viewHolderBase;
                String str = (String) ((BackupListFragment) obj).backupPaths.get(i);
                TextView textView = backupHolder.loadBdText;
                // Shows the 17 characters that end one before the last character of the path. A
                // 30-character path shows indices 12 to 28. A path shorter than 18 characters
                // makes the start index negative and throws StringIndexOutOfBoundsException.
                String substring = str.substring(str.length() - 18, str.length() - 1);
                textView.setText(substring);
                return;
            case 4:
                choesPlayer choesplayer = (choesPlayer) obj;
                PlayerListAdapter playerHolder = (PlayerListAdapter) viewHolderBase;
                AppEntry appEntry = (AppEntry) choesplayer.playerList.get(i);
                playerHolder.icon.setImageDrawable(appEntry.icon);
                playerHolder.label.setText(appEntry.label);
                // The mark's color filter is cleared for visible players and set to a fixed color
                // for hidden ones. Both cases are set because a recycled holder keeps its previous
                // filter.
                if (appEntry.visible) {
                    playerHolder.mark.setColorFilter((ColorFilter) null);
                } else {
                    playerHolder.mark.setColorFilter(-65536);
                }
                // With controlActive off, only the row whose package equals playApp is
                // highlighted. With it on, only the row whose packageName is the literal
                // "active_player" is highlighted. Every other row is reset to 0 so a recycled
                // label loses an old highlight.
                if (!choesplayer.controlActive) {
                    if (appEntry.packageName.equals(choesplayer.playApp)) {
                        playerHolder.label.setBackgroundColor(1342177280);
                        return;
                    } else {
                        playerHolder.label.setBackgroundColor(0);
                        return;
                    }
                } else if (appEntry.packageName.equals("active_player")) {
                    playerHolder.label.setBackgroundColor(1342177280);
                    return;
                } else {
                    playerHolder.label.setBackgroundColor(0);
                    return;
                }
            case 5:
                WidgetViewHolder widgetHolder = (WidgetViewHolder) viewHolderBase;
                SpeedPreviewFragment previewFragment = (SpeedPreviewFragment) obj;
                // The ConstraintLayout stored in the PreviewItem is itself moved into this row
                // rather than copied.
                ConstraintLayout widget = ((PreviewItem) previewFragment.items.get(i)).view;
                FrameLayout itemBase = widgetHolder.itemBase;
                final TextView textView2 = widgetHolder.itemText;
                // A recycled frame may still hold another position's widget; clearing it first
                // keeps exactly one widget per row.
                itemBase.removeAllViews();
                View view = null;
                // Keeps the last child that is not a Guideline, not the first. If its
                // dimensionRatio is set, it is copied onto the frame so the preview keeps the
                // widget's proportions.
                for (int index = 0; index < widget.getChildCount(); index++) {
                    if (!(widget.getChildAt(index) instanceof Guideline)) {
                        view = widget.getChildAt(index);
                    }
                }
                if (view != null) {
                    // Assumes the child's layout params are ConstraintLayout.LayoutParams, which
                    // holds for children of the ConstraintLayout above; another type would throw
                    // ClassCastException.
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    if (constraintParams.dimensionRatio != null) {
                        ((ConstraintLayout.LayoutParams) itemBase.getLayoutParams()).dimensionRatio = constraintParams.dimensionRatio;
                    }
                }
                // A View can have only one parent, and addView throws IllegalStateException while
                // the widget is still attached elsewhere, for example to the row it was bound to
                // before.
                if (widget.getParent() != null) {
                    ((ViewGroup) widget.getParent()).removeView(widget);
                }
                itemBase.addView(widget);
                textView2.setTag(Integer.valueOf(i));
                textView2.setText(((PreviewItem) previewFragment.items.get(i)).label);
                return;
            case 6:
                ((DiagnosticViewHolder) viewHolderBase).errorView.setText((CharSequence) ((DiagnosticFragment) obj).items.get(i));
                return;
            case 7:
                final dialog_shortcut dialog_shortcut = (dialog_shortcut) obj;
                ShortcutViewHolder shortcutHolder = (ShortcutViewHolder) viewHolderBase;
                final AppInfo appInfo = (AppInfo) dialog_shortcut.items.get(i);
                final View selectedMark = shortcutHolder.selectedMark;
                String str2 = dialog_shortcut.shortcutName;
                // The literal string "null" as shortcutName selects the entry whose shortLabel is
                // null. Otherwise the entry whose shortLabel equals the name is marked. Unmarked
                // rows use INVISIBLE (4), not GONE (8), so the mark still takes its space and the
                // row layout does not shift.
                if (str2.equals("null") && appInfo.shortLabel == null) {
                    selectedMark.setVisibility(0);
                } else if (str2 != null && str2.equals(appInfo.shortLabel)) {
                    selectedMark.setVisibility(0);
                } else {
                    selectedMark.setVisibility(4);
                }
                shortcutHolder.icon.setImageDrawable(appInfo.icon);
                shortcutHolder.label.setText(appInfo.label);
                return;
            case 8:
                ElementViewHolder elementHolder = (ElementViewHolder) viewHolderBase;
                ElementEditFragment elementFragment = (ElementEditFragment) obj;
                FrameLayout frameLayout = elementHolder.itemFrame;
                ArrayList arrayList = elementFragment.previewViews;
                View view2 = (View) arrayList.get(i);
                View view3 = elementHolder.replaceButton;
                frameLayout.removeAllViews();
                // Every preview view must carry an Integer under WIDGET_ID, or the unboxing fails.
                // A value of 0 skips the pendingFavorites lookup below and falls back to a fixed
                // ratio.
                int intValue = ((Integer) ((View) arrayList.get(i)).getTag(R.id.WIDGET_ID)).intValue();
                // In portrait (orientation 1), the remove and replace buttons show only on the row
                // whose id equals SaveLoad_Service.loadCounter. In landscape, their visibility is
                // left as the holder had it.
                if (elementFragment.getResources().getConfiguration().orientation == 1) {
                    View view4 = elementHolder.removeButton;
                    if (SaveLoad_Service.loadCounter == intValue) {
                        view4.setVisibility(0);
                        view3.setVisibility(0);
                    } else {
                        view4.setVisibility(8);
                        view3.setVisibility(8);
                    }
                }
                if (((Integer) view2.getTag(R.id.WIDGET_ID)).intValue() != 0) {
                    Integer num = (Integer) view2.getTag(R.id.WIDGET_ID);
                    // Finds the widget's live view inside desktop_panel through the viewId stored
                    // for this id, so the preview frame can match its on-screen shape.
                    View findViewById = ((FrameLayout) elementFragment.activity.findViewById(R.id.desktop_panel)).findViewById(((WidgetElement) SaveLoad_Service.pendingFavorites.get(num)).viewId);
                    if (findViewById != null) {
                        ConstraintLayout.LayoutParams constraintParams2 = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                        int width = findViewById.getWidth();
                        int height = findViewById.getHeight();
                        // Clamps the ratio. A view taller than wide gets 1:1, one wider than 1.5
                        // times its height gets 1.5:1, and anything else keeps its exact size.
                        // 100×200 gives "1:1", 400×200 gives "1.5:1" (400 > 300), and 300×250
                        // gives "300:250". A view not yet laid out reports 0×0 and gives "0:0".
                        if (width < height) {
                            constraintParams2.dimensionRatio = "1:1";
                        } else if (width > height * 1.5d) {
                            constraintParams2.dimensionRatio = "1.5:1";
                        } else {
                            constraintParams2.dimensionRatio = width + ":" + height;
                        }
                    }
                } else {
                    // Without a widget, the frame is 2:1 in landscape (orientation 2) and square
                    // in any other orientation.
                    int orientation = elementFragment.getResources().getConfiguration().orientation;
                    ConstraintLayout.LayoutParams constraintParams3 = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
                    if (orientation == 2) {
                        constraintParams3.dimensionRatio = "2:1";
                    } else {
                        constraintParams3.dimensionRatio = "1:1";
                    }
                }
                // Detaches the preview from its previous row before adding it here, since a view
                // may have only one parent.
                if (view2.getParent() != null) {
                    ((ViewGroup) view2.getParent()).removeView(view2);
                }
                frameLayout.addView(view2);
                return;
            case 9:
                WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) viewHolderBase;
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) obj;
                AnimationImageView animationImageView = wallpaperHolder.preview;
                // An entry whose action is "clear" gets a null folder path and a fully transparent
                // ColorDrawable(0). Any other entry points the preview at its folderPath,
                // replacing whatever a recycled holder showed before.
                if (((WallpaperEntry) wallpaperAdapter.items.get(i)).action.equals("clear")) {
                    animationImageView.setFolderPath(null);
                    animationImageView.setImageDrawable(new ColorDrawable(0));
                    return;
                }
                animationImageView.setFolderPath(((WallpaperEntry) wallpaperAdapter.items.get(i)).folderPath);
                return;
            case 10:
                MaketItemViewHolder maketHolder = (MaketItemViewHolder) viewHolderBase;
                BackgroundFragment backgroundFragment = (BackgroundFragment) obj;
                ViewGroup viewGroup = (ViewGroup) backgroundFragment.previewLayouts.get(i);
                FrameLayout itemFrame = maketHolder.itemFrame;
                itemFrame.removeAllViews();
                int maketId = SaveLoad_Service.lastCode;
                // lastCode holds the selected layout; 0 means none is selected, and the frame falls
                // back to a square.
                if (maketId != 0) {
                    SaveLoadContainer container = Speed_Activity.getModuleContainer(maketId);
                    // Looks up the selected layout's view on the desktop panel by the viewId of
                    // its container; if it is not found, the frame ratio is left untouched.
                    View findViewById2 = ((FrameLayout) backgroundFragment.activity.findViewById(R.id.desktop_panel)).findViewById(container.viewId);
                    if (findViewById2 != null) {
                        Log.i("mfhfdhdf", "v != null");
                        ConstraintLayout.LayoutParams constraintParams4 = (ConstraintLayout.LayoutParams) findViewById2.getLayoutParams();
                        ConstraintLayout.LayoutParams constraintParams5 = (ConstraintLayout.LayoutParams) itemFrame.getLayoutParams();
                        // A ratio already set on the desktop view is copied as it is. Only when
                        // its params or ratio are missing is one computed from the measured size.
                        if (constraintParams4 == null || constraintParams4.dimensionRatio == null) {
                            Log.i("mfhfdhdf", "else");
                            int screenOrientation = backgroundFragment.getResources().getConfiguration().orientation;
                            int width2 = findViewById2.getWidth();
                            int height2 = findViewById2.getHeight();
                            // Landscape clamps to between 1:3 and 3:1, and any other orientation
                            // to between 1:2 and 2:1. For 100×300, portrait gives "1:2" (200 <
                            // 300), while landscape gives "100:300" (300 < 300 is false and 100 >
                            // 900 is false).
                            if (screenOrientation == 2) {
                                if (width2 * 3 < height2) {
                                    constraintParams5.dimensionRatio = "1:3";
                                } else if (width2 > height2 * 3) {
                                    constraintParams5.dimensionRatio = "3:1";
                                } else {
                                    constraintParams5.dimensionRatio = width2 + ":" + height2;
                                }
                            } else if (width2 * 2 < height2) {
                                constraintParams5.dimensionRatio = "1:2";
                            } else if (width2 > height2 * 2) {
                                constraintParams5.dimensionRatio = "2:1";
                            } else {
                                constraintParams5.dimensionRatio = width2 + ":" + height2;
                            }
                            // Gives the first non-Guideline child the exact, unclamped measured
                            // ratio and stops there. A layout holding only Guidelines is left
                            // unchanged.
                            int index = 0;
                            while (true) {
                                if (index < viewGroup.getChildCount()) {
                                    if (!(viewGroup.getChildAt(index) instanceof Guideline)) {
                                        ((ConstraintLayout.LayoutParams) viewGroup.getChildAt(index).getLayoutParams()).dimensionRatio = width2 + ":" + height2;
                                        break;
                                    } else {
                                        index++;
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            Log.i("mfhfdhdf", "base!=null");
                            constraintParams5.dimensionRatio = constraintParams4.dimensionRatio;
                        }
                    }
                } else {
                    ((ConstraintLayout.LayoutParams) itemFrame.getLayoutParams()).dimensionRatio = "1:1";
                }
                // Detaches the layout from any earlier row, since addView rejects a view that
                // still has a parent.
                if (viewGroup.getParent() != null) {
                    ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
                }
                itemFrame.addView(viewGroup);
                return;
            default:
                WidgetEditHolder widgetEditHolder = (WidgetEditHolder) viewHolderBase;
                WidgetEditFragment2 widgetEditFragment = (WidgetEditFragment2) obj;
                ViewGroup viewGroup2 = (ViewGroup) widgetEditFragment.layouts.get(i);
                FrameLayout frameLayout2 = widgetEditHolder.baseFrame;
                frameLayout2.removeAllViews();
                // Each layout must carry an Integer under MAKET_ID. A nonzero id is looked up in
                // pendingWidgets, and 0 skips the lookup and makes the frame square.
                if (((Integer) viewGroup2.getTag(R.id.MAKET_ID)).intValue() != 0) {
                    Integer num2 = (Integer) viewGroup2.getTag(R.id.MAKET_ID);
                    SaveLoadContainer maket = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(num2);
                    View view5 = widgetEditHolder.removeButton;
                    // The remove button shows only on the row whose position equals the
                    // container's page.
                    if (maket.page == i) {
                        view5.setVisibility(0);
                    } else {
                        view5.setVisibility(8);
                    }
                    View findViewById3 = ((FrameLayout) widgetEditFragment.hostActivity.findViewById(R.id.desktop_panel)).findViewById(maket.viewId);
                    if (findViewById3 != null) {
                        ConstraintLayout.LayoutParams constraintParams6 = (ConstraintLayout.LayoutParams) findViewById3.getLayoutParams();
                        ConstraintLayout.LayoutParams constraintParams7 = (ConstraintLayout.LayoutParams) frameLayout2.getLayoutParams();
                        String ratio;
                        // Copies the desktop view's own ratio when it has one; otherwise derives a
                        // ratio from its measured width and height.
                        if (constraintParams6 != null && (ratio = constraintParams6.dimensionRatio) != null) {
                            constraintParams7.dimensionRatio = ratio;
                        } else {
                            int width3 = findViewById3.getWidth();
                            int height3 = findViewById3.getHeight();
                            // Clamps at a factor of 2, but a view more than twice as tall as wide
                            // gets "1:1" rather than "1:2". 100×300 gives "1:1" (200 < 300),
                            // 500×200 gives "2:1" (500 > 400), and 300×200 gives "300:200".
                            if (width3 * 2 < height3) {
                                constraintParams7.dimensionRatio = "1:1";
                            } else if (width3 > height3 * 2) {
                                constraintParams7.dimensionRatio = "2:1";
                            } else {
                                constraintParams7.dimensionRatio = width3 + ":" + height3;
                            }
                            // As in case 10, only the first non-Guideline child gets the exact
                            // measured ratio.
                            int index = 0;
                            while (true) {
                                if (index < viewGroup2.getChildCount()) {
                                    if (!(viewGroup2.getChildAt(index) instanceof Guideline)) {
                                        ((ConstraintLayout.LayoutParams) viewGroup2.getChildAt(index).getLayoutParams()).dimensionRatio = width3 + ":" + height3;
                                        break;
                                    } else {
                                        index++;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    ((ConstraintLayout.LayoutParams) frameLayout2.getLayoutParams()).dimensionRatio = "1:1";
                }
                // Moves the shared layout out of its previous parent before adding it to this
                // frame.
                if (viewGroup2.getParent() != null) {
                    ((ViewGroup) viewGroup2.getParent()).removeView(viewGroup2);
                }
                frameLayout2.addView(viewGroup2);
                return;
        }
    }

    /**
     * Inflates each layout with attachToRoot false, so the parent supplies layout params but the
     * view is left for the list to attach.
     */
    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup group, int i) {
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_all_icons_layout, group, false);
                return new AllIconsViewHolder(this, view);
            }
            case 1: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.choes_icon_pack_layout, group, false);
                return new IconPackViewHolder(this, view);
            }
            case 2: {
                // i is the row type from getItemViewType: 0 inflates the checkbox layout and any
                // other value the edit-field variant.
                View view = i == 0 ? LayoutInflater.from(group.getContext()).inflate(R.layout.folder_name_item, group, false)
                        : LayoutInflater.from(group.getContext()).inflate(R.layout.folder_name_item_new, group, false);
                return new FolderViewHolder(this, view, i);
            }
            case 3: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.load_theme_bd_item, group, false);
                return new LoadBdViewHolder(this, view);
            }
            case 4: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.recycler_item_red_new, group, false);
                // Type 1 (showInvisible set) shows the player_invisible view; type 0 keeps it
                // INVISIBLE so the row layout keeps its size.
                if (i == 1) {
                    view.findViewById(R.id.player_invisible).setVisibility(0);
                } else {
                    view.findViewById(R.id.player_invisible).setVisibility(4);
                }
                return new PlayerListAdapter(this, view);
            }
            case 5: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.cl_widget_item, group, false);
                return new WidgetViewHolder(this, view);
            }
            case 6:
                return new DiagnosticViewHolder(this, LayoutInflater.from(group.getContext()).inflate(R.layout.item_diagnostic, group, false));
            case 7: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.dialog_shortcut_item, group, false);
                return new ShortcutViewHolder(this, view);
            }
            case 8: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.element_edit_item, group, false);
                return new ElementViewHolder(this, view);
            }
            case 9: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.edit_image_walpaper_live, group, false);
                return new WallpaperViewHolder(this, view);
            }
            case 10: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.maket_backgraund_item, group, false);
                return new MaketItemViewHolder(this, view);
            }
            default: {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.widgets_edit_item, group, false);
                return new WidgetEditHolder(this, view);
            }
        }
    }

    /**
     * Releases nothing on recycle; the case 0 branch only casts the holder.
     */
    @Override
    public void onViewRecycled(ViewHolderBase viewHolderBase) {
        switch (this.viewType) {
            case 0: {
                AllIconsViewHolder recycledHolder = (AllIconsViewHolder) viewHolderBase;
                return;
            }
            default:
                return;
        }
    }

    /**
     * Returns false for every viewType.
     */
    @Override
    public boolean onFailedToRecycleView(ViewHolderBase viewHolderBase) {
        switch (this.viewType) {
            case 0: {
                AllIconsViewHolder failedHolder = (AllIconsViewHolder) viewHolderBase;
                return false;
            }
            default:
                return false;
        }
    }
}

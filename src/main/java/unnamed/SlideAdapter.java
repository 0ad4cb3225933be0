/*
 * Backs one RecyclerView for either of two fragment types, picked by kind: 0 reads FavoriteContact
 * items from a PhotoGridFragment, and any other kind reads AppInfo items from a FavoritesFragment.
 * getItemCount and onBindViewHolder share each fragment's list and its loop flag. With the flag
 * off, the list shows one extra trailing tile. With it on, the count becomes Integer.MAX_VALUE and
 * positions wrap round the list. onCreateViewHolder inflates a theme layout, adds a focus
 * highlight and the widget font, and sizes each item's height or width by orientation.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.favorite.custom_LayoutManager;
import com.talvotro.motorcar.free.R;

public final class SlideAdapter extends AdapterBase {

    /**
     * Selects the fragment type and the view-holder class. Every method casts owner according to
     * this value, so the two must agree.
     */
    public final int kind;

    public final BaseFragment owner;

    /**
     * 0 makes onCreateViewHolder set each item's height; any other value sets its width.
     */
    public final int orientation;

    public SlideAdapter(int orientation, int i, BaseFragment baseFragment) {
        this.kind = i;
        this.owner = baseFragment;
        this.orientation = orientation;
    }

    @Override
    public final int getItemCount() {
        int size;
        switch (kind) {
            case 0:
                PhotoGridFragment photoGridFragment = (PhotoGridFragment) owner;
                // Loop mode applies only to a non-empty list. Example: 3 items with the flag off
                // give 4 positions, the last being the extra tile; with the flag on, the count is
                // Integer.MAX_VALUE.
                if (!photoGridFragment.needsReset || photoGridFragment.photoItems.isEmpty()) {
                    size = photoGridFragment.photoItems.size() + 1;
                } else {
                    // A practically endless count, which onBindViewHolder maps back onto the list
                    // with i % size.
                    size = Integer.MAX_VALUE;
                }
                return size;
            default:
                FavoritesFragment favoritesFragment = (FavoritesFragment) owner;
                if (!favoritesFragment.needsSave || favoritesFragment.items.isEmpty()) {
                    size = favoritesFragment.items.size() + 1;
                } else {
                    size = Integer.MAX_VALUE;
                }
                return size;
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int i) {
        TextView nameView;
        AppCompatImageView iconView;
        Bitmap bitmap3;

        switch (kind) {
            case 0:
                AppShortcutViewHolder appShortcutViewHolder = (AppShortcutViewHolder) holder;
                nameView = appShortcutViewHolder.nameView;
                iconView = appShortcutViewHolder.iconView;

                Log.d("PHOTO_TEST", "onBindViewHolder");

                PhotoGridFragment photoGridFragment = (PhotoGridFragment) owner;

                // Clears loop mode on an empty list before the modulo below, which needs a
                // non-zero size.
                if (photoGridFragment.photoItems.isEmpty()) {
                    photoGridFragment.needsReset = false;
                }
                if (photoGridFragment.needsReset) {
                    int size = photoGridFragment.photoItems.size();
                    // Wraps the position: with 3 items, position 10 gives 10 % 3 = 1, the second
                    // contact.
                    int i2 = i % size;

                    FavoriteContact photoItem = (FavoriteContact) photoGridFragment.photoItems.get(i2);

                    // nameView and iconView may be absent from a themed layout, so each is checked
                    // before use.
                    if (nameView != null) {
                        nameView.setText(photoItem.name);
                    }

                    if (iconView != null) {
                        // Contacts without a photo fall back to the default contact icon.
                        bitmap3 = photoItem.photo;

                        if (bitmap3 != null) {
                            iconView.setImageBitmap(bitmap3);
                        } else {
                            iconView.setImageResource(R.drawable.ic_contact_default);
                        }
                    }
                } else {
                    int size = photoGridFragment.photoItems.size();
                    // The position one past the last item is the extra tile counted by
                    // getItemCount, drawn as an add button.
                    if (i == size) {
                        if (iconView != null) {
                            iconView.setImageDrawable(photoGridFragment.context.getDrawable(R.drawable.dock_add_app));
                        }
                        if (nameView != null) {
                            nameView.setText(R.string.add_slide);
                        }
                    } else {
                        FavoriteContact photoItem = (FavoriteContact) photoGridFragment.photoItems.get(i);
                        if (nameView != null) {
                            nameView.setText(photoItem.name);
                        }
                        if (iconView != null) {
                            bitmap3 = photoItem.photo;
                            if (bitmap3 != null) {
                                iconView.setImageBitmap(bitmap3);
                            } else {
                                iconView.setImageResource(R.drawable.ic_contact_default);
                            }
                        }
                    }
                }
                break;
            default:
                FavoriteAppViewHolder favoriteAppViewHolder = (FavoriteAppViewHolder) holder;

                nameView = favoriteAppViewHolder.nameView;
                iconView = favoriteAppViewHolder.iconView;

                FavoritesFragment favoritesFragment = (FavoritesFragment) owner;

                // Same guard as for contacts: loop mode is dropped when there is nothing to wrap
                // over.
                if (favoritesFragment.items.isEmpty()) {
                    favoritesFragment.needsSave = false;
                }

                if (favoritesFragment.needsSave) {
                    int size = favoritesFragment.items.size();
                    // The position wraps as for contacts; for example, 7 % 5 = 2 with 5 apps.
                    int index = i % size;
                    AppInfo appInfo = (AppInfo) favoritesFragment.items.get(index);

                    if (nameView != null) {
                        nameView.setText(appInfo.label);
                    }

                    if (iconView != null) {
                        iconView.setImageDrawable(appInfo.icon);
                    }
                } else {
                    int size = favoritesFragment.items.size();
                    if (i == size) {

                        // The trailing tile changes meaning with weightsLocked. It is an add
                        // button when the flag is false, and a done button labelled with the ok
                        // string when it is true.
                        if (!favoritesFragment.weightsLocked) {

                            if (iconView != null) {
                                iconView.setImageDrawable(favoritesFragment.hostActivity.getDrawable(R.drawable.dock_add_app));
                            }
                            if (nameView != null) {
                                nameView.setText(R.string.add_slide);
                            }
                        } else {

                            if (iconView != null) {
                                iconView.setImageDrawable(favoritesFragment.hostActivity.getDrawable(R.drawable.ic_done));
                            }
                            if (nameView != null) {
                                nameView.setText(R.string.ok);
                            }
                        }
                    } else {
                        AppInfo appInfo = (AppInfo) favoritesFragment.items.get(i);

                        if (nameView != null) {
                            nameView.setText(appInfo.label);
                        }
                        if (iconView != null) {
                            iconView.setImageDrawable(appInfo.icon);
                        }
                    }
                }
                break;
        }
    }


    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        View buildFavoriteItemView;

        switch (kind) {
            case 0:
                Log.d("PHOTO_TEST", "onCreateViewHolder");

                PhotoGridFragment photoGridFragment = (PhotoGridFragment) owner;

                LayoutInflater from = LayoutInflater.from(photoGridFragment.context);
                // A null element means there is no theme entry, and the default favorite layout is
                // used.
                WidgetElement element = photoGridFragment.getElement();

                if (element != null) {
                    int f;
                    // An explicit layout name wins. Otherwise the name is built from themeName,
                    // the element type and a trailing 0, and it is looked up in the theme
                    // resources under MyMethods.appPackage.
                    if (element.layoutName != null) {
                        f = photoGridFragment.activity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
                    } else {
                        f = photoGridFragment.activity.getThemeResources().getIdentifier(MyMethods.themeName + element.type + "0", "layout", MyMethods.appPackage);
                    }
                    // getIdentifier returns 0 when no such layout exists, so the built-in layouts
                    // are the fallback: theme1o_favorite0 for the favorite_contacts type and
                    // theme1o_favorite_h0 for any other type.
                    if (f != 0) {
                        // Uses the theme inflater, matching the resources that the id was looked
                        // up in.
                        buildFavoriteItemView = photoGridFragment.activity.getThemeInflater().inflate(f, viewGroup, false);
                    } else if (element.type.equals("favorite_contacts")) {
                        buildFavoriteItemView = from.inflate(R.layout.theme1o_favorite0, viewGroup, false);
                    } else {
                        buildFavoriteItemView = from.inflate(R.layout.theme1o_favorite_h0, viewGroup, false);
                    }
                } else {
                    buildFavoriteItemView = from.inflate(R.layout.theme1o_favorite0, viewGroup, false);
                }

                buildFavoriteItemView.setFocusable(true);
                int color = ColorResolver.getColor(photoGridFragment.context, R.color.joystick_color);

                // The drawable has only a focused state, so the highlight colour shows while the
                // item has focus and nothing is drawn otherwise.
                StateListDrawable stateListDrawable = new StateListDrawable();

                ColorDrawable colorDrawable = new ColorDrawable(color);
                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, colorDrawable);
                buildFavoriteItemView.setBackground(stateListDrawable);

                ViewGroup.LayoutParams layoutParams = buildFavoriteItemView.getLayoutParams();

                // Only a view tagged name gets the text colour, the widget font and the
                // single-line end ellipsis; layouts without it keep their own styling.
                AppCompatTextView nameTextView = buildFavoriteItemView.findViewWithTag("name");

                if (nameTextView != null) {
                    nameTextView.setTextColor(photoGridFragment.m_InstanceState);

                    // The font index comes from the font_widget preference in the Setting file,
                    // and is 0 when unset.
                    SharedPreferences pref = photoGridFragment.context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                    int i1 = pref.getInt("font_widget", 0);
                    Typeface typeface = MiscUtils.loadFont(photoGridFragment.context, i1);

                    nameTextView.setTypeface(typeface);
                    nameTextView.setEllipsize(TextUtils.TruncateAt.END);
                    nameTextView.setSingleLine(true);
                }
                custom_LayoutManager layoutManager = photoGridFragment.layoutManager;

                // Only the dimension chosen by orientation is overwritten, so the other keeps the
                // value from the inflated layout.
                if (orientation == 0) {
                    layoutParams.height = (int) layoutManager.getItemExtent();
                } else {
                    layoutParams.width = (int) layoutManager.getItemExtent();
                }

                return new AppShortcutViewHolder(this, buildFavoriteItemView);

            default:
                FavoritesFragment favoritesFragment = (FavoritesFragment) owner;

                LayoutInflater from2 = LayoutInflater.from(favoritesFragment.hostActivity);

                WidgetElement element2 = favoritesFragment.getElement();

                if (element2 != null) {
                    int f;
                    if (element2.layoutName != null) {
                        f = favoritesFragment.speedActivity.getThemeResources().getIdentifier(element2.layoutName, "layout", MyMethods.appPackage);
                    } else {
                        f = favoritesFragment.speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + element2.type + "0", "layout", MyMethods.appPackage);
                    }
                    if (f != 0) {
                        buildFavoriteItemView = favoritesFragment.speedActivity.getThemeInflater().inflate(f, viewGroup, false);
                    } else if (element2.type.equals("o_favorite")) {
                        buildFavoriteItemView = from2.inflate(R.layout.theme1o_favorite0, viewGroup, false);
                    } else {
                        buildFavoriteItemView = from2.inflate(R.layout.theme1o_favorite_h0, viewGroup, false);
                    }
                } else {
                    buildFavoriteItemView = from2.inflate(R.layout.theme1o_favorite0, viewGroup, false);
                }

                buildFavoriteItemView.setFocusable(true);
                int color2 = ColorResolver.getColor(favoritesFragment.hostActivity, R.color.joystick_color);

                StateListDrawable stateListDrawable2 = new StateListDrawable();

                ColorDrawable colorDrawable2 = new ColorDrawable(color2);
                stateListDrawable2.addState(new int[]{android.R.attr.state_focused}, colorDrawable2);
                buildFavoriteItemView.setBackground(stateListDrawable2);

                ViewGroup.LayoutParams layoutParams2 = buildFavoriteItemView.getLayoutParams();

                AppCompatTextView nameTextView2 = buildFavoriteItemView.findViewWithTag("name");

                if (nameTextView2 != null) {
                    // colorIndex is used directly as the text colour value.
                    nameTextView2.setTextColor(favoritesFragment.colorIndex);

                    SharedPreferences pref = favoritesFragment.hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                    int i1 = pref.getInt("font_widget", 0);
                    Typeface typeface = MiscUtils.loadFont(favoritesFragment.hostActivity, i1);

                    nameTextView2.setTypeface(typeface);
                    nameTextView2.setEllipsize(TextUtils.TruncateAt.END);
                    nameTextView2.setSingleLine(true);
                }

                custom_LayoutManager layoutManager2 = favoritesFragment.layoutManager;

                if (orientation == 0) {
                    layoutParams2.height = (int) layoutManager2.getItemExtent();
                } else {
                    layoutParams2.width = (int) layoutManager2.getItemExtent();
                }

                return new FavoriteAppViewHolder(this, buildFavoriteItemView);
        }
    }
}

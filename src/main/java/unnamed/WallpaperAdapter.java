/*
 * items is final, so callers change its contents but never swap the list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The list behind MultiTypeAdapter's animated wallpaper mode (viewType 9): its entries, each shown
 * as a running preview of the animation.
 */
public class WallpaperAdapter {
    public final ArrayList<WallpaperEntry> items = new ArrayList<>();
}

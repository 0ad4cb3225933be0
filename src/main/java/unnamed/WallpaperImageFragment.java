/*
 * Only holds the final images list that ItemAdapter reads; what count means depends on each
 * entry's title.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The wallpaper image list that ItemAdapter shows in its image mode (viewType 4). Each entry's
 * title tells what it is: "gallery" for the pick-from-gallery tile, "color" for a plain colour
 * whose value is count, anything else for a theme drawable whose id is count.
 */
public class WallpaperImageFragment extends BaseFragment {
    public final ArrayList<TextEntry> images = new ArrayList<>();
}

/*
 * An immutable pair; a null folderPath marks the clear entry, and an animation entry carries its
 * folder.
 */
package unnamed;

/**
 * One entry of the animated wallpaper list: the asset folder of its frames, or the action "clear"
 * for the entry that shows no animated wallpaper.
 */
public final class WallpaperEntry {
    public final String action;
    /** Asset folder of the animation's frames; null for the "clear" entry. */
    public final String folderPath;

    public WallpaperEntry(String action, String folderPath) {
        this.action = action;
        this.folderPath = folderPath;
    }
}

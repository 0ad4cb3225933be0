/*
 * A plain holder for one player-list row: its fields are set and read directly, with no checks.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One row of the player chooser (choesPlayer): a player app, the media-button receiver class that
 * takes its keys ("" for a player added by hand, null for the "active player" row), and whether
 * the user keeps it shown in the list.
 */
public final class AppEntry {
    public Drawable icon;
    public String packageName;
    public String className;
    public CharSequence label;
    public boolean visible;
}

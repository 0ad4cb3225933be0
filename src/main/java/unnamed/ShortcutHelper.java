/*
 * Thin static wrappers over LauncherApps and LauncherApps.ShortcutQuery: build a query, set its
 * match flags, limit it to one activity, start a shortcut and load its icon. The many short
 * methods are aliases that forward to createQuery, setQueryFlags, setActivity or startShortcut, so
 * changing one of those changes every alias. LauncherApps answers shortcut calls only for an app
 * that holds shortcut-host access, usually the default launcher.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;

/**
 * App shortcut look-ups through LauncherApps (API 25 and later): a query for the dynamic, pinned
 * and manifest shortcuts of one activity, launching a shortcut and loading its icon. Several names
 * do the same thing; each caller kept the name it was written with.
 */
public class ShortcutHelper {
    /** Dynamic, pinned and manifest shortcuts. */
    public static final int MATCH_ALL = LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
            | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
            | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST;

    public static LauncherApps.ShortcutQuery createQuery() {
        return new LauncherApps.ShortcutQuery();
    }

    public static LauncherApps.ShortcutQuery newQuery() {
        return createQuery();
    }

    public static LauncherApps.ShortcutQuery newShortcutQuery() {
        return createQuery();
    }

    /** Makes query match every kind of shortcut: dynamic, pinned and manifest. */
    public static void setQueryFlags(LauncherApps.ShortcutQuery query) {
        // setQueryFlags replaces the query's flags rather than adding to them, so every alias
        // below, whatever its name, leaves exactly MATCH_ALL, whatever flags were there before.
        query.setQueryFlags(MATCH_ALL);
    }

    public static void setFlags(LauncherApps.ShortcutQuery query) {
        setQueryFlags(query);
    }

    public static void setFlagsAll(LauncherApps.ShortcutQuery query) {
        setQueryFlags(query);
    }

    public static void addFlags(LauncherApps.ShortcutQuery query) {
        setQueryFlags(query);
    }

    public static void applyFlags(LauncherApps.ShortcutQuery query) {
        setQueryFlags(query);
    }

    public static void configure(LauncherApps.ShortcutQuery query) {
        setQueryFlags(query);
    }

    /**
     * This one-argument overload sets the flags; the two-argument setActivityFilter below sets the
     * activity instead.
     */
    public static void setActivityFilter(LauncherApps.ShortcutQuery query) {
        setQueryFlags(query);
    }

    /** Limits query to the shortcuts of activity. */
    public static void setActivity(LauncherApps.ShortcutQuery query, ComponentName activity) {
        query.setActivity(activity);
    }

    public static void setActivityFilter(LauncherApps.ShortcutQuery query, ComponentName activity) {
        setActivity(query, activity);
    }

    public static void setComponent(LauncherApps.ShortcutQuery query, ComponentName activity) {
        setActivity(query, activity);
    }

    public static void setQueryActivity(LauncherApps.ShortcutQuery query, ComponentName activity) {
        setActivity(query, activity);
    }

    public static void setQueryComponent(LauncherApps.ShortcutQuery query, ComponentName activity) {
        setActivity(query, activity);
    }

    /**
     * Like the other activity aliases, it passes the ComponentName on to setActivity, so the query
     * is limited to that one activity.
     */
    public static void setQueryPackage(LauncherApps.ShortcutQuery query, ComponentName activity) {
        setActivity(query, activity);
    }

    /** Starts shortcut in a new task of its app. */
    public static void startShortcut(LauncherApps launcherApps, ShortcutInfo shortcut) {
        // No source bounds and no activity options are passed, so the launch uses the system
        // defaults.
        launcherApps.startShortcut(shortcut, null, null);
    }

    public static void launchShortcut(LauncherApps launcherApps, ShortcutInfo shortcut) {
        startShortcut(launcherApps, shortcut);
    }

    /** The shortcut's icon at the default density, or null when it has none. */
    public static Drawable loadShortcutIcon(LauncherApps launcherApps, ShortcutInfo shortcut) {
        return launcherApps.getShortcutIconDrawable(shortcut, 0);
    }
}

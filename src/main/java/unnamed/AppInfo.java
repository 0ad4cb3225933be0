/*
 * A mutable holder for one launchable entry. setComponent, or its alias setComponentName, fills
 * packageName, className and launchIntent together, so the three agree unless one of them is later
 * set by hand.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One entry of the app lists (app menu, favourites, app icon widget, shortcut picker): an
 * activity that can be launched, or one of its shortcuts.
 */
public class AppInfo {
    /** The favourite's id for entries of the favourites list, else -1. */
    public int id = -1;
    public String packageName;
    public String className;
    /** The name shown under the icon. */
    public CharSequence label;
    public Drawable icon;
    /** For a shortcut entry, the shortcut's short label; null for the app itself. */
    public String shortLabel;
    /** The intent that starts the activity, set by setComponent. */
    public Intent launchIntent;
    public long firstInstallTime;
    public long lastUpdateTime;
    /** False for an app the user hid from the menu. */
    public boolean visible = true;

    /**
     * Points the entry at activity: its package and class names, and a MAIN/LAUNCHER intent that
     * starts it in a new task, or brings that task to the front.
     */
    public final void setComponent(ComponentName activity) {
        packageName = activity.getPackageName();
        className = activity.getClassName();
        launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(activity);
        // FLAG_ACTIVITY_NEW_TASK is what lets the intent be started from a context that is not an
        // activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public final void setComponentName(ComponentName activity) {
        setComponent(activity);
    }

    @Override
    public String toString() {
        // A null label prints as the text "null", since String.valueOf takes it as an Object.
        return String.valueOf(label);
    }
}

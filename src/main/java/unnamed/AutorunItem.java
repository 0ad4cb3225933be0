package unnamed;

/**
 * One entry of the start list that SaveLoad_Service action 19 builds and WidgetTask mode 0 works
 * through: an app, an app shortcut, the anti-radar app, the start player, or the launcher itself.
 */
public class AutorunItem {
    /** Package to start; "start_player" for the player, null for the leading pause entry. */
    public String packageName;
    /** Activity class; "" or null for the package's own launch. */
    public String className;
    /** Short label of the app shortcut to start, or "null" for a plain app start. */
    public String shortcut;
    /** When to start, in seconds from the start of the list; the list is sorted by it. */
    public int index;
}

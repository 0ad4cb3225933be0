/*
 * Mutable row naming one hidden activity by package and class. present starts false for each load.
 */
package unnamed;

/**
 * One row of the app drawer's visibility table (VISIBLE_TABLE_NAME): an activity the user hid.
 * AppListLoader marks it present when the activity is still installed.
 */
public final class HiddenAppRecord {
    public String packageName;
    public String className;
    /** True once an installed activity matched this record during a load. */
    public boolean present;
}

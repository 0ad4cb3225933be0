/*
 * Plain holder with no logic; other code reads and replaces both fields directly.
 */
package unnamed;

/**
 * Holds the job under way (entry) and the one being set up (current). DispatchRunnable2 kind 8
 * ends it: an entry still pending is finished, and current is dropped.
 */
public final class LibraryHolder {
    public LibraryEntry entry;
    public Object current;
}

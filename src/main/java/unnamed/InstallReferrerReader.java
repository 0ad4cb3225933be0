/*
 * Holds only the Settings object that its lookups read from.
 */
package unnamed;

/** The upload session's reader of the install referrer; source is the stored state it reads. */
public final class InstallReferrerReader {
    public Settings source;
}

/*
 * Its status field always holds a LibraryStatus, which finish() marks as finished.
 */
package unnamed;

/** A pending job; finish() marks it done. */
public class LibraryEntry {
    public final Object status = new LibraryStatus();

    public void finish() {
        ((LibraryStatus) status).finished = true;
    }
}

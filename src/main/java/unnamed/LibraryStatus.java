/*
 * Two flags that other code sets; both start false.
 */
package unnamed;

/** Whether a pending job ended by finishing or by being cancelled. */
public final class LibraryStatus {
    public boolean finished;
    public boolean cancelled;
}

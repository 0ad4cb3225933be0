/*
 * next is mutable so that entries can be linked after they are built; task is fixed.
 */
package unnamed;

/** One entry of a future's listener list: the task to run once it completes, and the next entry. */
public class ValueRef {
    public final Runnable task;
    public ValueRef next;

    public ValueRef(Runnable task) {
        this.task = task;
    }
}

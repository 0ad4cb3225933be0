/*
 * Thread subclass that adds nothing beyond running the given Runnable.
 */
package unnamed;

/**
 * A plain thread that runs the given Runnable at the priority it inherits.
 */
public final class SimpleThread extends Thread {
    public SimpleThread(Runnable runnable) {
        super(runnable);
    }
}

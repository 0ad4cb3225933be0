/*
 * Runnable that dispatches on kind; only kind 3 does work, and every other kind returns at once.
 */
package unnamed;

/**
 * A runnable whose work is chosen by kind, done on whatever thread runs it. kind 3 registers
 * the waiting ad attribution triggers of target (an AdvertClickEventDto); it is started on a
 * thread of its own, since the registration may block.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    /**
     * Must be set before run for kind 3; a null target makes the call throw NullPointerException,
     * and any other type throws ClassCastException.
     */
    public Object target;

    public DeferredRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((AdvertClickEventDto) target).registerTriggers();
                return;
            default:
                return;
        }
    }
}

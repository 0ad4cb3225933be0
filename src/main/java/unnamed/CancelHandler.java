package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * Wraps one cancellation action chosen by kind. Kind 0 treats handle as a ScheduledFuture, kind 1
 * as a ScheduledCallback, and any other value as an eu0 that receives the cause. f and toString
 * branch on kind the same way.
 */
public final class CancelHandler implements Cancellable, eu0 {
    public final int kind;
    public final Object handle;

    public CancelHandler(int kind, Object handle) {
        this.kind = kind;
        this.handle = handle;
    }

    /**
     * Kind 0 cancels the future without interrupting it, and only when a non-null cause is given.
     * Kind 1 calls c() whatever the cause. Other kinds forward the cause, possibly null, to the
     * wrapped eu0.
     */
    public final void cancelWith(Throwable th) {
        int i = this.kind;
        Object obj = this.handle;
        switch (i) {
            case 0:
                if (th != null) {
                    ((ScheduledFuture) obj).cancel(false);
                }
                return;
            case 1:
                ((ScheduledCallback) obj).c();
                return;
            default:
                ((eu0) obj).f(th);
                return;
        }
    }

    /**
     * Every branch does the same thing and returns UnitValue.a. The argument is cast to Throwable,
     * so a non-null argument of another type throws ClassCastException.
     */
    @Override
    public final Object f(Object obj) {
        int i = this.kind;
        UnitValue unit = UnitValue.a;
        switch (i) {
            case 0:
                cancelWith((Throwable) obj);
                return unit;
            case 1:
                cancelWith((Throwable) obj);
                return unit;
            default:
                cancelWith((Throwable) obj);
                return unit;
        }
    }

    @Override
    public final String toString() {
        int i = this.kind;
        Object obj = this.handle;
        switch (i) {
            case 0:
                return "CancelFutureOnCancel[" + ((ScheduledFuture) obj) + "]";
            case 1:
                return "DisposeOnCancel[" + ((ScheduledCallback) obj) + "]";
            default:
                return "InvokeOnCancel[" + ((eu0) obj).getClass().getSimpleName() + "@" + l50.i(this) + "]";
        }
    }
}

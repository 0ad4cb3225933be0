/*
 * Trims an exception's stack trace so that it begins at the first frame after the last frame of a
 * given class.
 */
package unnamed;

import java.util.Arrays;

/** Stack trace tidying for errors thrown on a caller's behalf. */
public final class StackTraces {
    private StackTraces() {
    }

    /**
     * Drops the top frames of throwable's stack trace up to and including the last frame of
     * className, so the trace starts at the caller that got it wrong.
     */
    public static <T extends Throwable> T sanitize(T throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        // Stays -1 when className never appears, so copyOfRange starts at 0 and the full trace is
        // kept.
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        // Example: frames [A, X, X, B, C] with className X give last = 2, so the trace becomes [B,
        // C].
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}

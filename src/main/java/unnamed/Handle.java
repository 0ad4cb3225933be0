/*
 * Remembers only whether a job without handlers has started; toString prints Empty{Active} or
 * Empty{New}.
 */
package unnamed;

/** The state of a job that has no handlers yet: only whether it is active (started). */
public final class Handle {
    public final boolean isActive;

    public Handle(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        return "Empty{" + (isActive ? "Active" : "New") + "}";
    }
}

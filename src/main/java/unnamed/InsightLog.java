/*
 * Appends nothing itself: callers add codes to the public list, and toString prints them in
 * insertion order as closed=[...].
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The status codes of a call's closed attempts, in order, for error reports. */
public final class InsightLog {
    public final List<String> entries = new ArrayList<>();

    @Override
    public String toString() {
        return "closed=" + entries;
    }
}

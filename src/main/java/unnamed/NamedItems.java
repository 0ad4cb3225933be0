/*
 * Holds a name and a list of items; the list reference is stored exactly as given, so later
 * changes to it show through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedItems {
    public static final int ZERO_INDEX = 0;

    static {
        Collections.unmodifiableList(new ArrayList());
    }

    public final String name;
    public final List items;

    public NamedItems(String name, List items) {
        this.name = name;
        this.items = items;
    }
}

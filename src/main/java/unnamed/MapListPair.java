/*
 * Holds a map with a list; EMPTY uses the JDK's immutable empty collections, so writing through it
 * throws.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MapListPair
{
    public static final MapListPair EMPTY = new MapListPair(Collections.EMPTY_MAP, Collections.EMPTY_LIST);

    public final Map map;
    public final List list;

    public MapListPair(final Map map, final List list)
    {
        this.map = map;
        this.list = list;
    }
}

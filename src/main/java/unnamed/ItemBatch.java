/*
 * Holds a batch of items together with its start time and the TileProviderBase it came from.
 * counter is the only mutable field and starts at 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemBatch {

    public int counter;
    public final List items;
    public final long timestamp;
    public final TileProviderBase source;

    public ItemBatch(long startTime, ArrayList orderedItems, TileProviderBase tileProviderBase) {
        this.source = tileProviderBase;
        this.items = orderedItems;
        this.timestamp = startTime;
    }
}

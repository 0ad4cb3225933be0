/*
 * Supplies a Map. DEFAULT is a MapHolder built once from the entries of a new MapHolderBuilder.
 */
package unnamed;

import java.util.Map;

public interface MapSource
{


    MapHolder DEFAULT = createDefault();

    static MapHolder createDefault() {
        final MapHolderBuilder builder = new MapHolderBuilder();
        return new MapHolder(builder.entries);
    }

    Map getMap();
}

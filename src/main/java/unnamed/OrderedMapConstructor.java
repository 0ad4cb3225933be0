package unnamed;

import java.util.LinkedHashMap;

public final class OrderedMapConstructor extends AbstractTypeFactory {
    /**
     * LinkedHashMap keeps insertion order, unlike a plain HashMap.
     */
    public final LinkedHashMap map = new LinkedHashMap<>();
}

/*
 * Static helpers for map fields in a serialized message format: one sums the encoded size of all
 * entries, the other merges one map into another.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public final class MapUtils {

    /**
     * For each entry, adds the tag size for field number i plus the length-delimited size of the
     * encoded key/value pair. An empty map returns 0 without touching the codec.
     */
    public static int entryHash(Object obj, int i, Object obj2) {
        MutableMapField map = (MutableMapField) obj;
        MapEntryCodec metadata = (MapEntryCodec) obj2;
        if (map.isEmpty()) {
            return 0;
        }
        int computeSerializedSize = 0;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            int tagSize = CodedOutput.computeTagSize(i);
            int entrySize = MapEntryCodec.computeSerializedSize(metadata.metadata, key, value);
            computeSerializedSize = StringFormat.addLengthDelimitedSize(entrySize, entrySize, tagSize, computeSerializedSize);
        }
        return computeSerializedSize;
    }

    /**
     * An empty source returns the target as is. Otherwise an immutable target is replaced by a
     * mutable copy before putAll, so callers must use the returned map rather than obj.
     */
    public static MutableMapField mergeInto(Object obj, Object obj2) {
        MutableMapField map = (MutableMapField) obj;
        AbstractMap abstractMap = (MutableMapField) obj2;
        if (!abstractMap.isEmpty()) {
            MutableMapField target = !map.mutable ? map.mutableCopy() : map;
            target.ensureMutable();
            if (!abstractMap.isEmpty()) {
                target.putAll(abstractMap);
            }
            return target;
        }
        return map;
    }
}

/*
 * Encodes a Map.Entry as two named values, key first and then value, through a ValueWriter2. Only
 * an encoder built with type 1 does this; any other type makes encode throw an EncodingException
 * naming the object's class.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements TypeAdapter2
{
    public final int type;
    
    public MapEntryEncoder(final int type) {
        this.type = type;
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final int type = this.type;
        if (type == 0) {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        if (type != 1) {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        // The casts fail with ClassCastException if o is not a Map.Entry or o2 is not a
        // ValueWriter2.
        final Map.Entry entry = (Map.Entry)o;
        final ValueWriter2 writer = (ValueWriter2)o2;
        writer.writeObject(MapEntryDescriptors.key, entry.getKey());
        writer.writeObject(MapEntryDescriptors.value, entry.getValue());
    }
}

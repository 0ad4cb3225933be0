package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * kind 0 reads and writes one AtomicLong. Any other kind handles an AtomicLongArray as an array of
 * elements.
 */
public final class AtomicLongAdapter extends ValueAdapter {
    public final int kind;
    public final ValueAdapter elementAdapter;
    public AtomicLongAdapter(ValueAdapter elementAdapter, int kind) {
        super();
        this.kind = kind;
        this.elementAdapter = elementAdapter;
    }

    @Override
    public final Object read(TokenReader reader) {
        switch (this.kind) {
            case 0: {
                // Any Number from the element adapter is narrowed with longValue, so 2.9 becomes
                // 2.
                long value = ((Number)this.elementAdapter.read(reader)).longValue();
                return new AtomicLong(value);
            }
            default: {
                // Elements are buffered because the count is known only at the end of the array.
                // An empty array gives a zero-length AtomicLongArray.
                ArrayList list = new ArrayList();
                reader.beginArray();
                while (reader.hasNext()) {
                    long e = ((Number)this.elementAdapter.read(reader)).longValue();
                    list.add(e);
                }
                reader.endArray();
                int size = list.size();
                AtomicLongArray array = new AtomicLongArray(size);
                for (int i = 0; i < size; ++i) {
                    array.set(i, (Long)list.get(i));
                }
                return array;
            }
        }
    }

    @Override
    public final void write(TokenWriter writer, Object obj) {
        switch (kind) {
            case 0: {
                long value = ((AtomicLong)obj).get();
                elementAdapter.write(writer, value);
                break;
            }
            default: {
                AtomicLongArray array = (AtomicLongArray)obj;
                writer.beginArray();
                int size = array.length();
                // Elements are read one at a time with get, not as a single snapshot of the array.
                for (int i = 0; i < size; ++i) {
                    long value = array.get(i);
                    elementAdapter.write(writer, value);
                }
                writer.endArray();
            }
        }
    }
}

/*
 * Adapts JSON in one of two modes chosen by kind. Kind 0 maps a JSON array to a fresh Collection
 * from the supplier. It reads each element through the element adapter's valueAdapter and writes
 * each through the element adapter itself. Kind 1 delegates to the factory's adapter and, on read,
 * rejects a non-null result that is not an instance of the given type.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class SelectiveTypeAdapter extends TypeAdapter {
    public final int kind;
    public final Object target;
    public final Object factory;

    public SelectiveTypeAdapter(ElementTypeAdapter elementAdapter, Supplier2 constructor) {
        super();
        this.kind = 0;
        this.target = elementAdapter;
        this.factory = constructor;
    }

    public SelectiveTypeAdapter(TypeMatchingFactory factory, Class type) {
        super();
        this.kind = 1;
        this.target = type;
        this.factory = factory;
    }

    @Override
    public final Object read(JsonReader reader) {
        Object target = this.target;
        Object ret = this.factory;
        Object result;
        switch (this.kind) {
            case 0:
                // 9: the next token is a JSON null
                if (reader.peek() == 9) {
                    reader.nextNull();
                    result = null;
                } else {
                    // The supplier is called once for each array read to get the collection that
                    // is filled.
                    ret = (Collection) ((Supplier2) ret).get();
                    reader.beginArray();

                    while (reader.hasNext()) {
                        ((Collection) ret).add(((ElementTypeAdapter) target).valueAdapter.read(reader));
                    }

                    reader.endArray();
                    result = ret;
                }

                return result;
            default:
                Class type = (Class) target;
                ret = ((TypeMatchingFactory) ret).adapter.read(reader);
                // A null result passes the check; a mismatch names both classes and the reader
                // path.
                if (ret != null && !type.isInstance(ret)) {
                    Class actual = ret.getClass();
                    throw new JsonMismatchException("Expected a " + type.getName() + " but was " + actual.getName() + "; at path " + reader.getPath(true), 5);
                }

                return ret;
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) {
        switch (this.kind) {
            case 0:
                final Collection collection;
                // A null collection is written as JSON null, matching the null case on read.
                if ((collection = (Collection) value) == null) {
                    writer.nullValue();
                } else {
                    writer.beginArray();
                    Iterator iterator = collection.iterator();

                    while (iterator.hasNext()) {
                        ((ElementTypeAdapter) this.target).write(writer, iterator.next());
                    }
                    writer.endArray();
                }
                return;
            // Kind 1 writes with no type check, unlike its read.
            default:
                ((TypeMatchingFactory) this.factory).adapter.write(writer, value);
        }
    }
}

/*
 * Fluent writer of field values keyed by FieldDescriptor. Each method returns a writer so calls
 * can be chained, and each may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter2 {
    ValueWriter2 writeObject(FieldDescriptor fieldDescriptor, Object obj) throws IOException;
    ValueWriter2 writeInt(FieldDescriptor fieldDescriptor, int i) throws IOException;

    ValueWriter2 writeLong(FieldDescriptor fieldDescriptor, long j) throws IOException;
}

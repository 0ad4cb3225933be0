/*
 * Declares positional value binders for a closeable program; bindDouble takes value before index,
 * unlike the rest.
 */
package unnamed;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
   void bindString(int index, String value);

   void bindLong(int index, long value);

   void bindBlob(int index, byte[] value);

   void bindDouble(double value, int index);

   void bindNull(int index);
}

/*
 * Abstract random-access list base that declares addLong and setInt for subclasses.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class PrimitiveList extends BaseList implements RandomAccess, ListLike {
    public abstract void addLong(long j);

    public abstract void setInt(int i);
}

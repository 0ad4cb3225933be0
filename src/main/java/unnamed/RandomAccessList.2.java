package unnamed;

import java.util.RandomAccess;

public abstract class RandomAccessList
extends BaseList
implements RandomAccess,
ConfigurableList {
    public abstract void setAscending(boolean ascending);
}

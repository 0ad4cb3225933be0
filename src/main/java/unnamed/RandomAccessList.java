/*
 * Abstract RandomAccess list base built with BaseList(false); subclasses must implement
 * setAscending.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class RandomAccessList extends BaseList implements RandomAccess, ConfigurableList
{


    protected RandomAccessList() {
        super(false);
    }

    public abstract void setAscending(boolean ascending);
}

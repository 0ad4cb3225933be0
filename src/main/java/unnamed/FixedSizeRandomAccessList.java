package unnamed;

import java.util.RandomAccess;

/**
 * Base for lists that support random access.
 */
public abstract class FixedSizeRandomAccessList extends AbstractListBase implements RandomAccess {

    /**
     * Passes false to AbstractListBase; RandomAccess signals fast indexed access.
     */
    protected FixedSizeRandomAccessList() {
        super(false);
    }
}

/*
 * Abstract base for navigation items; its constructor passes null, null and 0 to AbstractItem.
 */
package unnamed;

public abstract class BaseNavigationItem extends AbstractItem implements NavigationItem {
    protected BaseNavigationItem() {
        super(null, null, 0);
    }
}

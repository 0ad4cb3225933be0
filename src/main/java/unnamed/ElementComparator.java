/*
 * Comparator whose behaviour is fixed at construction by kind; each branch casts both arguments to
 * that kind's class and compares one int field in ascending order.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders the desktop's stored items. The kind says which items the list holds:
 * 0, 1 - containers (SaveLoadContainer) by id, so copies of the same container lie side by side;
 * 2 - elements (WidgetElement) by position in their container page;
 * 3 - favourites (FavoriteElement) by position in their folder;
 * 4 - start-list entries (AutorunItem) by their start time.
 */
public final class ElementComparator implements Comparator<Object> {
    public final int kind;

    public ElementComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 0:
            case 1:
                // Integer.compare avoids the overflow of subtraction: for ids 2147483647 and -1, a
                // - b would wrap to a negative value.
                return Integer.compare(((SaveLoadContainer) a).id, ((SaveLoadContainer) b).id);
            case 2:
                return Integer.compare(((WidgetElement) a).position, ((WidgetElement) b).position);
            case 3:
                return Integer.compare(((FavoriteElement) a).position, ((FavoriteElement) b).position);
            // Every kind other than 0 to 3 lands here, so a list of another type throws
            // ClassCastException.
            default:
                return Integer.compare(((AutorunItem) a).index, ((AutorunItem) b).index);
        }
    }
}

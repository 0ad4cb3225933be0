/*
 * A runnable that dispatches on kind. Only kind 29 does work, casting owner and value to the types
 * that kind needs; every other kind returns at once.
 */
package unnamed;

/**
 * Work handed to an executor or a handler by the program's classes; kind picks the work:
 * <ul>
 * <li>29: FavoritesFragment loads the row of a favourite (FavoriteElement) on its worker thread,
 * with three tries more if the app does not resolve yet.</li>
 * </ul>
 */
public class RemoveTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;

    public RemoveTask(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 29) {
            ((FavoritesFragment) owner).loadFavoriteItem((FavoriteElement) value, 3);
        }
    }
}

/*
 * Main-thread Runnable that stores value at position in a fragment's list and redraws it. Only
 * kind 9 does anything.
 */
package unnamed;

/**
 * Runs on the main thread with a position. kind 9: FavoritesFragment puts a loaded row (AppInfo)
 * in its list at that position and shows it.
 */
public final class IndexedRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final Object owner;
    public final Object value;

    public IndexedRunnable(int position, int kind, Object owner, Object value) {
        this.position = position;
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        // Other kinds run as a no-op.
        if (kind == 9) {
            FavoritesFragment fragment = (FavoritesFragment) owner;
            // The list may have been cleared or shortened meanwhile.
            if (position < 0 || position >= fragment.items.size()) {
                return;
            }
            // Replaces rather than inserts, so the list keeps its size. The value's type is not
            // checked.
            fragment.items.set(position, value);
            // Without a view or adapter, the list still changes but nothing is redrawn until a
            // later bind.
            if (fragment.recyclerView != null && fragment.recyclerView.getAdapter() != null) {
                fragment.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}

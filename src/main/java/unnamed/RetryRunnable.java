/*
 * A deferred retry of a favourite's row lookup. When run, it hands loadFavoriteItem back to the
 * fragment's executor with the remaining tries, and drops the try once that executor has been shut
 * down.
 */
package unnamed;

/**
 * A later try to load a favourite's row (FavoritesFragment.loadFavoriteItem) on the widget's
 * worker thread, with the tries still left. kind 0 is the only kind.
 */
public final class RetryRunnable implements Runnable {
    public final FavoritesFragment fragment;
    public final FavoriteElement element;
    public final int triesLeft;
    public final int kind;

    public RetryRunnable(FavoritesFragment fragment, FavoriteElement element, int triesLeft, int kind) {
        this.fragment = fragment;
        this.element = element;
        this.triesLeft = triesLeft;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Posted on the main thread; the lookup itself goes back to the worker, unless the view
        // is gone (the worker is then shut down).
        if (!fragment.executor.isShutdown()) {
            fragment.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // triesLeft is passed on unchanged; any counting down is left to
                    // loadFavoriteItem.
                    fragment.loadFavoriteItem(element, triesLeft);
                }
            });
        }
    }
}

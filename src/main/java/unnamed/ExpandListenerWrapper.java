/*
 * Adapts a MenuItem expand listener so that the wrapped listener sees items passed through the
 * wrapper's wrapMenuItem rather than the raw platform items. Both callbacks return the listener's
 * boolean unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class ExpandListenerWrapper implements MenuItem.OnActionExpandListener {
    public final WrappedMenuSource wrapper;
    public final MenuItem.OnActionExpandListener listener;

    public ExpandListenerWrapper(WrappedMenuSource menuWrapper, MenuItem.OnActionExpandListener onActionExpandListener) {
        this.wrapper = menuWrapper;
        this.listener = onActionExpandListener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Android lets the collapse or expand go ahead only when this returns true.
        return this.listener.onMenuItemActionCollapse(this.wrapper.wrapMenuItem(menuItem));
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        return this.listener.onMenuItemActionExpand(this.wrapper.wrapMenuItem(menuItem));
    }
}

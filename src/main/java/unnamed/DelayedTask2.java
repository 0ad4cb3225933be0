/*
 * One OnBackPressedCallback class covers three screens, choosing the action by kind and casting
 * target to the matching type.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;

import com.talvotro.motorcar.Speed_Activity;

/**
 * Back-key handlers registered with an activity's OnBackPressedDispatcher.
 * kind 1 (Speed_Activity): the desktop is the home screen, so Back never leaves it; it only shuts
 * the drawer when the drawer is open.
 * kind 2 (RouteMapFragment): Back closes the OSM map's search; closing it cancels the handler.
 * kind 3 (NaviMapFragment): Back hides the map's search panel; hiding the panel cancels it.
 */
public final class DelayedTask2 extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public DelayedTask2(int kind, Object target) {
        // Passing true enables the callback at once, so it takes Back as soon as it is added to a
        // dispatcher.
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1: {
                Speed_Activity activity = (Speed_Activity) target;
                // When the drawer is closed nothing happens, yet the press is still consumed
                // because the callback stays enabled.
                if (activity.drawerLayout != null && activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                return;
            }
            case 2:
                ((RouteMapFragment) target).hideSearch();
                return;
            case 3:
                NaviMapFragment.hideSearchPanel((NaviMapFragment) target);
                return;
            // Any other kind consumes Back and does nothing.
            default:
        }
    }

    /** Takes this handler out of the dispatcher. */
    public final void cancel() {
        // remove() detaches the callback from every dispatcher it was added to; after that, Back
        // goes to earlier callbacks or to the activity's default.
        remove();
    }
}

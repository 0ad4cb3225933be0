/*
 * A base activity for the program's screens; its one added method hands out the activity's
 * back-press dispatcher under the name those screens call.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * The base of the desktop (Speed_Activity) and of the favourites dialog screen: a BaseActivity
 * that hosts the program's own fragments (BaseFragment, through BaseActivity's manager), with the
 * names those screens use for their host calls.
 */
public abstract class ResourceCallback extends BaseActivity {

    /**
     * The activity's back-press dispatcher; callbacks added with addCallback(owner, callback) are
     * active while the owner is at least STARTED and are removed when it is destroyed.
     */
    public OnBackPressedDispatcher getLifecycleRegistry() {
        // Returns the activity's own dispatcher, not a lifecycle registry.
        return getOnBackPressedDispatcher();
    }
}

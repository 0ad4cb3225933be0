/*
 * Gives every screen one FragmentHostManager, made when the activity object is constructed, plus
 * alias methods that return that same manager or install the same support action bar.
 */
package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The base of the program's screens: an AppCompatActivity, with the names the screens use for
 * its action bar calls.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The manager of the program's fragments (BaseFragment) this screen hosts in its container
     * views. It follows the screen's lifecycle by itself.
     */
    public final FragmentHostManager fragmentHost = FragmentHostManager.attach(this);

    /** The manager of this screen's fragments. */
    public FragmentHostManager getFragmentManagerInstance() {
        // Both getters return the field and never a new manager, so all callers share one instance
        // per activity.
        return fragmentHost;
    }

    /** Same as getFragmentManagerInstance. */
    public FragmentHostManager createFragmentManager() {
        return fragmentHost;
    }

    /** The support action bar, or null when the theme and layout give none. */
    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    /** Uses the layout's toolbar as the action bar (null removes it). */
    public void setSupportToolbar(Toolbar toolbar) {
        // All three setters go through setSupportActionBar, which throws if the theme already
        // supplies a window action bar, so screens using them need a theme without one.
        setSupportActionBar(toolbar);
    }

    /** Same as setSupportToolbar. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** Same as setSupportToolbar. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}

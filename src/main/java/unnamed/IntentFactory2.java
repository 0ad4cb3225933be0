/*
 * A static helper with a private constructor; createIntent returns a fresh Intent carrying the
 * action and exactly one string extra.
 */
package unnamed;

import android.content.Intent;

/** Builds the app's local broadcast intents. */
public final class IntentFactory2 {
    private IntentFactory2() {
    }

    /** An intent with the action and one string extra, e.g. ("ViewPager_Update", "action", "add"). */
    public static Intent createIntent(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        return intent;
    }
}

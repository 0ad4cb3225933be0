/*
 * Holds a target and a saved Bundle: b() passes that Bundle to target.a.h, and a() always returns
 * 1.
 */
package unnamed;

import android.os.Bundle;

public final class BundleDispatcher implements sn3 {
    public final q70 target;
    public final Bundle savedState;

    public BundleDispatcher(q70 target, Bundle savedState) {
        this.target = target;
        this.savedState = savedState;
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public void b() {
        target.a.h(savedState);
    }
}

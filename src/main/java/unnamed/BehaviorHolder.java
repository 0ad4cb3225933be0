/*
 * Contract for any object that can hand out a CoordinatorLayout Behavior.
 */
package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior;

public interface BehaviorHolder {
    public Behavior getBehavior();
}

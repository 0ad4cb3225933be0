/*
 * Wraps a single fragment reference fixed at construction and holds no other state.
 */
package unnamed;

/**
 * One fragment as a FragmentRegistry's fragment store keeps it among its active fragments.
 */
public final class FragmentStateManager {
    public final BaseFragment fragment;

    public FragmentStateManager(BaseFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * One method, which receives the BaseFragment that has left the active set.
 */
package unnamed;

/**
 * Told by a FragmentRegistry's fragment store when a fragment that is being removed leaves the
 * active set.
 */
public interface FragmentCallbacks {
    void onFragmentRemoved(BaseFragment fragment);
}

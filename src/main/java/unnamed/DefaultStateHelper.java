/*
 * Base class whose defaults report disabled and match no state.
 */
package unnamed;

public abstract class DefaultStateHelper {
  public boolean isEnabled() {
    return false;
  }

  public boolean matchesState(int[] state) {
    return false;
  }
}

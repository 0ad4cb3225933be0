package unnamed;

import java.util.Arrays;

/** Abstract base holding a single boolean value. */
public abstract class BooleanOptionBase {
  public final boolean enabled;

  public BooleanOptionBase(boolean enabled) {
    super();
    this.enabled = enabled;
  }

  @Override
  public int hashCode() {
    // Gives 1262 for true and 1268 for false (31 plus Boolean.hashCode).
    return Arrays.hashCode(new Object[]{enabled});
  }
}

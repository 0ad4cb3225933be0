/*
 * Holds a single static Helper that is created when the class loads.
 */
package unnamed;

public abstract class SharedHelpers {
  public static final Helper helper = new Helper();
}

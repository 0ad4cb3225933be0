/*
 * Holds one shared DefaultFactory instance, created when the class loads.
 */
package unnamed;

public abstract class Singletons {
  public static final DefaultFactory DEFAULT = new DefaultFactory();
}

/*
 * Immutable pairing of a Class with the FileEncoder used for it.
 */
package unnamed;

public final class ClassHandlerPair {
  public final Class clazz;
  public final FileEncoder handler;

  public ClassHandlerPair(Class cls, FileEncoder handler) {
    this.clazz = cls;
    this.handler = handler;
  }
}

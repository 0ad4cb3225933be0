/*
 * Mutable holder for two strings; both fields start null.
 */
package unnamed;

public final class StringPair {

  public String first;
  public String second;
}

/*
 * Copies the two values of a LibraryEntry as strings. A value that is not a String throws
 * ClassCastException.
 */
package unnamed;

public final class StringPair2 {

  public final String first;

  public final String second;

  public StringPair2(LibraryEntry entry) {
    this.first = (String) entry.firstValue;
    this.second = (String) entry.secondValue;
  }
}

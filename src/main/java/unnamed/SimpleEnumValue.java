/*
 * A ResultWrapper identified only by name and ordinal.
 */
package unnamed;

public final class SimpleEnumValue extends ResultWrapper {
   public SimpleEnumValue(String name, int ordinal) {
      super(name, ordinal);
   }
}

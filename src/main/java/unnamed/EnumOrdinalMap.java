/*
 * Builds a static int table whose size comes from MessageBuilder.newArray(5); slots 1 to 4 hold
 * their own index and slot 0 holds 5.
 */
package unnamed;

public abstract class EnumOrdinalMap {

  public static final int[] ordinals;

  static {
    ordinals = new int[MessageBuilder.newArray(5).length];
    try {
      ordinals[1] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinals[2] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinals[3] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinals[4] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinals[0] = 5;
    } catch (NoSuchFieldError ignored) {
    }
  }
}

package unnamed;

/**
 * One-element attribute id array kept as a shared constant.
 */
public abstract class ThemeAttrs {
  public static final int[] ATTRS = {2130968747};
}

/*
 * Mutable holder for a level and for boxed minimum and maximum scale values, either of which may
 * be null.
 */
package unnamed;

public final class ScaleState {
  public int level;
  public Float minScale;
  public Float maxScale;

}

/*
 * Holds one untyped slot, which readers cast to the level array.
 */
package unnamed;

/** The band levels a SpectrumVisualizer copies into its texture each frame. */
public final class SpectrumSource {
    public Object bytes;
}

/*
 * A mutable slot, null until it is set, typed as Object so the holder needs no renderer type.
 */
package unnamed;

/** Holds the ShaderRenderer a SpectrumVisualizer made for its surface. */
public final class RendererHolder {
    public Object renderer;
}

/*
 * Holds two untyped slots, so each reader must cast them to the array type it expects.
 */
package unnamed;

/**
 * The audio a SpectrumVisualizer draws: first the FFT bytes (interleaved real and imaginary
 * parts), second the magnitude buffer the view reuses.
 */
public final class SpectrumData {
    public Object first;
    public Object second;
}

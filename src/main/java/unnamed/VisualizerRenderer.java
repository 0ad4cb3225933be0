/*
 * Implementations scale the samples to width and height; each byte must be read as value & 0xFF to
 * get its 0 to 255 range.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Draws one audio waveform frame into Layout_equalizer's canvas; width and height are the view's
 * size in pixels and waveform holds the Visualizer's unsigned 8-bit samples.
 */
public interface VisualizerRenderer {
    void render(Canvas canvas, byte[] waveform, int width, int height);
}

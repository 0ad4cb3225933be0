/*
 * A single callback that receives the picked colour as an int each time it changes.
 */
package unnamed;

/**
 * Told by ColorSeekBar each time the picked colour changes while the user drags a bar.
 */
public interface OnColorChangeListener {
    void onColorChange(int color);
}

/*
 * A single callback that receives the three bar positions and the final colour when dragging ends.
 */
package unnamed;

/**
 * Told by ColorSeekBar when the user lifts the finger: the three bar positions (so the picker can
 * be restored later) and the resulting colour.
 */
public interface OnColorSaveListener {
    void onColorSave(int colorBarPosition, int alphaBarPosition, int brightBarPosition, int color);
}

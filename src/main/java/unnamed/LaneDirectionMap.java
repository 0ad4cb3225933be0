/*
 * Builds a lookup from LaneDirection ordinals to case numbers. LEFT45 maps to 1, LEFT90 to 2,
 * RIGHT45 to 3 and RIGHT90 to 4, and every other direction stays 0. A switch over a lane direction
 * can then branch on these fixed numbers.
 */
package unnamed;

import com.yandex.mapkit.directions.driving.LaneDirection;

// Switch table over LaneDirection ordinals
public abstract class LaneDirectionMap {

    /**
     * The table is sized from the enum present at class-load time, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$com$yandex$mapkit$directions$driving$LaneDirection = new int[LaneDirection.values().length];

    static {
        // Each entry has its own guard: if a constant is missing from the loaded enum,
        // NoSuchFieldError is caught, that slot stays 0 and the class still loads.
        try {
            $SwitchMap$com$yandex$mapkit$directions$driving$LaneDirection[LaneDirection.LEFT45.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yandex$mapkit$directions$driving$LaneDirection[LaneDirection.LEFT90.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yandex$mapkit$directions$driving$LaneDirection[LaneDirection.RIGHT45.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yandex$mapkit$directions$driving$LaneDirection[LaneDirection.RIGHT90.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}

/*
 * An immutable holder of a mode, point and source, plus an optional ratio and timestamp.
 */
package unnamed;

import android.graphics.Point;

public final class RenderParams {
    public final int mode;
    public final Point point;
    public final RenderSource source;
    public final Double ratio;
    public final Long timestamp;

    /**
     * The three-argument form leaves ratio and timestamp null.
     */
    public RenderParams(int mode, Point point, RenderSource source) {
        this(mode, point, source, null, null);
    }

    /**
     * d becomes ratio and l becomes timestamp.
     */
    public RenderParams(int mode, Point point, RenderSource source, Double d, Long l) {
        this.mode = mode;
        this.point = point;
        this.source = source;
        this.timestamp = l;
        this.ratio = d;
    }
}

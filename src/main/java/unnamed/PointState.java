/*
 * Holds a point's fixed x and y, copied from a PointF, plus mutable offsets; every kind, unknown
 * ones included, copies the coordinates the same way.
 */
package unnamed;

import android.graphics.PointF;

public final class PointState {
  public final float x;
  public final float y;
  public float offsetX;
  public float offsetY;

  public PointState(PointF p,int kind) {
    switch (kind) {
      default:
      case 0:
        x = p.x;
        y = p.y;
        break;
      case 1:
        x = p.x;
        y = p.y;
        break;
      case 2:
        x = p.x;
        y = p.y;
        break;
    }
  }
}

/*
 * Draws the superclass shape with the rectangle held in ClipOutState cut out of it. That state is
 * shared through the constant state until mutate gives this drawable its own copy. setClipRect
 * changes the rectangle and invalidates only when a coordinate differs, and an empty rectangle
 * draws the shape unclipped.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ClipOutDrawable extends BottomSheetShapeDrawable {

  public static final int NONE = 0;

  public ClipOutState state;

  @Override
  public final void drawShape(Canvas canvas) {
    if (state.rect.isEmpty()) {
      super.drawShape(canvas);
      return;
    }

    // Saving first lets restore remove the clip, so later drawing on this canvas is not clipped.
    canvas.save();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ClipOutCompat.clipOutRect(canvas, state.rect);
    } else {
      canvas.clipRect(state.rect, Region.Op.DIFFERENCE);
    }
    super.drawShape(canvas);

    canvas.restore();
  }

  @Override
  public final Drawable mutate() {
    state = new ClipOutState(state);
    return this;
  }

  public final void setClipRect(float left, float top, float right, float bottom) {
    if (left == state.rect.left
        && top == state.rect.top
        && right == state.rect.right
        && bottom == state.rect.bottom) {
      return;
    }

    state.rect.set(left, top, right, bottom);
    invalidateSelf();
  }

  public ClipOutDrawable(ShapeConstantState state) {
    super(state);
    this.state = (ClipOutState) state;
  }
}

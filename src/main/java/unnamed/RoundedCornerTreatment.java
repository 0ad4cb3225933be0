package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class RoundedCornerTreatment extends CornerTreatment {
   @Override
   public final void getCornerPath(ShapePath path, float angle, float interpolation, float size) {
      // Example: size 16 with interpolation 0.5 gives radius 8, a 16×16 arc box and a quarter arc
      // from 180° to 270°.
      float radius = interpolation * size;
      path.reset(0.0f, radius, 180.0f, 180.0f - angle);
      float diameter = radius * 2.0f;
      // At 270°, cos is about 0 and sin is -1. With diameter 16 the arc ends at about (8, 0), the
      // top of the circle.
      path.addArc(0.0f, 0.0f, diameter, diameter, 180.0f, 90.0f);
   }
}

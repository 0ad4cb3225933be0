package unnamed;

public final class RoundedCornerTreatment extends CornerTreatment {
   @Override
   public final void createCornerPath(ShapePath path, float size, float interpolation) {
      // Example: size 16 with interpolation 0.5 gives radius 8, a 16×16 arc box and a quarter arc
      // from 180° to 270°.
      float radius = interpolation * size;
      path.addArc(0.0f, radius, 180.0f, 90.0f);
      float diameter = radius * 2.0f;
      ArcShape arc = new ArcShape(0.0f, 0.0f, diameter, diameter);
      arc.startAngle = 180.0f;
      arc.sweepAngle = 90.0f;
      path.operations.add(arc);
      PathShape shadow = new PathShape(arc);
      path.setAngle(180.0f);
      path.shadowOperations.add(shadow);
      float endAngle = (float) 270;
      path.startAngle = endAngle;
      // At 270°, cos is about 0 and sin is -1. With diameter 16 the end point is about (8, 0), the
      // top of the circle.
      float endX = ((diameter + 0.0f) * 0.5f) + ((float) Math.cos(Math.toRadians((double) endAngle)) * ((diameter - 0.0f) / 2.0f));
      float endY = ((diameter + 0.0f) * 0.5f) + ((diameter - 0.0f) / 2.0f) * ((float) Math.sin(Math.toRadians((double) endAngle)));
      path.x = endX;
      path.y = endY;
   }
}

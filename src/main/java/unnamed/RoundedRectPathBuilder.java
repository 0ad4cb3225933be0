/*
 * Builds a shape's outline Path inside a bounds rectangle. Each of the four corner treatments is
 * drawn in local coordinates and placed by a matrix that translates to a bounds corner and rotates
 * in 90° steps. Each edge treatment then runs from one corner's end to the next corner's start.
 * Edges that hit a corner go into a separate path that is unioned into the result. An optional
 * callback receives a frozen copy of each corner's and edge's operations. All arrays and paths are
 * reused scratch state, so one builder serves one call at a time.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class RoundedRectPathBuilder {
    /**
     * Indexed clockwise: 0 is top right, 1 bottom right, 2 bottom left, 3 top left.
     */
    public final OutlinePath[] cornerPaths = new OutlinePath[4];
    public final Matrix[] cornerMatrices = new Matrix[4];
    /**
     * Each edge matrix has its origin at its corner's mapped end point and uses the same rotation
     * as that corner.
     */
    public final Matrix[] edgeMatrices = new Matrix[4];
    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    public final Path boundsPath = new Path();
    public final OutlinePath edgeShape = new OutlinePath();
    public final float[] tempPoints = new float[2];
    public final float[] tempPointsOut = new float[2];
    public final Path cornerPath = new Path();
    public final Path tempPath = new Path();
    /**
     * The constructor sets this to true.
     */
    public final boolean clipCorners;

    public RoundedRectPathBuilder() {
        clipCorners = true;
        for (int i = 0; i < 4; ++i) {
            cornerPaths[i] = new OutlinePath();
            cornerMatrices[i] = new Matrix();
            edgeMatrices[i] = new Matrix();
        }
    }

    public final void buildPath(BottomSheetShapeModel shapeModel, float[] shapeModifiers, float interpolation, RectF bounds, ShapeCallback pathCallback, Path path) {
        path.rewind();
        edgePath.rewind();
        boundsPath.rewind();
        // Used below as the region that clipped edges are subtracted from.
        boundsPath.addRect(bounds, Path.Direction.CW);

        // Corners are handled clockwise, starting at the top right one.
        for (int corner = 0; corner < 4; ++corner) {
            CornerSizing cornerSize;
            // When shapeModifiers is given, it replaces the model's corner sizes, one entry per
            // corner in the same index order, so it needs at least four entries.
            if (shapeModifiers == null) {
                switch (corner) {
                    case 1:
                        cornerSize = shapeModel.bottomRightCornerSize;
                        break;
                    case 2:
                        cornerSize = shapeModel.bottomLeftCornerSize;
                        break;
                    case 3:
                        cornerSize = shapeModel.topLeftCornerSize;
                        break;
                    default:
                        cornerSize = shapeModel.topRightCornerSize;
                }
            } else {
                cornerSize = new PresetCornerSizing(shapeModifiers[corner]);
            }

            CornerStyle cornerTreatment;
            switch (corner) {
                case 1:
                    cornerTreatment = shapeModel.bottomRightCorner;
                    break;
                case 2:
                    cornerTreatment = shapeModel.bottomLeftCorner;
                    break;
                case 3:
                    cornerTreatment = shapeModel.topLeftCorner;
                    break;
                default:
                    cornerTreatment = shapeModel.topRightCorner;
            }

            OutlinePath shape = cornerPaths[corner];
            // The treatment rewrites the reused OutlinePath, using a size resolved against these
            // bounds.
            cornerTreatment.applyCorner(shape, interpolation, cornerSize.resolve(bounds));
            // Corner 0 gives 90°, 1 gives 180°, 2 gives 270°, and 3 wraps to 0°.
            float rotation = (corner + 1) % 4 * 90;
            cornerMatrices[corner].reset();
            switch (corner) {
                case 1:
                    tempPoint.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    tempPoint.set(bounds.left, bounds.bottom);
                    break;
                case 3:
                    tempPoint.set(bounds.left, bounds.top);
                    break;
                default:
                    tempPoint.set(bounds.right, bounds.top);
            }

            // Because preRotate applies first, local points are rotated and then moved to the
            // bounds corner.
            cornerMatrices[corner].setTranslate(tempPoint.x, tempPoint.y);
            cornerMatrices[corner].preRotate(rotation);
            tempPoints[0] = cornerPaths[corner].endX;
            tempPoints[1] = cornerPaths[corner].endY;
            cornerMatrices[corner].mapPoints(tempPoints);
            edgeMatrices[corner].reset();
            // The edge that follows starts exactly where this corner ends, in bounds coordinates.
            edgeMatrices[corner].setTranslate(tempPoints[0], tempPoints[1]);
            edgeMatrices[corner].preRotate(rotation);
        }

        // A second pass is needed because edge i reads corner i+1's matrix, and every matrix must
        // exist before any edge is built.
        for (int cornerCount = 0; cornerCount < 4; ++cornerCount) {
            tempPoints[0] = cornerPaths[cornerCount].startX;
            tempPoints[1] = cornerPaths[cornerCount].startY;
            cornerMatrices[cornerCount].mapPoints(tempPoints);
            // The first corner opens the subpath; each later corner is joined by a straight line
            // from where the previous edge ended.
            if (cornerCount == 0) {
                path.moveTo(tempPoints[0], tempPoints[1]);
            } else {
                path.lineTo(tempPoints[0], tempPoints[1]);
            }

            cornerPaths[cornerCount].applyTo(cornerMatrices[cornerCount], path);
            if (pathCallback != null) {
                OutlinePath cornerShape = cornerPaths[cornerCount];
                Matrix cornerMatrix = cornerMatrices[cornerCount];
                // The callback's drawable is cast to BottomSheetShapeDrawable, so any other
                // drawable type throws here.
                BottomSheetShapeDrawable drawable = (BottomSheetShapeDrawable) pathCallback.drawable;
                // Bits 0–3 of the flags are the corners; bits 4–7 are the edges.
                drawable.shadowFlags.set(cornerCount, false);
                cornerShape.finishAngle(cornerShape.endAngle);
                // The matrix and the operations list are copied because cornerPaths and
                // cornerMatrices are overwritten on the next call.
                Matrix matrixCopy = new Matrix(cornerMatrix);
                ArrayList operations = new ArrayList<>(cornerShape.operations);
                drawable.cornerShadows[cornerCount] = new OperationsDrawer(operations, matrixCopy);
            }

            // This is the index of the next corner, wrapping 3 back to 0.
            int rotation = (cornerCount + 1) % 4;
            tempPoints[0] = cornerPaths[cornerCount].endX;
            tempPoints[1] = cornerPaths[cornerCount].endY;
            cornerMatrices[cornerCount].mapPoints(tempPoints);
            tempPointsOut[0] = cornerPaths[rotation].startX;
            tempPointsOut[1] = cornerPaths[rotation].startY;
            cornerMatrices[rotation].mapPoints(tempPointsOut);
            // The gap to the next corner's start, reduced by 0.001 and clamped at 0. For example,
            // ends 100 apart give 99.999.
            float edgeLength = Math.max((float) Math.hypot(tempPoints[0] - tempPointsOut[0], tempPoints[1] - tempPointsOut[1]) - 0.001F, 0.0F);
            tempPoints[0] = cornerPaths[cornerCount].endX;
            tempPoints[1] = cornerPaths[cornerCount].endY;
            cornerMatrices[cornerCount].mapPoints(tempPoints);
            float distanceToCenter;
            // Corners 0 and 2 are followed by the right and left edges, which are vertical, so
            // their distance to the centre is measured in y; corners 1 and 3 are measured in x.
            if (cornerCount != 1 && cornerCount != 3) {
                distanceToCenter = Math.abs(bounds.centerY() - tempPoints[1]);
            } else {
                distanceToCenter = Math.abs(bounds.centerX() - tempPoints[0]);
            }

            edgeShape.reset(0.0F, 0.0F, 270.0F, 0.0F);
            EdgeStyle edgeTreatment;
            switch (cornerCount) {
                case 1:
                    edgeTreatment = shapeModel.bottomEdge;
                    break;
                case 2:
                    edgeTreatment = shapeModel.leftEdge;
                    break;
                case 3:
                    edgeTreatment = shapeModel.topEdge;
                    break;
                default:
                    edgeTreatment = shapeModel.rightEdge;
            }

            // The edge treatment draws into edgeShape, which was just reset to start at the
            // origin.
            edgeTreatment.applyEdge(edgeLength, distanceToCenter, interpolation, edgeShape);
            cornerPath.reset();
            edgeShape.applyTo(edgeMatrices[cornerCount], cornerPath);
            // If the edge forces clipping or overlaps this corner or the next, it is drawn as its
            // own subpath in edgePath; otherwise it continues the main path.
            if (clipCorners && (edgeTreatment.forcesIntersection()
                    || hasVisibleIntersection(cornerPath, cornerCount)
                    || hasVisibleIntersection(cornerPath, rotation))) {
                cornerPath.op(cornerPath, boundsPath, Path.Op.DIFFERENCE);
                tempPoints[0] = edgeShape.startX;
                tempPoints[1] = edgeShape.startY;
                edgeMatrices[cornerCount].mapPoints(tempPoints);
                edgePath.moveTo(tempPoints[0], tempPoints[1]);
                edgeShape.applyTo(edgeMatrices[cornerCount], edgePath);
            } else {
                edgeShape.applyTo(edgeMatrices[cornerCount], path);
            }

            if (pathCallback != null) {
                Matrix edgeMatrix = edgeMatrices[cornerCount];
                BottomSheetShapeDrawable drawable = (BottomSheetShapeDrawable) pathCallback.drawable;
                drawable.shadowFlags.set(cornerCount + 4, false);
                edgeShape.finishAngle(edgeShape.endAngle);
                Matrix matrixCopy = new Matrix(edgeMatrix);
                ArrayList operations = new ArrayList<>(edgeShape.operations);
                drawable.edgeShadows[cornerCount] = new OperationsDrawer(operations, matrixCopy);
            }
        }

        // A non-empty edgePath is unioned in so the separately drawn edges become part of the
        // outline.
        path.close();
        edgePath.close();
        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }
    }

    /**
     * Replaces the given path with its intersection with the corner, so the caller's path is
     * changed.
     */
    public final boolean hasVisibleIntersection(Path path, int cornerIndex) {
        tempPath.reset();
        cornerPaths[cornerIndex].applyTo(cornerMatrices[cornerIndex], tempPath);
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        tempPath.computeBounds(rect, true);
        path.op(tempPath, Path.Op.INTERSECT);
        path.computeBounds(rect, true);
        // True when the intersection has a non-empty bounding box.
        return !rect.isEmpty() || rect.width() > 1.0F && rect.height() > 1.0F;
    }
}

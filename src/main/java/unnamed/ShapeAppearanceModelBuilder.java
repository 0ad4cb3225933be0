/*
 * Builds QueryCoordinator objects that hold four corner treatments, four corner sizes and four
 * edge treatments, taken either from this builder's fields or from theme styles. fromAttributes
 * reads two style resource ids from view attributes and passes them to fromStyleWithDefaultSize,
 * which applies them to a themed context and reads corner families and sizes from the
 * SHAPE_APPEARANCE array. Each per-corner value falls back to a shared one, and the shared size
 * falls back to the given default. The instance checks tell whether the builder describes a plain
 * rounded rectangle.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;

public final class ShapeAppearanceModelBuilder {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    /**
     * Defaults are rounded corners of absolute size 0 and base EdgeTreatment edges, a combination
     * isRoundRect accepts.
     */
    public ShapeAppearanceModelBuilder() {
        this.topLeftCorner = new RoundedCornerTreatment();
        this.topRightCorner = new RoundedCornerTreatment();
        this.bottomRightCorner = new RoundedCornerTreatment();
        this.bottomLeftCorner = new RoundedCornerTreatment();
        this.topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topEdge = new EdgeTreatment();
        this.rightEdge = new EdgeTreatment();
        this.bottomEdge = new EdgeTreatment();
        this.leftEdge = new EdgeTreatment();
    }

    public final QueryCoordinator build() {
        // Corners go top-left, top-right, bottom-right, bottom-left into primary through
        // quaternary anchors and radii; edges go top, right, bottom, left into primary through
        // quaternary sizes.
        QueryCoordinator tempResponse = new QueryCoordinator(0);
        tempResponse.primaryAnchors = this.topLeftCorner;
        tempResponse.secondaryAnchors = this.topRightCorner;
        tempResponse.tertiaryAnchors = this.bottomRightCorner;
        tempResponse.quaternaryAnchors = this.bottomLeftCorner;
        tempResponse.primaryRadii = this.topLeftCornerSize;
        tempResponse.secondaryRadii = this.topRightCornerSize;
        tempResponse.tertiaryRadii = this.bottomRightCornerSize;
        tempResponse.quaternaryRadii = this.bottomLeftCornerSize;
        tempResponse.primarySizes = this.topEdge;
        tempResponse.secondarySizes = this.rightEdge;
        tempResponse.tertiarySizes = this.bottomEdge;
        tempResponse.quaternarySizes = this.leftEdge;
        return tempResponse;
    }

    @Override
    public final String toString() {
        return "[" + this.topLeftCornerSize + ", " + this.topRightCornerSize + ", " + this.bottomRightCornerSize + ", " + this.bottomLeftCornerSize + "]";
    }

    /**
     * Leaves every field null, unlike the no-argument constructor; isRoundRect on such a builder
     * throws NullPointerException.
     */
    public ShapeAppearanceModelBuilder(int i) {
    }

    public static QueryCoordinator fromStyle(Context context, int i, int i2) {
        // The fallback corner size is absolute 0.
        return fromStyleWithDefaultSize(context, i, i2, new AbsoluteCornerSize(0.0f));
    }

    public static QueryCoordinator fromStyleWithDefaultSize(Context context, int i, int i2, AbsoluteCornerSize absoluteCornerSize) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, i);
        // An overlay id of 0 means no overlay style is applied.
        if (i2 != 0) {
            contextThemeWrapper.getTheme().applyStyle(i2, true);
        }
        TypedArray obtainStyledAttributes = contextThemeWrapper.obtainStyledAttributes(CalendarItemStyleAttrs.SHAPE_APPEARANCE);
        try {
            CornerSize cornerSize = absoluteCornerSize;
            // Index 0 is the shared corner family; the per-corner families at indices 3, 4, 2 and
            // 1 fall back to it, and a missing shared family gives 0, a rounded corner.
            int i3 = obtainStyledAttributes.getInt(0, 0);
            int i4 = obtainStyledAttributes.getInt(3, i3);
            int i5 = obtainStyledAttributes.getInt(4, i3);
            int i6 = obtainStyledAttributes.getInt(2, i3);
            int i7 = obtainStyledAttributes.getInt(1, i3);
            // Index 5 is the shared corner size, falling back to the given default; indices 8, 9,
            // 7 and 6 fall back to it. Example: only index 5 set to 8dp makes all four corners
            // that size in pixels.
            CornerSize cornerSize2 = getCornerSize(obtainStyledAttributes, 5, cornerSize);
            CornerSize cornerSize3 = getCornerSize(obtainStyledAttributes, 8, cornerSize2);
            CornerSize cornerSize4 = getCornerSize(obtainStyledAttributes, 9, cornerSize2);
            CornerSize cornerSize5 = getCornerSize(obtainStyledAttributes, 7, cornerSize2);
            CornerSize cornerSize6 = getCornerSize(obtainStyledAttributes, 6, cornerSize2);
            // Only the corners come from the style; the edge fields are not assigned here.
            QueryCoordinator tempResponse = new QueryCoordinator();
            tempResponse.primaryAnchors = createCornerTreatment(i4);
            tempResponse.primaryRadii = cornerSize3;
            tempResponse.secondaryAnchors = createCornerTreatment(i5);
            tempResponse.secondaryRadii = cornerSize4;
            tempResponse.tertiaryAnchors = createCornerTreatment(i6);
            tempResponse.tertiaryRadii = cornerSize5;
            tempResponse.quaternaryAnchors = createCornerTreatment(i7);
            tempResponse.quaternaryRadii = cornerSize6;
            return tempResponse;
        } finally {
            // The TypedArray is recycled even when reading throws.
            obtainStyledAttributes.recycle();
        }
    }

    public static QueryCoordinator fromAttributes(Context context, AttributeSet attributeSet, int i, int i2) {
        AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0.0f);
        // Indices 0 and 1 hold the base style and overlay style ids, 0 when absent; only these ids
        // are needed, so the array is recycled right away.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, CalendarItemStyleAttrs.SHAPE_APPEARANCE_REFS, i, i2);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        return fromStyleWithDefaultSize(context, resourceId, resourceId2, defaultCornerSize);
    }

    public static CornerSize getCornerSize(TypedArray typedArray, int i, CornerSize defaultVal) {
        // A dimension becomes an absolute size rounded to whole pixels, a fraction becomes a
        // relative size, and anything else or an absent value gives defaultVal. Example: 50% gives
        // RelativeCornerSize(0.5).
        TypedValue peekValue = typedArray.peekValue(i);
        if (peekValue != null) {
            int i2 = peekValue.type;
            if (i2 == TypedValue.TYPE_DIMENSION) {
                return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
            }
            if (i2 == TypedValue.TYPE_FRACTION) {
                return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
            }
        }
        return defaultVal;
    }

    /**
     * The corner treatment of a corner family (material's cornerFamily attribute): 1 cuts the
     * corner, 0 and any other value round it.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        if (cornerFamily == 1) {
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    public final boolean hasRoundedCorners() {
        // instanceof also accepts subclasses of RoundedCornerTreatment.
        return (this.topRightCorner instanceof RoundedCornerTreatment) && (this.topLeftCorner instanceof RoundedCornerTreatment) && (this.bottomRightCorner instanceof RoundedCornerTreatment) && (this.bottomLeftCorner instanceof RoundedCornerTreatment);
    }

    public final boolean isRoundRect(RectF rectF) {
        // Each edge must be exactly the base EdgeTreatment class; a subclass makes the shape not a
        // round rectangle.
        boolean z = this.leftEdge.getClass().equals(EdgeTreatment.class) && this.rightEdge.getClass().equals(EdgeTreatment.class) && this.topEdge.getClass().equals(EdgeTreatment.class) && this.bottomEdge.getClass().equals(EdgeTreatment.class);
        float cornerSize = this.topLeftCornerSize.getCornerSize(rectF);
        // All four corner sizes must resolve to the same value for rectF, compared with exact
        // float equality.
        boolean z2 = this.topRightCornerSize.getCornerSize(rectF) == cornerSize && this.bottomLeftCornerSize.getCornerSize(rectF) == cornerSize && this.bottomRightCornerSize.getCornerSize(rectF) == cornerSize;
        return z && z2 && hasRoundedCorners();
    }
}

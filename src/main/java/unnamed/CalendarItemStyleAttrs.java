package unnamed;

/**
 * Attribute lists that material's calendar item and shape styles are read with, in the order the
 * readers index them (obtainStyledAttributes gives each attribute the index of its place here).
 */
public final class CalendarItemStyleAttrs {
    /**
     * A calendar item style: 0 insetLeft, 1 insetRight, 2 insetTop, 3 insetBottom, 4 fill color,
     * 5 shape appearance, 6 shape appearance overlay, 7 stroke color, 8 stroke width, 9 text color.
     */
    public static final int[] styleable = {
            android.R.attr.insetLeft,
            android.R.attr.insetRight,
            android.R.attr.insetTop,
            android.R.attr.insetBottom,
            com.google.android.material.R.attr.itemFillColor,
            com.google.android.material.R.attr.itemShapeAppearance,
            com.google.android.material.R.attr.itemShapeAppearanceOverlay,
            com.google.android.material.R.attr.itemStrokeColor,
            com.google.android.material.R.attr.itemStrokeWidth,
            com.google.android.material.R.attr.itemTextColor,
    };

    /**
     * A shape appearance style: 0 the corner family of all corners, 1-4 that of the bottom-left,
     * bottom-right, top-left and top-right corner; 5 the corner size of all corners, 6-9 that of
     * the bottom-left, bottom-right, top-left and top-right corner.
     */
    public static final int[] SHAPE_APPEARANCE = {
            com.google.android.material.R.attr.cornerFamily,
            com.google.android.material.R.attr.cornerFamilyBottomLeft,
            com.google.android.material.R.attr.cornerFamilyBottomRight,
            com.google.android.material.R.attr.cornerFamilyTopLeft,
            com.google.android.material.R.attr.cornerFamilyTopRight,
            com.google.android.material.R.attr.cornerSize,
            com.google.android.material.R.attr.cornerSizeBottomLeft,
            com.google.android.material.R.attr.cornerSizeBottomRight,
            com.google.android.material.R.attr.cornerSizeTopLeft,
            com.google.android.material.R.attr.cornerSizeTopRight,
    };

    /** A view's shape references: 0 its shape appearance style, 1 its overlay style. */
    public static final int[] SHAPE_APPEARANCE_REFS = {
            com.google.android.material.R.attr.shapeAppearance,
            com.google.android.material.R.attr.shapeAppearanceOverlay,
    };
}

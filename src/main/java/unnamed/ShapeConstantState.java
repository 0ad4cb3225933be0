/*
 * Holds the shared appearance settings of a shape drawable: shape model, shadow, colors,
 * elevation, scale, alpha, translation, insets, paint style and tint mode. The copy constructor
 * takes every field from another state and gives only padding its own Rect. newDrawable wraps this
 * state in a BottomSheetShapeDrawable with both of its path flags set dirty.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShapeConstantState extends Drawable.ConstantState {
    public ShapeAppearanceModelBuilder shapeModel;
    public ShapeOverlay shapeAppearance;
    public ShadowInfo shadowState;
    public float elevation;
    public ColorStateList fillColor = null;
    public ColorStateList strokeColor = null;
    public ColorStateList rippleColor = null;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public int alpha = 255;
    public float translationX = 0.0F;
    public float translationY = 0.0F;
    public Paint.Style paintStyle;
    public PorterDuff.Mode tintMode;
    public Rect padding;
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    /**
     * Leaves shapeAppearance, the color lists and padding null, elevation 0 and the insets 0. Tint
     * mode is SRC_IN and paint style is FILL_AND_STROKE.
     */
    public ShapeConstantState(ShapeAppearanceModelBuilder shapeModel) {
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = shapeModel;
        this.shadowState = null;
    }

    /**
     * Object fields such as the shape model, shadow state and color lists end up shared with
     * other. Padding is the exception: it is copied into a new Rect, so editing one state's
     * padding leaves the other's unchanged.
     */
    public ShapeConstantState(ShapeConstantState other) {
        // These defaults are overwritten below from other, except that padding stays null when
        // other has none.
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = other.shapeModel;
        this.shapeAppearance = other.shapeAppearance;
        this.shadowState = other.shadowState;
        this.elevation = other.elevation;
        this.fillColor = other.fillColor;
        this.strokeColor = other.strokeColor;
        this.tintMode = other.tintMode;
        this.rippleColor = other.rippleColor;
        this.alpha = other.alpha;
        this.scaleX = other.scaleX;
        this.insetRight = other.insetRight;
        this.insetLeft = other.insetLeft;
        this.scaleY = other.scaleY;
        this.translationX = other.translationX;
        this.translationY = other.translationY;
        this.insetTop = other.insetTop;
        this.paintStyle = other.paintStyle;
        if(other.padding != null) {
            this.padding = new Rect(other.padding);
        }

    }

    @Override
    public Drawable newDrawable() {
        // The new drawable is given this state object itself.
        BottomSheetShapeDrawable drawable = new BottomSheetShapeDrawable(this);
        // Both path flags start true on the new drawable.
        drawable.pathDirty = true;
        drawable.strokePathDirty = true;
        return drawable;
    }

    @Override
    public final int getChangingConfigurations() {
        // Declares no configuration changes that this state depends on.
        return 0;
    }
}

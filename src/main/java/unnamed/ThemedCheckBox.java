/*
 * Checkbox that can tint its button from Material theme attributes. Enabled and checked uses
 * colorControlActivated, enabled and unchecked uses colorOnSurface at 54%, and both disabled
 * states use colorOnSurface at 38%, each layered over colorSurface. The tint list is built once
 * and cached. setUseMaterialThemeColors applies it or clears the tint, and onAttachedToWindow
 * reapplies it only when the flag is on and no button tint is already set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.color.MaterialColors;

import com.talvotro.motorcar.free.R;

public final class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * Row order matches the color array indices; a negative attribute means that state must be
     * absent. ColorStateList uses the first row that matches the current state.
     */
    public static final int[][] stateColors = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public ColorStateList tintList;
    public boolean useThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Colors are resolved from the view's theme on the first call and then reused, so theme
     * changes after that are not picked up. MaterialColors.layer draws the second color at the
     * given alpha over the first.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int[] iArr = new int[stateColors.length];
            int resolveViewColorAttr = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int resolveViewColorAttr2 = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int resolveViewColorAttr3 = MaterialColors.getColor(this, R.attr.colorSurface);
            iArr[0] = MaterialColors.layer(resolveViewColorAttr3, resolveViewColorAttr, 1.0f);
            iArr[1] = MaterialColors.layer(resolveViewColorAttr3, resolveViewColorAttr2, 0.54f);
            iArr[2] = MaterialColors.layer(resolveViewColorAttr3, resolveViewColorAttr2, 0.38f);
            iArr[3] = MaterialColors.layer(resolveViewColorAttr3, resolveViewColorAttr2, 0.38f);
            this.tintList = new ColorStateList(stateColors, iArr);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies theme colors only when requested and no tint was set by other means, so an
        // explicit button tint is kept.
        if (this.useThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useThemeColors) {
        this.useThemeColors = useThemeColors;
        if (useThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Clearing the tint returns the button to its untinted drawable; the cached list is
            // kept for later use.
            setButtonTintList(null);
        }
    }
}

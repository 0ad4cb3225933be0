/*
 * Holds the attribute id arrays that the custom views read by position from TypedArray results.
 * The position in each array is what ties a view's index to an attribute, so inserting an
 * attribute shifts every later index. Each array must also keep the order of the declarations in
 * the values resources.
 */
package unnamed;

import com.talvotro.motorcar.free.R;

/**
 * The program's attribute arrays for its own custom views (what R.styleable holds for a library).
 * Views read them with obtainStyledAttributes and take values by index, so each array lists its
 * attributes in index order; res/values/edit.xml declares them in that same order, which gives
 * them ascending ids as obtainStyledAttributes needs.
 */
public final class AnimationStyleable {
    /** AnimationImageView: 0 = asset folder of the frame animation (anim_folder). */
    public static final int[] styleable = {R.attr.anim_folder};

    /**
     * ColorSeekBar: 0 alpha bar position, 1 bar height, 2 bar margin, 3 bar corner radius,
     * 4 background colour, 5 colour bar position, 6 colour stops (array), 7 disabled colour,
     * 8 vertical, 9 colour range, 10 show alpha bar, 11 show thumb, 12 thumb size.
     */
    public static final int[] ColorSeekBar = {
            R.attr.csb_alphaBarPosition,
            R.attr.csb_barHeight,
            R.attr.csb_barMargin,
            R.attr.csb_barRadius,
            R.attr.csb_bgColor,
            R.attr.csb_colorBarPosition,
            R.attr.csb_colorSeeds,
            R.attr.csb_disabledColor,
            R.attr.csb_isVertical,
            R.attr.csb_maxPosition,
            R.attr.csb_showAlphaBar,
            R.attr.csb_showThumb,
            R.attr.csb_thumbHeight,
    };

    /**
     * Private, so this holder of constant arrays is never instantiated.
     */
    private AnimationStyleable() {
    }
}

/*
 * Gives the theme editor's custom views one place for their styleable attribute arrays. Each
 * constant is the generated R.styleable array, so its index order follows critb.xml, and the index
 * notes here must change whenever that file's order does. Both classes hold only constants and
 * cannot be instantiated.
 */
package com.talvotro.motorcar;

import com.talvotro.motorcar.free.R;

/**
 * Resource ids the theme editor's views use. res/values/critb.xml declares the attributes of each
 * set in the index order the views read them in.
 */
public final class ResourceIds {

    /** Attribute sets for obtainStyledAttributes, read by index. */
    public static final class StyleableIds {
        /** 0 = font file under assets/fonts. */
        public static final int[] AutoResizeTextView = R.styleable.AutoResizeTextView;
        /** 0 = layout of the module to show. */
        public static final int[] GroupWidget = R.styleable.GroupWidget;
        /** 0 = layout of the module to show, 1 = text, 2 = text colour, 3 = text size. */
        public static final int[] TextWidget = R.styleable.TextWidget;
        /** 0 = package of the app to start, 1 = layout of the module to show. */
        public static final int[] Favorite = R.styleable.Favorite;

        private StyleableIds() {
        }
    }

    private ResourceIds() {
    }
}

/*
 * Inflates, for a Favorite built from XML, the layout resource named by attribute 1 of its
 * styleable, and adds it as a full-size module child. The other constructors leave the container
 * empty.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talvotro.motorcar.ResourceIds;

public class Favorite extends PercentRelativeLayout {

    public Favorite(Context context) {
        super(context);
    }

    public Favorite(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray st = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Favorite);
        int resid = st.getResourceId(1, 0);
        // A 0 resource means the attribute was absent, and one equal to this view's own id is
        // skipped. The inflated root must be a module, or the cast throws.
        if(resid != getId() && resid != 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            module mod = (module) inflater.inflate(resid, this, false);
            // -1 is match-parent, so the child fills the layout.
            mod.setLayoutParams(new LayoutParams(-1, -1));
            addView(mod);
        }
    }

    public Favorite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

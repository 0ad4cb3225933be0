/*
 * Inflates, for a TextWidget built from XML, the layout resource at attribute 0 of its styleable,
 * and adds it as a full-size module child. The other constructors leave it empty.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talvotro.motorcar.ResourceIds;

public class TextWidget extends PercentRelativeLayout {

    public TextWidget(Context context) {
        super(context);
    }


    public TextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray st = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.TextWidget);
        int resid = st.getResourceId(0,0);
        // A 0 resource means the attribute was absent, and one equal to this view's own id is
        // skipped. The inflated root must be a module, or the cast throws.
        if(resid != getId() && resid != 0) {
            st.getInt(3,0);
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            module mod = (module) inflater.inflate(resid, this, false);

            // -1 by -1 is match-parent both ways, so the child fills this layout.
            mod.setLayoutParams(new LayoutParams(-1,-1));
            addView(mod);
        }
        init();
    }

    public TextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
    }

}

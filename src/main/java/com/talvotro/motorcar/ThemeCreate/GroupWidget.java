/*
 * Inflates the layout resource at attribute 0 of the GroupWidget styleable and adds it as a child.
 * Only the three-argument constructor skips this.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talvotro.motorcar.ResourceIds;

public class GroupWidget extends PercentRelativeLayout {


    public GroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tt = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.GroupWidget);
        int resid = tt.getResourceId(0,0);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false the child gets params generated by this layout; its root must be
        // a FrameLayout or the cast throws.
        FrameLayout mod = (FrameLayout) inflater.inflate(resid, this, false);

        addView(mod);
    }

    public GroupWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for Firebase In-App Messaging display (com.google.firebase:firebase-inappmessaging-display), which no registry serves here.
package com.google.firebase.inappmessaging.display.internal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The image of an in-app message; it keeps its aspect ratio within its maximum size. */
public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
    }
}

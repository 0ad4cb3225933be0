/*
 * A final ConstraintLayout subclass whose constructors pass straight to the superclass; the
 * int-taking constructor ignores its number.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstrainedLayout
extends ConstraintLayout {
    public ConstrainedLayout(Context context) {
        super(context);
    }

    /**
     * The int argument is never read; this behaves exactly like the Context-only constructor.
     */
    public ConstrainedLayout(Context context, int n) {
        this(context);
    }

    public ConstrainedLayout(Context context, AttributeSet set) {
        super(context, set);
    }
}

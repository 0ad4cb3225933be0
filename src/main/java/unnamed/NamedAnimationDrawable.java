/*
 * An AnimationDrawable whose subclasses must supply a name string.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

public abstract class NamedAnimationDrawable extends AnimationDrawable {
    public abstract String getName();
}

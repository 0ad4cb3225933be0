/*
 * Lets CoroutineRunner read and write a button's corner radius through MaterialButton's static
 * helpers. Any target that is not a MaterialButton fails the cast.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class ButtonRadiusRunner extends CoroutineRunner {
    @Override
    public final float getRadius(ButtonTarget materialButton) {
        return MaterialButton.b((MaterialButton) materialButton);
    }

    @Override
    public final void setRadius(ButtonTarget materialButton, float f) {
        MaterialButton.c((MaterialButton) materialButton, f);
    }
}

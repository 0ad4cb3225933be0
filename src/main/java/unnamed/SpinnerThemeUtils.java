/*
 * Sets a spinner adapter's drop-down theme only when it differs from the current one. The
 * comparison uses Objects.equals, so null themes compare without error.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.ThemedSpinnerAdapter;

import java.util.Objects;

public abstract class SpinnerThemeUtils 
{
    public static void applyDropDownTheme(final ThemedSpinnerAdapter themedSpinnerAdapter, final Resources.Theme dropDownViewTheme) {
        if (!Objects.equals(themedSpinnerAdapter.getDropDownViewTheme(), dropDownViewTheme)) {
            themedSpinnerAdapter.setDropDownViewTheme(dropDownViewTheme);
        }
    }
}

/*
 * Sets only the view's bottom padding to the keyboard's height, keeps its other three paddings,
 * and passes the insets on unchanged.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Belongs to a Yandex map widget (NaviMapFragment). As the widget's insets listener it lifts the
 * widget's content above the on-screen keyboard while the search field is typed in; the
 * suggestion adapter keeps it to find the fragment a chosen suggestion is searched in.
 */
public final class LayoutChangeListener implements OnApplyWindowInsetsListener {
    public final NaviMapFragment fragment;

    public LayoutChangeListener(NaviMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        // With the keyboard closed the ime inset is 0, so the bottom padding returns to 0, not to
        // any earlier value.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), ime.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}

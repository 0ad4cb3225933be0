/*
 * A TextView that remembers its floating action button and switches its own visibility. hide uses
 * INVISIBLE rather than GONE, so the hidden label keeps its space in the layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

/**
 * The text label beside a floating action button (kept in the button's R.id.fab_label tag). It
 * is shown while the button is pressed and hidden when the press ends.
 */
public final class FabLabel extends TextView {
    public FloatingActionButton button;

    public FabLabel(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }
}

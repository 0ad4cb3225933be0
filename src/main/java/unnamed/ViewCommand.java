/*
 * Implementations return true when they handled the view and false otherwise.
 */
package unnamed;

import android.view.View;

/**
 * A command run on a view, such as an accessibility action; says whether it was handled.
 */
public interface ViewCommand {

    boolean onClick(View view);
}

/*
 * Dispatches on kind. Tutorial events for kind 11 are only logged. Item clicks for kind 12 drive
 * FavoritesFragment: they read its items, weightsLocked and needsSave, and open the apps menu or
 * the options dialog through its result launchers. Other kinds, and negative positions (an item
 * with no adapter position), are ignored.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.dialog;
import com.talvotro.motorcar.free.R;

/**
 * Callbacks of the program's screens in one class; kind picks the screen and what is done:
 * <ul>
 * <li>11: the apps menu's (applications_menu) first-run tutorial. Its only step points at the help
 * button; the "seen" flag is already saved when the tutorial starts, so the menu just logs how it
 * ended.</li>
 * <li>12: taps on the favourites widget (FavoritesFragment). A tap starts the app, or on the last
 * cell ("+") picks an app to add in the apps menu; while the cells are being rearranged the last
 * cell ("OK") ends that. A long press opens the favourite's options (dialog); their answer comes
 * back to the widget's third result handler.</li>
 * </ul>
 */
public class PageCallback implements TutorialBuilder.Listener, ClickCallback {
    public final int kind;
    public final Object owner;

    public PageCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSequenceFinish() {
        if (kind == 11) {
            Log.d("applications_menu", "tutorial finished");
        }
    }

    @Override
    public void onSequenceStep(TutorialStep step, boolean targetClicked) {
    }

    @Override
    public void onSequenceCanceled(TutorialStep step) {
        if (kind == 11) {
            Log.d("applications_menu", "tutorial cancelled at step " + step.id);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (kind != 12 || position < 0) {
            return;
        }
        FavoritesFragment fragment = (FavoritesFragment) owner;
        int size = fragment.items.size();
        // While cells are being rearranged, only the extra cell after the last item (position ==
        // size) does anything: it clears the lock and calls release. Every other tap is ignored.
        if (fragment.weightsLocked) {
            if (position == size) {
                fragment.weightsLocked = false;
                fragment.release();
            }
            return;
        }
        // In a list that doesn't cycle, the cell just past the items is the add cell. The apps
        // menu is opened with add_menu 2, the position and the element id, after modeIndex is
        // reset to 0.
        if (!fragment.needsSave && position == size) {
            Intent pick = new Intent(fragment.hostActivity, applications_menu.class);
            pick.putExtra("add_menu", 2);
            pick.putExtra("pos", position);
            pick.putExtra("fragment", fragment.elementId);
            MyMethods.modeIndex = 0;
            fragment.firstResultLauncher.launch(pick, null);
            return;
        }
        // Guards the modulo below, which would divide by zero on an empty list.
        if (size == 0) {
            return;
        }
        // In a cycling list the positions run on past the end and wrap around.
        AppInfo app = (AppInfo) fragment.items.get(position % size);
        // Cycling example: with 4 items, position 9 gives item 9 % 4 = 1. An app without a launch
        // intent is ignored without any message.
        if (app.launchIntent == null) {
            return;
        }
        // Any failure to start, not only a missing activity, shows the send_error toast instead of
        // crashing.
        try {
            fragment.hostActivity.startActivity(app.launchIntent);
        } catch (Exception e) {
            Toast.makeText(fragment.hostActivity, fragment.hostActivity.getString(R.string.send_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemLongClick(int position) {
        if (kind != 12 || position < 0) {
            return;
        }
        FavoritesFragment fragment = (FavoritesFragment) owner;
        if (fragment.weightsLocked) {
            return;
        }
        WidgetElement element = fragment.getElement();
        Intent options = new Intent(fragment.hostActivity, dialog.class);
        int size = fragment.items.size();
        // App details are added only for a real item. In a list that doesn't cycle, the add cell
        // (position == size) gets none, so the dialog opens with just the folder data; in a
        // cycling list every position wraps by the modulo.
        if (size > 0 && (fragment.needsSave || position < size)) {
            int index = position % size;
            AppInfo app = (AppInfo) fragment.items.get(index);
            options.putExtra("pos", index);
            options.putExtra("id", app.id);
            options.putExtra("name", app.label == null ? null : app.label.toString());
            options.putExtra("app", app.packageName);
        }
        if (element != null) {
            options.putExtra("nameFolder", element.string1);
            // Both -1 and 0 count as unset and become 5 for the dialog's number_element.
            options.putExtra("number_element", element.int1 == -1 || element.int1 == 0 ? 5 : element.int1);
        }
        options.putExtra("fragment", String.valueOf(fragment.elementId));
        // The dialog is told whether the list cycles, which decides how it reads the pos it was
        // given.
        options.putExtra("cycle_scroll", fragment.needsSave);
        fragment.thirdResultLauncher.launch(options, null);
    }
}

/*
 * Provides a three-zone drop panel for dragged widgets and fragments. Holding a drag over the left
 * or right zone for one second runs that side's PositionUpdateTask through a shared Handler;
 * leaving the zone first cancels it. Dropping on the centre zone reads the dragged item's intent
 * and asks SaveLoad_Service to act on it. onAttach must store the host Speed_Activity before
 * onCreate uses it to get the LocalBroadcaster.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public class RemovePanelFragment extends BaseFragment  implements View.OnDragListener {

    public LocalBroadcaster setmane = null;
    public Speed_Activity hostActivity;
    public final Handler handler = new Handler();

    /**
     * Built with 0 for the left zone and 1 for the right zone.
     */
    public final PositionUpdateTask leftRemoveTask = new PositionUpdateTask(this,0);
    public final PositionUpdateTask rightRemoveTask = new PositionUpdateTask(this,1);

    public Speed_Activity listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // hostActivity and listener end up as the same object; for any other context both stay
        // null and ErrorReporter3.report is called instead.
        if (context instanceof Speed_Activity) hostActivity = (Speed_Activity) context;
        if (context instanceof Speed_Activity) {
            listener = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on onAttach having run first, which the fragment lifecycle ensures; with a host
        // that is not a Speed_Activity this receives null.
        setmane = LocalBroadcaster.getInstance(hostActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.remove_panel, container, false);

        FrameLayout toLayout = rootView.findViewById(R.id.remove_panel_left);
        toLayout.setOnDragListener(this);
        FrameLayout fromLayout = rootView.findViewById(R.id.remove_panel_centr);
        fromLayout.setOnDragListener(this);
        FrameLayout trashLayout = rootView.findViewById(R.id.remove_panel_right);
        trashLayout.setOnDragListener(this);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending post on the handler, so no hover task runs after the views are gone.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(leftRemoveTask);
        handler.removeCallbacks(rightRemoveTask);
    }


    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                if (view.getId() == R.id.remove_panel_left || view.getId() == R.id.remove_panel_right) {
                    if (view.getId() == R.id.remove_panel_left)
                        handler.postDelayed(leftRemoveTask, 1000);
                    else handler.postDelayed(rightRemoveTask, 1000);
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                if (view.getId() == R.id.remove_panel_left || view.getId() == R.id.remove_panel_right) {
                    if (view.getId() == R.id.remove_panel_left)
                        handler.removeCallbacks(leftRemoveTask);
                    else handler.removeCallbacks(rightRemoveTask);
                }
                break;
            case DragEvent.ACTION_DROP:
                if (view.getId() == R.id.remove_panel_centr) {
                    // Reads the intent of the first clip item; a missing TipWidget string, or an
                    // id of 0 (also the default when the extra is absent), means nothing is sent.
                    Intent intent = event.getClipData().getItemAt(0).getIntent();
                    String fromLayout = intent.getStringExtra("TipWidget");
                    int id = intent.getIntExtra("id", 0);
                    if (fromLayout != null && id != 0) {
                        if (fromLayout.equals("change_widget")) {
                            // Clears the static dragged-widget reference, then asks the service
                            // with actionBD 7 to act on the module container found for this id.
                            WidgetEditFragment.SLC_DraggedWidget = null;
                            Intent intentBD = new Intent(hostActivity, SaveLoad_Service.class);
                            intentBD.putExtra("actionBD", 7);
                            intentBD.putExtra("SaveLoadConteiner", Speed_Activity.getModuleContainer(id));
                            hostActivity.startService(intentBD);
                        } else if (fromLayout.equals("change_fragment")) {
                            Intent intentBD = new Intent(hostActivity, SaveLoad_Service.class);
                            // A dragged fragment goes to the service with actionBD 13 and the
                            // wallpaper item found for the id.
                            intentBD.putExtra("actionBD", 13);
                            intentBD.putExtra("FragmentItemClass", Speed_Activity.findWallpaperById(id));
                            hostActivity.startService(intentBD);
                        }
                    }

                }
                break;
            default:
                break;
        }
        // Returns true for every event, drag start included, so the zones keep receiving the later
        // enter, exit and drop events.
        return true;
    }

}

/*
 * Lists the device's installed app widget providers in a horizontal list inside a bottom panel.
 * onAttach keeps the hosting Speed_Activity and its Context, onCreate takes the provider list from
 * that activity's AppWidgetManager, and onCreateView builds the RecyclerView whose adapter reads
 * the list back through this fragment. The order matters, because onCreate reads activity and so
 * relies on onAttach having run first.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom edit panel "sistem_widget": the Android widgets (app widget providers) installed on the
 * device, one row each with its preview. A row becomes a "SistemWidget" element of the desktop
 * (SistemWidgetViewHolder): by tap into the container being edited, or by dragging onto a page.
 */
public class WidgetProviderList extends BaseFragment {
    /** The installed providers, in the order AppWidgetManager lists them. */
    public List<AppWidgetProviderInfo> widgets = new ArrayList<>();
    public Speed_Activity activity;
    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(MessageBuilder.build(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
        // context is stored for every host, whether or not it is a Speed_Activity.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wrapped in a new ArrayList, so later changes to widgets never touch the list the manager
        // returned.
        widgets = new ArrayList<>(activity.getAppWidgetManager().getInstalledProviders());
    }

    /** The panel slides in from the bottom, like the other bottom edit panels. */
    @Override
    public final Animation onCreateAnimation(boolean enter) {
        // enter picks panel_botton_out and exit picks panel_botton_in; the resource names are used
        // as they stand.
        return AnimationUtils.loadAnimation(activity, enter ? R.anim.panel_botton_out : R.anim.panel_botton_in);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_all_sistem, container, false);
        RecyclerView list = view.findViewById(R.id.panel_all_sistem_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // 0 is LinearLayoutManager.HORIZONTAL, so the rows sit side by side and scroll sideways.
        manager.setOrientation(0);
        list.setLayoutManager(manager);
        // Each row is padded by 1% of the shorter screen side.
        int padding = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / 100;
        // On a 1080×2340 screen the padding is 1080 / 100 = 10 pixels, since integer division
        // drops the remainder. This fragment is passed as both the first and the last argument.
        list.setAdapter(new WidgetPreviewAdapter(this, padding, this));
        return view;
    }
}

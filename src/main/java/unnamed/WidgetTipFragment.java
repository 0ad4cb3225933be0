/*
 * Shows a panel of ten widget-category buttons inside the hosting Speed_Activity. Creating the
 * view inflates the layout, then routes each button's clicks to this fragment and styles it from
 * the "widget_pref" preferences through ButtonStyler. A click builds an Intent and passes it to
 * the host's applyPanelActions. Most buttons send a "tip" extra with the "cl_widget" panel name,
 * while design and system open other panels. attachActivity must run first, since the view and
 * animation code read the activity field and clicks use listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.talvotro.motorcar.Speed_Activity;

public class WidgetTipFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * After attachActivity, activity and listener both hold the same host. activity supplies
	 * resources and preferences, and listener receives the click actions.
	 */
	public Speed_Activity activity;
	public Speed_Activity listener;

	@Override  
    public final void attachActivity(Context context) {
        super.attachActivity(context);
        // For any other context, activity stays null and the else branch below throws, so only a
        // Speed_Activity can host this fragment.
        if (context instanceof Speed_Activity){
            activity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
        	listener = (Speed_Activity) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }

    }

	@SuppressWarnings("static-access")
	@Override
	public final Animation createAnimation(boolean isClose)
	{
		// Both animations load through activity, so attachActivity must already have set it.
		if (isClose)
		{
			return AnimationUtils.loadAnimation(activity, com.talvotro.motorcar.free.R.anim.panel_right_out);
		}
		else {
			return AnimationUtils.loadAnimation(activity, com.talvotro.motorcar.free.R.anim.panel_right_in);
		}
	}

	@Override
	public final View createWidgetView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With attachToRoot false, container only supplies layout parameters and the returned view
		// is left for the caller to add.
		View rowView = inflater.inflate(com.talvotro.motorcar.free.R.layout.tip_widget_cl, container, false);

		SharedPreferences wf_prefs = activity.getSharedPreferences("widget_pref", activity.MODE_PRIVATE);

		// Every button goes through the same three steps: find it by id, send its clicks to
		// onClick, and style it from the shared preferences. An id missing from the layout would
		// make findViewById return null and fail at setOnClickListener.
		Button w_system = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_system);
		w_system.setOnClickListener(this);
		ButtonStyler.style(w_system, wf_prefs, activity);

		Button w_navi = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_navi);
		w_navi.setOnClickListener(this);
		ButtonStyler.style(w_navi, wf_prefs, activity);

		Button w_player = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_player);
		w_player.setOnClickListener(this);
		ButtonStyler.style(w_player, wf_prefs, activity);

		Button w_comp = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_comp);
		w_comp.setOnClickListener(this);
		ButtonStyler.style(w_comp, wf_prefs, activity);

		Button w_data = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_data);
		w_data.setOnClickListener(this);
		ButtonStyler.style(w_data, wf_prefs, activity);

		Button w_weather = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_weather);
		w_weather.setOnClickListener(this);
		ButtonStyler.style(w_weather, wf_prefs, activity);

		Button w_design = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_design);
		w_design.setOnClickListener(this);
		ButtonStyler.style(w_design, wf_prefs, activity);

		Button w_android = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_android);
		w_android.setOnClickListener(this);
		ButtonStyler.style(w_android, wf_prefs, activity);

		Button w_other = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_other);
		w_other.setOnClickListener(this);
		ButtonStyler.style(w_other, wf_prefs, activity);

		Button w_speed = (Button) rowView.findViewById(com.talvotro.motorcar.free.R.id.w_speed);
		w_speed.setOnClickListener(this);
		ButtonStyler.style(w_speed, wf_prefs, activity);

		return rowView;
	}

	@Override
	public final void onStart()
	{
		// Only marks the inherited called flag.
		called=true;
	}

	@Override
	public final void onResume()
	{
		// Only marks the inherited called flag.
		called=true;
	}

	@Override
	public final void onPause()
	{
		// Only marks the inherited called flag.
		called=true;
	}

	@Override
	public final void onClick(View v)
	{
		// A new Intent is built for each click and carries the tip number. For example, w_comp
		// sends tip 3 with "cl_widget". A view whose id matches no branch sends nothing.
		Intent intent=new Intent();
		if (v.getId() == com.talvotro.motorcar.free.R.id.w_navi)
		{
			intent.putExtra("tip", 1);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_weather)
		{
			intent.putExtra("tip", 2);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_comp)
		{
			intent.putExtra("tip", 3);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_data)
		{
			intent.putExtra("tip", 4);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_player)
		{
			intent.putExtra("tip", 5);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_other)
		{
			intent.putExtra("tip", 6);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_android)
		{
			intent.putExtra("tip", 7);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_design)
		{
			// Design sends an Intent with no tip extra and asks for the "design_panel" panel
			// instead of "cl_widget".
			listener.applyPanelActions(null, null, null, "design_panel", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_speed)
		{
			// Speed maps to tip 0, although it is the last button wired up in createWidgetView.
			intent.putExtra("tip", 0);
			listener.applyPanelActions(null, null, null, "cl_widget", null, null, intent);
		}
		else if (v.getId() == com.talvotro.motorcar.free.R.id.w_system)
		{
			// System also sends an Intent with no tip extra, asking for the "sistem_widget" panel.
			listener.applyPanelActions(null, null, null, "sistem_widget", null, null, intent);
		}
	}

}

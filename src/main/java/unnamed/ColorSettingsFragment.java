/*
 * Settings panel with four buttons, each opening the color picker for one target: name, widget,
 * widget title or wallpaper. The host activity, captured in onAttach, supplies the preferences
 * used to style the buttons and receives the picker request through applyPanelActions. The four
 * button fields, set in onCreateView, are shared with onClick, which keeps one of them highlighted
 * by tinting its background.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public class ColorSettingsFragment extends BaseFragment implements View.OnClickListener {

	public Button colorNameButton;
	public Button colorWidgetButton;
	public Button colorWidgetTitleButton;
	public Button colorWallpaperButton;

	/**
	 * The selected tint has alpha 0xCD (205 of 255), so SRC_ATOP lays a mostly opaque tint over
	 * the button; the unselected tint has alpha 0, so SRC_ATOP leaves the background as drawn.
	 */
	public final int selectedColor = Color.parseColor("#CDE6E6E7");
	public final int unselectedColor = Color.parseColor("#00ffffff");

	public Speed_Activity listener;
	public Speed_Activity activity;

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Speed_Activity) {
			activity = (Speed_Activity) context;
		}
		if (context instanceof Speed_Activity) {
			listener = (Speed_Activity) context;
		} else {
			Logger2.error(context + " must implement MyListFragment.OnItemSelectedListener");
		}
	}

	@Override
	public final Animation onCreateAnimation(boolean enter) {
		if (enter) {
			return AnimationUtils.loadAnimation(activity, R.anim.panel_right_out);
		}
		return AnimationUtils.loadAnimation(activity, R.anim.panel_right_in);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.edit_base_color_settings, container, false);

		// Preferences come from the private widget_pref file and are handed to ButtonStyler for
		// each of the four buttons.
		SharedPreferences prefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

		colorNameButton = (Button) rootView.findViewById(R.id.color_name);
		colorNameButton.setOnClickListener(this);

		colorWidgetButton = (Button) rootView.findViewById(R.id.color_widget);
		colorWidgetButton.setOnClickListener(this);

		colorWidgetTitleButton = (Button) rootView.findViewById(R.id.color_widget_title);
		colorWidgetTitleButton.setOnClickListener(this);

		colorWallpaperButton = (Button) rootView.findViewById(R.id.color_wallpaper);
		colorWallpaperButton.setOnClickListener(this);

		ButtonStyler.apply(colorNameButton, prefs, activity);
		ButtonStyler.apply(colorWidgetButton, prefs, activity);
		ButtonStyler.apply(colorWidgetTitleButton, prefs, activity);
		ButtonStyler.apply(colorWallpaperButton, prefs, activity);

		// The wallpaper button starts highlighted, the same state onClick gives it when it is
		// clicked.
		colorWallpaperButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

		return rootView;
	}

	@Override
	public final void onClick(View view) {
		// Each case tags the intent with a tip naming the target (the title button sends
		// color_title), asks the host to open the picker, then highlights the clicked button and
		// clears the other three.
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.color_name:
				intent.putExtra("tip", "color_name");
				listener.applyPanelActions(null, null, null, "choes_color_picker", null, null, intent);

				colorNameButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWidgetButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWidgetTitleButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWallpaperButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				break;
			case R.id.color_widget:
				intent.putExtra("tip", "color_widget");
				listener.applyPanelActions(null, null, null, "choes_color_picker", null, null, intent);

				colorWidgetButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
				colorNameButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWidgetTitleButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWallpaperButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				break;
			case R.id.color_widget_title:
				intent.putExtra("tip", "color_title");
				listener.applyPanelActions(null, null, null, "choes_color_picker", null, null, intent);

				colorWidgetTitleButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
				colorNameButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWidgetButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWallpaperButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				break;
			case R.id.color_wallpaper:
				intent.putExtra("tip", "color_wallpaper");
				listener.applyPanelActions(null, null, null, "choes_color_picker", null, null, intent);

				colorWallpaperButton.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
				colorNameButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWidgetButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				colorWidgetTitleButton.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP);
				break;
			// Unknown ids send nothing and leave the highlight unchanged.
			default:
				break;
		}
	}
}

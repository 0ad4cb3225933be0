/*
 * Shows a weather widget, a temperature text and an icon, inside a Speed_Activity, reading the
 * current hour's forecast from the "Weather_forecast" preferences and preferring theme layouts and
 * drawables over bundled ones. onStart registers the weather receiver (and the color receiver when
 * MyMethods.isActive) and starts Weather_Service; onStop unregisters them and clears the handler.
 * updateWeather fills the views and reposts one delayed DataSyncTask on the handler. Taps run the
 * action stored for the widget type or open WidgetClickDialog; long presses either switch the
 * container's layout page or open the same dialog, subject to the lock preferences.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.weather_widget.Weather_Service;
import com.talvotro.screensaver.Clock_Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class WeatherWidgetFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener{

	/**
	 * Both activity and hostActivity are set from the same context in onAttach, and the rest of
	 * the fragment uses them without null checks, so a Speed_Activity host is required.
	 */
	public Speed_Activity activity;
	public Speed_Activity hostActivity;
	/**
	 * 0 means no id was passed; getWidgetElement then falls back to the parcelled element in the
	 * arguments.
	 */
	public int widgetId = 0;
	public LocalBroadcaster broadcastHub;
	public AppCompatTextView temperatureView;
	public final Handler handler = new Handler();
	public AppCompatImageView weatherIcon;
	/**
	 * colorChanged makes onResume reapply the text color once and then clear the flag; resumed is
	 * true between onResume and onPause.
	 */
	public boolean colorChanged = false, resumed = false;
	public String unit = "CELSIUS";
	/**
	 * Formats the current time down to the hour, giving the suffix of the forecast keys, so every
	 * moment within the same hour reads the same "T" and "S" entries.
	 */
	public final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
	/**
	 * Mode 0 is registered for "Weather_Update" and mode 1 for "Color_Update" in onStart, and both
	 * are unregistered in onStop.
	 */
	public final WeatherReceiver weatherReceiver = new WeatherReceiver(this, 0);
	public final WeatherReceiver colorReceiver = new WeatherReceiver(this, 1);

	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof Speed_Activity) {
			hostActivity = (Speed_Activity) context;
		}
		if (context instanceof Speed_Activity) {
			activity = (Speed_Activity)context;
		} else {
			// A context that is not a Speed_Activity only triggers an error report; activity and
			// hostActivity stay null.
			String err = context.toString() + " must implement MyListFragment.OnItemSelectedListener";
            ErrorReporter3.report(err);
		}
	}
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// getInt returns 0 when "id" is absent, which selects the lookup by parcel in
		// getWidgetElement.
		if (arguments != null) widgetId = arguments.getInt("id");
	}
	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WidgetElement modEl = getWidgetElement();
		// Without a widget element, no view is created and the fragment shows nothing.
		if (modEl == null) return null;
		unit = hostActivity.getSharedPreferences("Weather_Service", Context.MODE_PRIVATE).getString("Unit","CELSIUS");
		// An explicit layoutName wins; otherwise the name is themeName + type + "0", e.g. type
		// "weather" gives themeName + "weather0". An identifier of 0 means the theme has no such
		// layout, so the bundled R.layout.theme1w_weather0 is inflated instead.
		int layoutId = (modEl.layoutName != null)
				? this.activity.getThemeResources().getIdentifier(modEl.layoutName, "layout", MyMethods.appPackage)
				: this.activity.getThemeResources().getIdentifier(MyMethods.themeName + modEl.type + "0", "layout", MyMethods.appPackage);
		View rootView = (layoutId != 0)
				? this.activity.getThemeInflater().inflate(layoutId, container, false)
				: inflater.inflate(R.layout.theme1w_weather0, container, false);
		rootView.setOnClickListener(this);
		rootView.setOnLongClickListener(this);
		// Reuses the layout params tagged with the element id when findTagged returns them; width
		// and height of 0 make the view stretch between its four constraint anchors.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.findTagged(rootView, modEl.id, R.id.WIDGET_ID);
		if (params == null) params = new ConstraintLayout.LayoutParams(0, 0);
		params.width = 0;
		params.height = 0;
		// In a preview the view is pinned to the preview guides, and in a ConstrainedLayout to the
		// element's anchor ids; in any other container it also gets a fresh view id, stored in
		// modEl.viewId, before using the same anchors.
		if (container instanceof preview_layout) {
			params.leftToLeft = R.id.preview_left;
			params.topToTop = R.id.preview_top;
			params.rightToRight = R.id.preview_right;
			params.bottomToBottom = R.id.preview_bottom;
		} else if (container instanceof ConstrainedLayout) {
			params.leftToLeft = modEl.leftId;
			params.topToTop = modEl.topId;
			params.rightToRight = modEl.rightId;
			params.bottomToBottom = modEl.bottomId;
		} else {
			modEl.viewId = View.generateViewId();
			rootView.setId(modEl.viewId);
			params.leftToLeft = modEl.leftId;
			params.topToTop = modEl.topId;
			params.rightToRight = modEl.rightId;
			params.bottomToBottom = modEl.bottomId;
		}
		rootView.setLayoutParams(params);
		temperatureView = rootView.findViewWithTag("temperature");
		if (temperatureView != null) {
			int fontId = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
			// The font id is kept as a tag so onStart can compare it and reload the typeface only
			// when the setting has changed.
			temperatureView.setTag(R.id.Typeface_ID, fontId);
			Typeface typeface = MiscUtils.loadFont(hostActivity, fontId);
			temperatureView.setTypeface(typeface);
			// An unset "color_name" gives 0, which as an ARGB color is fully transparent.
			temperatureView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name",0));
		}
		weatherIcon = rootView.findViewWithTag("weather");
		long time = System.currentTimeMillis();
		String day_time = hourFormat.format(time);
		SharedPreferences sp = hostActivity.getSharedPreferences("Weather_forecast", Context.MODE_PRIVATE);
		// Missing keys give 0, so the temperature is 0 and the weather code 0 falls to the default
		// icon. Celsius shows the int as is ("20"), while Fahrenheit goes through float, so 20
		// becomes 20*9/5+32 = 68.0 and shows "68.0". The delay 1000*60*15 is 900000 ms, or 15
		// minutes.
		if (unit.equals("CELSIUS")){
			updateWeather(sp.getInt("T" + day_time, 0) + "", sp.getInt("S" + day_time, 0), 1000 * 60 * 15);
		} else {
			updateWeather(toFahrenheit(sp.getInt("T" + day_time, 0)) + "", sp.getInt("S" + day_time, 0), 1000 * 60 * 15);
		}
		return rootView;
	}
	/**
	 * Converts Celsius to Fahrenheit in float arithmetic: 0 gives 32.0, 100 gives 212.0 and -40
	 * gives -40.0.
	 */
	public static float toFahrenheit(final float degree) {
		return degree * 9 / 5 + 32;
	}
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	@Override
	public final void onPause() {
		super.onPause();
		resumed = false;
	}
	@Override
	public final void onResume() {
		super.onResume();
		resumed = true;
		// The color is read from preferences again rather than cached, so the latest saved value
		// is applied.
		if (colorChanged) {
			if (temperatureView != null) temperatureView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name",0));
			colorChanged = false;
		}
	}
	@Override
	public final void onStart() {
		super.onStart();
		// The unit is re-read on each start for later formatting; this method itself does not
		// redraw the temperature.
		unit = hostActivity.getSharedPreferences("Weather_Service", Context.MODE_PRIVATE).getString("Unit","CELSIUS");
		// Registration here is paired with unregistration in onStop for each start/stop cycle, and
		// the weather receiver is in place before the service is started.
		broadcastHub().register(weatherReceiver, new IntentFilter("Weather_Update"));
		hostActivity.startService(new Intent(hostActivity, Weather_Service.class));
		if (MyMethods.isActive)	broadcastHub().register(colorReceiver, new IntentFilter("Color_Update"));
		SharedPreferences sp = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		int newFont = sp.getInt("font_widget", 0);
		// The tag holds an Integer that is compared with the boxed newFont, so the typeface is
		// reloaded only when the font id differs, and not at all when the view or tag is missing.
		if (temperatureView != null && temperatureView.getTag(R.id.Typeface_ID) != null && !temperatureView.getTag(R.id.Typeface_ID).equals(newFont)) {
			temperatureView.setTag(R.id.Typeface_ID, newFont);
			Typeface typeface = MiscUtils.loadFont(hostActivity, newFont);
			temperatureView.setTypeface(typeface);
		}
	}
	@Override
	public final void onStop() {
		super.onStop();
		// Dropping all callbacks stops the chain of delayed DataSyncTask posts while the fragment
		// is stopped.
		this.handler.removeCallbacksAndMessages(null);
		broadcastHub().unregister(colorReceiver);
		broadcastHub().unregister(weatherReceiver);
	}
	/**
	 * Shows the temperature with a degree sign and the icon for the weather code, then schedules
	 * one refresh after delay ms. A missing temperatureView or weatherIcon is skipped.
	 */
	public final void updateWeather(final String currentTemp, final int currentWeather, final int delay){
		// Appending the char produces a String, e.g. "20" becomes "20°".
		if (temperatureView != null) temperatureView.setText(currentTemp + '\u00B0');

		// Map the weather code to an icon, preferring the theme's drawable over the bundled one
		if (weatherIcon != null) switch (currentWeather){
			// Only codes 1, 2 and 40 choose between a day and a night icon, based on
			// MyMethods.enabled. Every other code ignores it.
			case 1:
				if (MyMethods.enabled) {
					final Drawable drawable = loadDrawable("w1");
					if (drawable == null ) {
						weatherIcon.setImageResource(R.drawable.w1);
					} else weatherIcon.setImageDrawable(drawable);
				} else {
					final Drawable drawable = loadDrawable("w0");
					if (drawable == null ) {
						weatherIcon.setImageResource(R.drawable.w0);
					} else weatherIcon.setImageDrawable(drawable);
				}
				break;
			case 2:
				if (MyMethods.enabled) {
					final Drawable drawable = loadDrawable("w11");
					if (drawable == null ) {
						weatherIcon.setImageResource(R.drawable.w11);
					} else weatherIcon.setImageDrawable(drawable);
				} else {
					final Drawable drawable = loadDrawable("w12");
					if (drawable == null ) {
						weatherIcon.setImageResource(R.drawable.w12);
					} else weatherIcon.setImageDrawable(drawable);
				}
				break;
			case 3:
			case 4:
				final Drawable drawable = loadDrawable("w2");
				if (drawable == null ) {
					weatherIcon.setImageResource(R.drawable.w2);
				} else weatherIcon.setImageDrawable(drawable);
				break;
			case 5:
			case 9:
			case 10:
				final Drawable drawable1 = loadDrawable("w6");
				if (drawable1 == null ) {
					weatherIcon.setImageResource(R.drawable.w6);
				} else weatherIcon.setImageDrawable(drawable1);
				break;
			case 6:
			case 11:
				final Drawable drawable2 = loadDrawable("w10");
				if (drawable2 == null ) {
					weatherIcon.setImageResource(R.drawable.w10);
				} else weatherIcon.setImageDrawable(drawable2);
				break;
			case 7:
			case 12:
				final Drawable drawable3 = loadDrawable("w5");
				if (drawable3 == null ) {
					weatherIcon.setImageResource(R.drawable.w5);
				} else weatherIcon.setImageDrawable(drawable3);
				break;
			// Codes 8, 13 and 14 share w7 with codes 21, 28, 29, 33, 34, 44, 45, 49 and 50 below,
			// so changing that icon affects both groups.
			case 8:
			case 13:
			case 14:
				final Drawable drawable4 = loadDrawable("w7");
				if (drawable4 == null ) {
					weatherIcon.setImageResource(R.drawable.w7);
				} else weatherIcon.setImageDrawable(drawable4);
				break;
			case 15:
				final Drawable drawable5 = loadDrawable("w4");
				if (drawable5 == null ) {
					weatherIcon.setImageResource(R.drawable.w4);
				} else weatherIcon.setImageDrawable(drawable5);
				break;
			case 20:
			case 31:
			case 32:
				final Drawable drawable6 = loadDrawable("w13");
				if (drawable6 == null ) {
					weatherIcon.setImageResource(R.drawable.w13);
				} else weatherIcon.setImageDrawable(drawable6);
				break;
			case 21:
			case 28:
			case 29:
			case 33:
			case 34:
			case 44:
			case 45:
			case 49:
			case 50:
				final Drawable drawable7 = loadDrawable("w7");
				if (drawable7 == null ) {
					weatherIcon.setImageResource(R.drawable.w7);
				} else weatherIcon.setImageDrawable(drawable7);
				break;
			case 22:
			case 23:
			case 24:
			case 25:
				final Drawable drawable8 = loadDrawable("w10");
				if (drawable8 == null ) {
					weatherIcon.setImageResource(R.drawable.w10);
				} else weatherIcon.setImageDrawable(drawable8);
				break;
			case 26:
			case 27:
				final Drawable drawable9 = loadDrawable("w6");
				if (drawable9 == null ) {
					weatherIcon.setImageResource(R.drawable.w6);
				} else weatherIcon.setImageDrawable(drawable9);
				break;
			case 30:
				final Drawable drawable10 = loadDrawable("w14");
				if (drawable10 == null ) {
					weatherIcon.setImageResource(R.drawable.w14);
				} else weatherIcon.setImageDrawable(drawable10);
				break;
			// Uses the same two icons as code 2, w11 or w12.
			case 40:
				if (MyMethods.enabled) {
					final Drawable drawable11 = loadDrawable("w11");
					if (drawable11 == null ) {
						weatherIcon.setImageResource(R.drawable.w11);
					} else weatherIcon.setImageDrawable(drawable11);
				} else {
					final Drawable drawable11 = loadDrawable("w12");
					if (drawable11 == null ) {
						weatherIcon.setImageResource(R.drawable.w12);
					} else weatherIcon.setImageDrawable(drawable11);
				}
				break;
			case 41:
			case 46:
				final Drawable drawable12 = loadDrawable("w6");
				if (drawable12 == null ) {
					weatherIcon.setImageResource(R.drawable.w6);
				} else weatherIcon.setImageDrawable(drawable12);
				break;
			case 42:
			case 43:
			case 47:
				final Drawable drawable13 = loadDrawable("w13");
				if (drawable13 == null ) {
					weatherIcon.setImageResource(R.drawable.w13);
				} else weatherIcon.setImageDrawable(drawable13);
				break;
			case 48:
				final Drawable drawable14 = loadDrawable("w5");
				if (drawable14 == null ) {
					weatherIcon.setImageResource(R.drawable.w5);
				} else weatherIcon.setImageDrawable(drawable14);
				break;
			// Catches 0 (the value read when no forecast is stored), 16 to 19, 35 to 39, any code
			// above 50 and negative codes.
			default:
				final Drawable drawable15 = loadDrawable("w15");
				if (drawable15 == null ) {
					weatherIcon.setImageResource(R.drawable.w15);
				} else weatherIcon.setImageDrawable(drawable15);
				break;
		}
		// Clearing first keeps repeated calls from stacking refreshes, so at most one post is
		// pending; it also drops anything else queued on this handler.
		this.handler.removeCallbacksAndMessages(null);
		this.handler.postDelayed(new DataSyncTask(hostActivity ,2), delay);
	}
	/**
	 * Lazily fetches the LocalBroadcaster for hostActivity and caches it, so register and
	 * unregister use the same instance.
	 */
	public final LocalBroadcaster broadcastHub(){
		if (this.broadcastHub != null) return this.broadcastHub;
		broadcastHub = LocalBroadcaster.getInstance(hostActivity);
		return this.broadcastHub;
	}
	/**
	 * A nonzero widgetId looks the element up through Speed_Activity; otherwise the
	 * "SaveLoadModuleElement" parcel from the arguments is used, and the result is null when
	 * neither exists.
	 */
	public final WidgetElement getWidgetElement(){
		if (widgetId != 0) {
			return Speed_Activity.getModuleElement(widgetId);
		}
		Bundle arguments = getArguments();
		return (arguments != null)
				? arguments.getParcelable("SaveLoadModuleElement") : null;
	}

	/**
	 * Looks the name up in the theme's resources under MyMethods.appPackage; an identifier of 0
	 * means the theme lacks it, and the null return tells callers to use the bundled drawable.
	 */
	public final Drawable loadDrawable(final String drawable){
		final int item = activity.getThemeResources().getIdentifier(drawable, "drawable", MyMethods.appPackage);
		return item != 0 ? activity.getThemeResources().getDrawable(item) : null;
	}

	@Override
	public final void onClick(View v) {
	    // While MyMethods.isActive is true, taps are ignored.
	    if (MyMethods.isActive) return;

	    SharedPreferences preferences = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		WidgetElement element = getWidgetElement();
	    if (element == null) return;
	    String pkgCom;
	    // The action is stored in "widget_pref" under the widget type; null means nothing is
	    // configured, and the tap opens WidgetClickDialog instead.
	    pkgCom = preferences.getString(element.type, null);
	    if (pkgCom != null) {
            switch (pkgCom) {
                case "none":
	                break;
                case "player":
                    // An empty or missing "Play_app" does nothing, and a null launch intent from
                    // getLaunchIntentForPackage is skipped as well.
                    if (!hostActivity.getSharedPreferences("Choes_player",Context.MODE_PRIVATE).getString(
                            "Play_app", "").equals("")) {
	                    Intent launchIntent = hostActivity.getPackageManager().getLaunchIntentForPackage(
	                            hostActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
	                    if (launchIntent != null) {
		                    hostActivity.startActivity(launchIntent);
                        }
                    }
                    break;
                case "screen":

	                Intent intent = new Intent(hostActivity, Clock_Activity.class);
		            startActivity(intent);
                    break;
                case "bat":

	                // Any exception, such as no activity handling the power usage action, shows a
	                // toast instead.
	                try { startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                    } catch (Exception ex) {

		                Toast.makeText(hostActivity, "Statistics not found", Toast.LENGTH_LONG).show();
	                }
                    break;
                default:
                    // Either "package,activity" or, on API 25+, "package,activity,shortcut label"
                    Intent mainIntent = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
                    // For example, "com.a,com.a.Main" splits into two parts and launches that
                    // component. With three parts on API 25+, the third part is matched against
                    // shortcut short labels; before API 25, only the first two parts are used.
                    ArrayList<String> countList = new ArrayList<>(Arrays.asList(pkgCom.split(",")));
                    if (countList.size() == 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                        if (countList.get(0) == null || countList.get(1) == null) break;
                        mainIntent.setComponent(new ComponentName(countList.get(0), countList.get(1)));
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
	                    try {
	                        startActivity(mainIntent);
	                    } catch (ActivityNotFoundException e) {
	                        e.printStackTrace();
	                    }
                    } else if (countList.size() == 3 && countList.get(0) != null && countList.get(1) != null && countList.get(2) != null) {
                        LauncherApps launcherApps = (LauncherApps) hostActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        if (launcherApps == null) break;
	                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                        ShortcutHelper.setActivityFilter(query);
                        ShortcutHelper.setComponent(query, new ComponentName(countList.get(0), countList.get(1)));
                        List<ShortcutInfo> shortcutList;
                        try {
                            // The first shortcut whose short label equals the third part is
                            // started and the method returns; no match, an empty list or an
                            // exception ends the tap silently.
                            shortcutList = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                            if (shortcutList == null || shortcutList.isEmpty()) break;
                            for (int i = 0; i < shortcutList.size(); i++) {
                                if (Objects.equals(shortcutList.get(i).getShortLabel(), countList.get(2))) {
	                                ShortcutHelper.startShortcut(launcherApps, shortcutList.get(i));
	                                return;
                                }
                            }
                        } catch (Exception ignored) {}
                    }
	                break;
            }
        } else {
	        boolean lock_gest = preferences.getBoolean("lock", false);
	        boolean lock_gest_speed = preferences.getBoolean("lock_speed", true);
            // The defaults are "lock" false and "lock_speed" true, so by default the dialog opens
            // only while speedKmh is below 15. At 20 nothing happens, and with "lock" true the
            // dialog never opens.
            if (!lock_gest && (!lock_gest_speed || MyService.speedKmh < 15)) {
	            element = getWidgetElement();
				if (element != null) {
					WidgetClickDialog dialog = new WidgetClickDialog();
					Bundle bundle = new Bundle();
					bundle.putString("Tip_Widget", element.type);
					bundle.putInt("tm_id", widgetId);
					dialog.setArguments(bundle);
					dialog.show(getFragmentManager(), "Dialog_Click_Widget");
				}
            }
        }
	}
	@Override
	public final boolean onLongClick(View v) {
	    // Returning false leaves the long press unconsumed while MyMethods.isActive is true.
	    if (MyMethods.isActive) return false;
		WidgetElement element = getWidgetElement();
		if (element == null) return true;
		Context context = hostActivity;
		// When the pressed view is the activity's focused view, the press cycles the parent
		// WidgetFragment3's layout page; otherwise it opens WidgetClickDialog.
		if (v == hostActivity.getCurrentFocus()) {
			WidgetFragment3 fragment = (WidgetFragment3) getParentFragment();
			if (fragment == null) return true;
			View root = fragment.rootView;
			if (root != null && root.getTag(R.id.MAKET_ID) != null) {
				Speed_Activity activity = this.activity;
				// The root's MAKET_ID tag is the key of this container in
				// SaveLoad_Service.pendingWidgets.
				Integer tag = (Integer) root.getTag(R.id.MAKET_ID);
				SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag);
				// Pages 0 and 1 are looked up through syncModuleElements; an empty page 1 means
				// there is no second layout to switch to, so nothing changes.
				for (int i = 0; i < 2; i++) {
					List<WidgetElement> modEl = this.activity.syncModuleElements(container.id, i);
					if (modEl.isEmpty() && i == 1) return true;
				}
				// Advance to the next layout of the group, wrapping around at the end
				if (!MessageBuilder.isLastIndex(container.page, 1, activity, container.id)) {
					container.page++;
				} else container.page = 0;
				MyMethods.widgetVisible = true;
				fragment.saveAndAnimate();
			}
		} else {
			SharedPreferences preferences = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
			boolean lock_gest = preferences.getBoolean("lock", false);
			boolean lock_gest_speed = preferences.getBoolean("lock_speed", true);
			// Unlike onClick, an active lock here shows a toast, while the speed condition failing
			// gives no feedback.
			if (!lock_gest) {
				if (!lock_gest_speed || MyService.speedKmh < 15) {
					WidgetClickDialog dialog = new WidgetClickDialog();
					Bundle bundle = new Bundle();
					bundle.putString("Tip_Widget", element.type);
					bundle.putInt("tm_id", widgetId);
					dialog.setArguments(bundle);
					dialog.show(getFragmentManager(), "Dialog_Click_Widget");
				}
			} else Toast.makeText(context, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
		}
		// Returning true consumes the press on every remaining path, including those where nothing
		// was done.
		return true;
	}

}

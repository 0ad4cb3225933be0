/*
 * Fragment that shows one average-speed figure as a dashboard widget. onCreateView picks the
 * element's layout from the theme resources, anchors it with constraint parameters, and styles its
 * value and label views from preferences. updateValue then fills in the figure chosen by Period.
 * One receiver is registered for GPS updates between onResume and onPause, another for color
 * updates between onStart and onStop. Clicks either run a configured action or open the widget
 * dialog, and long clicks can page the parent layout.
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
import android.os.Build;
import android.os.Bundle;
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
import com.talvotro.screensaver.Clock_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SpeedWidgetFragment5 extends BaseFragment implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Both fields hold the attached activity when it is a Speed_Activity; callbacks is the one
	 * used for theme resources and module elements.
	 */
	public Speed_Activity mainActivity;
	public Speed_Activity callbacks;
	public AppCompatTextView textView_val;
	public AppCompatTextView textView_tip;
	public LocalBroadcaster broadcastManager;
	/**
	 * A widget_id of 0 means the element comes from the arguments' parcelable rather than from the
	 * activity. Period selects the averaging formula in updateValue, and lastunits remembers the
	 * speed unit index last written to the label.
	 */
	public int widget_id = 0, Period = 0, lastunits = 0;

	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof Speed_Activity) mainActivity = (Speed_Activity) context;
		// Any other context is reported through ErrorReporter3 and leaves both activity fields
		// null.
		if (context instanceof Speed_Activity) callbacks = (Speed_Activity) context;
		else {
			ErrorReporter3.report(MessageBuilder.concatObject(context, new StringBuilder(),
					" must implement MyListFragment.OnItemSelectedListener"));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (arguments != null) widget_id = arguments.getInt("id");
		// Created here, and created again lazily in getBroadcastManager if it is still null.
		broadcastManager = LocalBroadcaster.getInstance(mainActivity);
	}

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		// Without an element no view is inflated and the fragment has a null view.
		WidgetElement element = getWidgetElement();
		if (element != null) {
			int resId;
			// An explicit layoutName wins; otherwise the resource name is built from the theme
			// name, the element type and "0", and looked up in MyMethods.appPackage.
			if (element.layoutName != null)
				resId = callbacks.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
			else
				resId = callbacks.getThemeResources().getIdentifier(MessageBuilder.concat(
						new StringBuilder().append(MyMethods.themeName), element.type, "0"), "layout", MyMethods.appPackage);
			View tmView;
			// getIdentifier returns 0 when no such layout exists, so the bundled average-speed
			// layout is inflated with the fragment's own inflater instead.
			if (resId != 0) {
				tmView = callbacks.getThemeInflater().inflate(resId, container, false);
			} else {
				//если тема не содержит требуемый лайоут
				tmView = inflater.inflate(R.layout.theme1c_average_speed0, container, false);
			}
			Period = element.int1;
			// A stored period of -1 is treated as 0, the plain current average.
			if (Period == -1) Period = 0;
			tmView.setOnClickListener(this);
			tmView.setOnLongClickListener(this);

			// Width and height of 0 mean match constraints in ConstraintLayout, so the four
			// anchors set below decide the widget's size.
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.resolveParams(tmView, element.id,
					R.id.WIDGET_ID);
			if (params == null) params = new ConstraintLayout.LayoutParams(0, 0);
			params.width = 0;
			params.height = 0;

			// There are three placements. A preview layout anchors the widget to its fixed preview
			// guides. A ConstrainedLayout uses the element's saved anchors. Any other container
			// also gets a freshly generated view id, written back into element.viewId, before the
			// saved anchors are applied.
			if (container instanceof preview_layout) {
				//инициализация и вывод в составе превью макета
				params.leftToLeft = R.id.preview_left;
				params.topToTop = R.id.preview_top;
				params.rightToRight = R.id.preview_right;
				params.bottomToBottom = R.id.preview_bottom;
			} else if (container instanceof ConstrainedLayout) {
				//внедрение при восстановлении виджета в составе конкретного макета
				params.leftToLeft = element.leftId;
				params.topToTop = element.topId;
				params.rightToRight = element.rightId;
				params.bottomToBottom = element.bottomId;
			} else {
				//внедрение в составе конкретного макета из фрагмента настроек макета
				boolean restoring = Speed_Activity.isResumed;
				tmView.setId(element.viewId = View.generateViewId());
				params.leftToLeft = element.leftId;
				params.topToTop = element.topId;
				params.rightToRight = element.rightId;
				params.bottomToBottom = element.bottomId;
			}
			tmView.setLayoutParams(params);
			AppCompatImageView tm_im = tmView.findViewWithTag("image");
			// An image view tagged "image" is tinted with the color_widget preference, which
			// defaults to 0.
			if (tm_im != null)
				MiscUtils.tintImage(tm_im, mainActivity.getSharedPreferences("widget_pref", 0)
						.getInt("color_widget", 0), callbacks.getThemeResources());
			textView_val = tmView.findViewWithTag("value");
			textView_tip = tmView.findViewWithTag("parameter");
			if (textView_val != null) {
				// The font index is stored in a view tag so that onStart can detect a later font
				// change and reload the typeface only then.
				int tf = mainActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
				textView_val.setTag(R.id.Typeface_ID, tf);
				Typeface typeface = MiscUtils.loadFont(mainActivity, tf);
				textView_val.setTypeface(typeface);
				SharedPreferences prefs = mainActivity.getSharedPreferences("widget_pref",
						Context.MODE_PRIVATE);
				textView_val.setTextColor(prefs.getInt("color_name", 0));
				if (textView_tip != null) {
					textView_tip.setTypeface(typeface);
					textView_tip.setTextColor(prefs.getInt("color_title", 0));
				}
			}
			return tmView;
		}
		return null;
	}

	@Override
	public final void onViewCreated() {
		called = true;
	}

	@Override
	public final void onActivityCreated() {
		called = true;
	}

	@Override
	public final void onDestroy() {
		called = true;
	}

	@Override
	public final void onPause() {
		called = true;
		// Unregistering here pairs with the registration in onResume, so GPS updates only reach a
		// resumed fragment.
		resumed = false;
		// Отключаем приёмник
		getBroadcastManager().unregister(gpsReceiver);
	}

	@Override
	public final void onResume() {
		called = true;
		resumed = true;
		// Восстанавливаем обновление информации
		if (editPending) {
			// A pending edit makes the value and label colors reload from preferences once, after
			// which the flag is cleared.
			if (textView_val != null)
				textView_val.setTextColor(mainActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0));
			if (textView_tip != null)
				textView_tip.setTextColor(mainActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
			editPending = false;
		}
		// Refreshes the figure immediately instead of waiting for the next GPS broadcast.
		updateValue();
		getBroadcastManager().register(gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
	}

	@Override
	public final void onStart() {
		called = true;
		if (textView_tip != null) {
			int i = MyService.speedUnitIndex;
			// The unit label text is only rewritten when the unit index differs from the one last
			// applied.
			if (i != lastunits) {
				lastunits = i;
				textView_tip.setText(MyMethods.distanceUnits[MyService.speedUnitIndex]);
			}
		}
		// The color receiver is registered only while MyMethods.isActive holds, but onStop always
		// unregisters it.
		if (MyMethods.isActive)
			getBroadcastManager().register(colorReceiver, new IntentFilter("Color_Update"));
		//проверяем изменения настроек шрифта
		int tf = mainActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
		// A view without the font tag was never styled in onCreateView and is left alone.
		// Otherwise the stored Integer is compared with the boxed current index, and the typeface
		// is reloaded only when they differ.
		if (textView_val != null && textView_val.getTag(R.id.Typeface_ID) != null &&
				!textView_val.getTag(R.id.Typeface_ID).equals(tf)) {
			textView_val.setTag(R.id.Typeface_ID, tf);
			Typeface typeface = MiscUtils.loadFont(mainActivity, tf);
			textView_val.setTypeface(typeface);
			if (textView_tip != null) textView_tip.setTypeface(typeface);
		}
	}

	@Override
	public final void onStop() {
		called = true;
		getBroadcastManager().unregister(colorReceiver);
	}

	/**
	 * Reuses the cached broadcaster, creating it from the activity if onCreate did not.
	 */
	public final LocalBroadcaster getBroadcastManager() {
		if (broadcastManager != null) return broadcastManager;
		return broadcastManager = LocalBroadcaster.getInstance(mainActivity);
	}

	/**
	 * A non-zero widget_id takes precedence and the activity supplies the element. Otherwise the
	 * element is the arguments' parcelable, or null when there are no arguments.
	 */
	public final WidgetElement getWidgetElement() {
		if (widget_id != 0) return callbacks.getModuleElement(widget_id);
		if (arguments != null)
			return arguments.getParcelable("SaveLoadModuleElement");
		return null;
	}

	public boolean resumed = false;
	public boolean editPending = false;
	/**
	 * One receiver class serves both roles, told apart by its second argument: gpsReceiver listens
	 * for BROADCAST_GPS_Update and colorReceiver for Color_Update.
	 */
	public final EditModeReceiver3 gpsReceiver = new EditModeReceiver3(this, 0);
	public final EditModeReceiver3 colorReceiver = new EditModeReceiver3(this, 1);


	/**
	 * Each period divides the accumulated distance by the accumulated time plus pause, scales the
	 * result by the factor for the current speed unit, and rounds it. Periods other than 0 also
	 * add that segment's extra distance, time offset and extra pause. For example, with period 0,
	 * plus_dist 10, plus_time 2, pauseSpare 0 and factor 3, the result is round(10 / 2 * 3) = 15.
	 * Periods other than 0, 1, 7, 30 and 999 leave the text unchanged.
	 */
	public final void updateValue() {
		if (Period == 0) {// SPEED_AVERAGE текущая средняя скорость
			int b = (int) Math.round(MyMethods.plus_dist / (MyMethods.plus_time + MyMethods.pauseSpare) * SpeedThresholds.avgSpeedFactors[MyService.speedUnitIndex]);
			setValueText(b);
		} else if (Period == 1) {// SPEED_AVERAGE_SEGMENT средняя скорость на участке
			int b = (int) Math.round((MyMethods.plus_dist + MyMethods.extra_dist2) /
					(MyMethods.plus_time + MyMethods.offset_time + MyMethods.pauseSpare + MyMethods.extra_pauseTime2) * SpeedThresholds.avgSpeedFactors[MyService.speedUnitIndex]);
			setValueText(b);
		} else if (Period == 7) {// SPEED_AVERAGE_7 участок 7
			int b = (int) Math.round((MyMethods.plus_dist + MyMethods.extra_dist3) /
					(MyMethods.plus_time + MyMethods.offset_time2 + MyMethods.pauseSpare + MyMethods.extra_pauseTime3) * SpeedThresholds.avgSpeedFactors[MyService.speedUnitIndex]);
			setValueText(b);
		} else if (Period == 30) {// SPEED_AVERAGE_30 участок 30
			int b = (int) Math.round((MyMethods.plus_dist + MyMethods.extra_dist4) /
					(MyMethods.plus_time + MyMethods.offset_time3 + MyMethods.pauseSpare + MyMethods.extra_pauseTime4) * SpeedThresholds.avgSpeedFactors[MyService.speedUnitIndex]);
			setValueText(b);
		} else if (Period == 999) {// SPEED_AVERAGE_CROSSING участок 999
			int b = (int) Math.round((MyMethods.plus_dist + MyMethods.extra_dist5) /
					(MyMethods.plus_time + MyMethods.offset_time4 + MyMethods.pauseSpare + MyMethods.extra_pauseTime5) * SpeedThresholds.avgSpeedFactors[MyService.speedUnitIndex]);
			setValueText(b);
		}
	}

	public final void setValueText(int value) {
		if (textView_val != null) {
			String barval;
			// Formats the value through ColorPrefsHelper with an empty second argument; nothing
			// happens when the layout has no value view.
			barval = ColorPrefsHelper.formatValue(value, "");
			textView_val.setText(barval);
		}
	}

	@Override
	public final void onClick(@NonNull View v) {
		// Clicks do nothing while MyMethods.isActive is set.
		if (MyMethods.isActive) return;
		SharedPreferences prefs = mainActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		WidgetElement element = getWidgetElement();
		if (element == null) return;
		// The action for this widget is stored under its type name. When no action is stored, the
		// widget settings dialog is offered instead.
		String actions = prefs.getString(element.type, null);
		if (actions != null)
			switch (actions) {
				case "none":
					break;
				case "screen":
					startActivity(new Intent(mainActivity, Clock_Activity.class));
					break;
				case "bat":
					try {
						Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(mainActivity, "Statistics not found", Toast.LENGTH_LONG).show();
					}
					break;
				case "player":
					// The player package is read from Choes_player. An empty name, or a package
					// without a launch intent, does nothing.
					if (!mainActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", "").equals("")) {
						Intent intent2 = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", ""));
						if (intent2 != null) mainActivity.startActivity(intent2);
					}
					break;
				default:
					// работа с ярлыком
					Intent i = MessageBuilder.newIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
					// A custom action is a comma-separated string holding a package and activity,
					// or a package, activity and shortcut label. Below API level 25, where
					// LauncherApps shortcuts are unavailable, the first two parts are always
					// launched as a component and any label is ignored.
					ArrayList<String> extra = new ArrayList<>(Arrays.asList(actions.split(",")));
					// пакет и активность
					if (extra.size() == 2 || Build.VERSION.SDK_INT < 25) {
						if (extra.get(0) != null && extra.get(1) != null) {
							i.setComponent(new ComponentName(extra.get(0), extra.get(1)));
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							try {
								startActivity(i);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					} else if (extra.size() == 3) {
						// пакет, активность и название ярлыка
						if (extra.get(0) != null && extra.get(1) != null && extra.get(2) != null) {
							LauncherApps mLauncherApps = (LauncherApps) mainActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
							if (mLauncherApps != null) {
								LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
								ShortcutHelper.setQueryFlags(query);
								ShortcutHelper.setQueryActivity(query, new ComponentName(extra.get(0), extra.get(1)));
								try {
									List<ShortcutInfo> listInfo = mLauncherApps.getShortcuts(query, android.os.Process.myUserHandle());
									if (listInfo != null && !listInfo.isEmpty()) {
										// The first shortcut whose short label equals the stored
										// label is started and the click ends there; if no label
										// matches, nothing happens.
										for (int f = 0; f < listInfo.size(); f++)
											if (Objects.equals(listInfo.get(f).getShortLabel(), extra.get(2))) {
												ShortcutHelper.startShortcut(mLauncherApps, listInfo.get(f));
												return;
											}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
			}
		else {
			//проверка блокировки перед вызовом диалога настроек
			boolean prefLock = prefs.getBoolean("lock", false);
			boolean prefLockSpeed = prefs.getBoolean("lock_speed", true);
			// The dialog needs the lock preference off and, with lock_speed on (its default), a
			// speed under 15. For example, with lock_speed on at speed 20, nothing is shown.
			if (!prefLock && (!prefLockSpeed || MyService.speedKmh < 15)) {
				WidgetElement element2 = getWidgetElement();
				if (element2 != null) {
					FragmentManager fm = getParentFragmentManager();
					WidgetClickDialog pop_dialog = new WidgetClickDialog();
					Bundle args = new Bundle();
					args.putString("Tip_Widget", element.type);
					args.putInt("period", Period);
					args.putInt("tm_id", widget_id);
					pop_dialog.setArguments(args);
					pop_dialog.show(fm, "Dialog_Click_Widget");
				}
			}
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		// Returning false while MyMethods.isActive is set leaves the long click unconsumed.
		if (MyMethods.isActive)
			return false;
		WidgetElement element = getWidgetElement();
		if (element == null) return true;
		// When the long-clicked view has focus, the long click steps the parent layout to its next
		// page instead of opening a dialog.
		if (v == mainActivity.getCurrentFocus()) {
			WidgetFragment3 fragment1 = (WidgetFragment3)
					parentFragment;
			if (fragment1 != null) {
				View view = fragment1.rootView;
				if (view != null && view.getTag(R.id.MAKET_ID) != null) {
					// The saved container is looked up by the layout id tag on the parent
					// fragment's root view.
					SaveLoadContainer savedContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets
							.get((Integer) view.getTag(R.id.MAKET_ID));
					//при пустом втором ряду позиция не меняется
					for (int p = 0; p < 2; p++) {
						// Only an empty second row (p == 1) ends the long click without changing
						// the page.
						if (callbacks.syncModuleElements(
								savedContainer.id, p).isEmpty() && p == 1)
							return true;
					}
					// Wraps to page 0 at the last position and otherwise advances; for example,
					// page 2 that is not last becomes 3.
					if (MessageBuilder.isLastPosition(savedContainer.page, 1, callbacks, savedContainer.id))
						savedContainer.page = 0;
					else
						savedContainer.page += 1;
					// The new page is saved and shown through the parent's saveAndAnimate.
					MyMethods.widgetVisible = true;
					fragment1.saveAndAnimate();
				}
			}
		} else {
			SharedPreferences prefs = mainActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
			boolean prefLock = prefs.getBoolean("lock", false);
			boolean prefLockSpeed = prefs.getBoolean("lock_speed", true);
			// Unlike onClick, a locked widget shows a toast here. Moving at 15 or more with
			// lock_speed on just consumes the long click.
			if (!prefLock) {
				if (prefLockSpeed && MyService.speedKmh >= 15)
					return true;
				FragmentManager fm = getParentFragmentManager();
				WidgetClickDialog pop_dialog = new WidgetClickDialog();
				Bundle args = new Bundle();
				args.putString("Tip_Widget", element.type);
				args.putInt("period", Period);
				args.putInt("tm_id", widget_id);
				pop_dialog.setArguments(args);
				pop_dialog.show(fm, "Dialog_Click_Widget");
			} else {
				Toast.makeText(mainActivity, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
			}
		}
		return true;
	}

}

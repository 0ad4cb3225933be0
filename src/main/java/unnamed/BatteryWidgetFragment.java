/*
 * Shows a battery widget on the dashboard: it inflates the theme's layout for its widget element,
 * pins that layout into its container with constraint anchors, and styles the value text from the
 * stored font and color settings. A system battery receiver is registered in onResume and removed
 * in onPause, and a local color receiver is registered in onStart and removed in onStop. Clicks
 * and long clicks act only while MyMethods.isActive is false. A click runs the action stored for
 * the widget type or opens the widget dialog. A long click pages the parent container or opens
 * that same dialog.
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
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

public class BatteryWidgetFragment extends BaseFragment
implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * Read from the "id" argument in onCreate; 0 means no id, so getWidgetElement falls back to
	 * the element parcelled in the arguments.
	 */
	public int widgetId = 0;

	public AppCompatTextView valueView;
	/**
	 * The five level images and the value text are looked up by tag in onCreateView and stay null
	 * if the inflated layout lacks them.
	 */
	public AppCompatImageView icon15;
	public AppCompatImageView icon25;
	public AppCompatImageView icon60;
	public AppCompatImageView icon80;
	public AppCompatImageView icon100;

	/**
	 * hostActivity and activity are both set from the same context in onAttach when it is a
	 * Speed_Activity; any other context leaves them null and is only logged.
	 */
	public Speed_Activity hostActivity;
	public Speed_Activity activity;
	/**
	 * Obtained lazily in onStart or onStop, whichever first runs with it unset.
	 */
	public BroadcastRegistrar localBroadcast;
	/**
	 * When true, onResume reapplies the stored title color to the value text and clears the flag.
	 */
	public boolean colorPending = false;
	public boolean resumed = false;

	/**
	 * The two receivers differ only by their second argument: batteryReceiver is registered for
	 * BATTERY_CHANGED in onResume, and colorReceiver for the local "Color_Update" action in
	 * onStart.
	 */
	public final DashboardReceiver batteryReceiver = new DashboardReceiver(this, 0);
	public final DashboardReceiver colorReceiver = new DashboardReceiver(this, 1);

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof Speed_Activity)
			hostActivity = (Speed_Activity) context;
		if (context instanceof Speed_Activity)
			this.activity = (Speed_Activity) context;
		else
			Logger2.error(MessageBuilder.concat(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseBundle bundle = this.arguments;
		// getInt returns 0 for a missing key, which leaves widgetId at 0.
		if (bundle != null)
			widgetId = bundle.getInt("id");
	}

	@Override
	public final void onActivityCreated()
	{
		this.called = true;
	}

	@Override
	public final void onDestroyView()
	{
		this.called = true;
	}

	@Override
	public final void onDestroy()
	{
		this.called = true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = null;
		WidgetElement widgetElement = getWidgetElement();
		// Without an element there is nothing to lay out, so no view is created.
		if (widgetElement == null)
			return null;

		String themeLayoutName = widgetElement.layoutName;
		Speed_Activity activity = this.activity;

		// Prefer the layout named by the element, else the theme's default layout for this widget type
		int layoutId = themeLayoutName != null
				? activity.getThemeResources()
				.getIdentifier(widgetElement.layoutName, "layout", MyMethods.appPackage)
				: activity.getThemeResources()
				.getIdentifier(MessageBuilder.appendAndBuild(new StringBuilder().append(MyMethods.themeName), widgetElement.type, "0"), "layout",
						MyMethods.appPackage);
		View inflated;
		// getIdentifier returns 0 when the theme has no such layout, so the bundled battery layout
		// is inflated instead.
		if (layoutId != 0) 
		{
			inflated = this.activity.getThemeInflater().inflate(layoutId, container, false);
		} else 
		{
			inflated = inflater.inflate(R.layout.theme1a_battery0, container, false);
		}
		layout = inflated;

		layout.setOnClickListener(this);
		layout.setOnLongClickListener(this);
		// Reuses the layout params found for this element if there are any, and otherwise starts
		// from a blank set.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(layout, widgetElement.id, R.id.WIDGET_ID);
		if (params == null) 
		{
			params = new ConstraintLayout.LayoutParams(0, 0);
		}
		// Zero width and height in a ConstraintLayout mean match constraints, so the widget's size
		// comes entirely from the four anchors set below.
		params.width = 0;
		params.height = 0;
		// A preview container stretches the widget between its preview guides, while a dashboard
		// container uses the anchors stored in the element.
		if (container instanceof preview_layout) 
		{
			params.leftToLeft = R.id.preview_left;
			params.topToTop = R.id.preview_top;
			params.rightToRight = R.id.preview_right;
			params.bottomToBottom = R.id.preview_bottom;
		}
		else if (container instanceof ConstrainedLayout) 
		{
			params.leftToLeft = widgetElement.leftId;
			params.topToTop = widgetElement.topId;
			params.rightToRight = widgetElement.rightId;
			params.bottomToBottom = widgetElement.bottomId;
		}
		else 
		{
			boolean resumedFlag = Speed_Activity.isResumed;
			// The generated id is stored back in widgetElement.viewId, so the element records
			// which view it is shown in.
			layout.setId(widgetElement.viewId = View.generateViewId());
			params.leftToLeft = widgetElement.leftId;
			params.topToTop = widgetElement.topId;
			params.rightToRight = widgetElement.rightId;
			params.bottomToBottom = widgetElement.bottomId;
		}

		layout.setLayoutParams(params);
		icon15 = layout.findViewWithTag("image15");
		icon25 = layout.findViewWithTag("image25");
		icon60 = layout.findViewWithTag("image60");
		icon80 = layout.findViewWithTag("image80");
		icon100 = layout.findViewWithTag("image100");
		valueView = layout.findViewWithTag("value");
		if (valueView != null)
		{
			SharedPreferences pref = hostActivity.getSharedPreferences("Setting", 0);
			int fontId = pref.getInt("font_widget", 0);
			// Keeps the applied font id on the view so that onStart can tell whether the font
			// setting has changed and reload the font only then.
			valueView.setTag(R.id.Typeface_ID, fontId);
			Typeface typeface = MiscUtils.loadFont(hostActivity, fontId);
			valueView.setTypeface(typeface);
			valueView.setTextColor(hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
		}

		return layout;
	}

	@Override
	public final void onPause()
	{
		this.called = true;
		resumed = false;
		// Pairs with the registration in onResume, so battery updates arrive only while the
		// fragment is resumed.
		hostActivity.unregisterReceiver(batteryReceiver);
	}

	@Override
	public final void onResume()
	{
		called = true;
		resumed = true;
		if (colorPending)
		{
			if (valueView != null)
				valueView.setTextColor(hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
			colorPending = false;
		}
		// BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers the current
		// battery state right away.
		hostActivity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
	}

	@Override
	public final void onStart()
	{
		this.called = true;
		// The color receiver is registered only while MyMethods.isActive is true, whereas onStop
		// unregisters it whatever the flag.
		if (MyMethods.isActive)
		{
			if (localBroadcast == null)       localBroadcast = BroadcastRegistrar.getInstance(hostActivity);
			localBroadcast.registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
		}
		int targetFont = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
		// Compares the stored Integer tag with the current setting; for example, a tag of 2 and a
		// setting of 5 loads font 5, while a view without the tag is left alone.
		if (valueView != null)
			if (valueView.getTag(R.id.Typeface_ID) != null)
				if (!valueView.getTag(R.id.Typeface_ID).equals(targetFont))
				{
					valueView.setTag(R.id.Typeface_ID, targetFont);
					Typeface typeface = MiscUtils.loadFont(hostActivity, targetFont);
					valueView.setTypeface(typeface);
				}
	}

	@Override
	public final void onStop()
	{
		this.called = true;
		if (localBroadcast == null)       localBroadcast = BroadcastRegistrar.getInstance(hostActivity);
		localBroadcast.unregisterReceiver(colorReceiver);
	}

	public final WidgetElement getWidgetElement()
	{
		// A nonzero id looks the element up in the activity; otherwise the element passed in the
		// arguments is used, if there is one.
		if (widgetId != 0)
			return activity.getModuleElement(widgetId);
		else if (arguments != null)
			return (WidgetElement) arguments.getParcelable("SaveLoadModuleElement");
		return null;
	}

	@Override
	public final void onClick(View view)
	{
		// While MyMethods.isActive is true, clicks do nothing.
		if (!MyMethods.isActive)
		{
			SharedPreferences pref = hostActivity.getSharedPreferences("widget_pref", 0);
			WidgetElement widgetElement = getWidgetElement();
			if (widgetElement == null)           return;
			// The action string is stored under the widget type as key, and null means no action
			// has been chosen for that type.
			String tipWidget = pref.getString(widgetElement.type, null);
			if (tipWidget == null)
			{
				boolean lock = pref.getBoolean("lock", false);
				boolean lockSpeed = pref.getBoolean("lock_speed", true);
				// The dialog opens only when the widget is not locked and either the speed lock is
				// off or MyService.speedKmh is below 15; with the defaults (lock false, lock_speed
				// true), a speed of 20 blocks it.
				if (!lock && (!lockSpeed || MyService.speedKmh < 15))
				{
					WidgetElement widgetElement1 = getWidgetElement();
					if (widgetElement1 == null)               return;
					FragmentManager fragmentManager = getManager();
					WidgetClickDialog dialog = new WidgetClickDialog();
					Bundle arg = new Bundle();
					arg.putString("Tip_Widget", widgetElement1.type);
					arg.putInt("tm_id", widgetId);
					dialog.setArguments(arg);
					dialog.show(fragmentManager, "Dialog_Click_Widget");
				}
			}
			else 
			{
				// Stored actions: "bat" opens the system battery usage screen, "player" launches
				// the chosen player app, "screen" opens the clock screen, "none" does nothing, and
				// any other value is a comma-separated app or shortcut target.
				if (tipWidget.equals("bat"))
				{
					try 
					{
						Intent battery = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
						startActivity(battery);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
						// A device without a power usage screen ends up here and shows a toast
						// instead of crashing.
						Toast.makeText(hostActivity, "Statistics not found", Toast.LENGTH_LONG).show();
					}
				}
				else if (tipWidget.equals("player"))
				{
					// An empty stored package means no player has been chosen, and
					// getLaunchIntentForPackage returns null for a package that has no launcher
					// activity.
					if (!hostActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", "").equals(""))
					{
						Intent player = hostActivity.getPackageManager().getLaunchIntentForPackage(
								hostActivity.getSharedPreferences("Choes_player", 0).getString("Play_app",
										""));
						if (player != null)
						{
							hostActivity.startActivity(player);
						}
					}
				}
				else if (tipWidget.equals("screen"))
				{
					Intent screen = new Intent(hostActivity, Clock_Activity.class);
					startActivity(screen);
				}
				else if (!tipWidget.equals("none"))
				{
					Intent intentECU = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
					// "package,activity" starts an app, "package,activity,label" starts one of its shortcuts
					List<String> setting = new ArrayList<>(Arrays.asList(tipWidget.split(",")));

					// A value with two parts starts the named activity directly; below API 25
					// shortcuts cannot be queried, so the first two parts are used whatever the
					// part count.
					if (setting.size() == 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
					{
						if (setting.get(0) != null && setting.get(1) != null)
						{
							intentECU.setComponent(new ComponentName(setting.get(0), setting.get(1)));
							intentECU.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							try
							{
								startActivity(intentECU);
							}
							catch (ActivityNotFoundException e)
							{
								e.printStackTrace();
							}
						}
					}
					else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
					{
						// For example, "pkg,pkg.Main,Navigate" queries the shortcuts of pkg.Main
						// and starts the one whose short label equals "Navigate".
						if (setting.size() == 3)
						{
							if (setting.get(0) != null && setting.get(1) != null && setting.get(2) != null)
							{

								LauncherApps l = (LauncherApps) hostActivity.getSystemService("launcherapps");
								if (l != null)
								{
									LauncherApps.ShortcutQuery q = ShortcutHelper.createQuery();
									ShortcutHelper.setQueryFlags(q);
									ShortcutHelper.setActivity(q, new ComponentName(setting.get(0), setting.get(1)));
									try 
									{
										// getShortcuts can throw, for example when this app is not
										// the default launcher, so any failure is only logged.
										List<ShortcutInfo> shortcuts = l.getShortcuts(q, android.os.Process.myUserHandle());
										if (shortcuts != null && shortcuts.size() != 0)
										{
											for (int i = 0; i < shortcuts.size(); i++) 
											{
												if (Objects.equals(shortcuts.get(i).getShortLabel(), setting.get(2))) 
												{
													ShortcutHelper.startShortcut(l, shortcuts.get(i));
													// Stops at the first matching label; if no label
													// matches, the click has no effect.
													return;
												}
											}
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}


							}
						}
					}
				}

			}

		}
	}

	@Override
	public final boolean onLongClick(View view)
	{
		// Returning false while MyMethods.isActive is true leaves the long press unconsumed.
		if (MyMethods.isActive)          return false;
		WidgetElement widgetElement = getWidgetElement();
		if (widgetElement == null)           return true;
		// A long press on the focused view pages through the parent container instead of opening
		// the dialog.
		if (view == hostActivity.getCurrentFocus())
		{
			WidgetFragment3 focusedFragment = (WidgetFragment3) parentFragment;
			if (focusedFragment != null)
			{
				View focusedView = focusedFragment.rootView;
				if (focusedView != null)
				{
					if (focusedView.getTag(R.id.MAKET_ID) != null)
					{
						// The MAKET_ID tag on the parent's root view is the key of this
						// container's entry in SaveLoad_Service.pendingWidgets.
						Integer maketId = (Integer) focusedView.getTag(R.id.MAKET_ID);
						SaveLoadContainer widgetInfo = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(maketId);
						for (int i = 0; i < 2; ++i)
						{
							// The call runs for both indexes, but only index 1 can return: when
							// syncModuleElements yields nothing for it, paging is skipped and the
							// press is consumed.
							if (activity.syncModuleElements(widgetInfo.id, i).isEmpty() && i == 1)
							{
								return true;
							}
						}
						// Move to the next page, wrapping back to the first one after the last
						if (!MessageBuilder.isLastPage(widgetInfo.page, 1, activity, widgetInfo.id))
						{
							widgetInfo.page++;
						}
						else
						{
							widgetInfo.page = 0;
						}
						MyMethods.widgetVisible = true;
						focusedFragment.saveAndAnimate();
						return true;
					}
				}
			}
		}
		else 
		{
			SharedPreferences pref = hostActivity.getSharedPreferences("widget_pref", 0);
			boolean lock = pref.getBoolean("lock", false);
			boolean lockSpeed = pref.getBoolean("lock_speed", true);
			// A locked widget shows a toast; an unlocked one opens the dialog under the same speed
			// rule as onClick.
			if (!lock)
			{
				if (!lockSpeed || MyService.speedKmh < 15)
				{
					FragmentManager fragmentManager = getManager();
					WidgetClickDialog dialog = new WidgetClickDialog();
					Bundle arg = new Bundle();
					arg.putString("Tip_Widget", widgetElement.type);
					arg.putInt("tm_id", widgetId);
					dialog.setArguments(arg);
					dialog.show(fragmentManager, "Dialog_Click_Widget");
				}
			}
			else 
			{
				Toast.makeText(hostActivity, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
			}

		}
		// The long press is consumed in every remaining case, including a focused view whose
		// container has no MAKET_ID tag.
		return true;
	}
}

/*
 * Shows one widget's preview as a WidgetMirrorView and acts on taps. The element is looked up by
 * the id argument, or else taken from a parcelable argument. The image follows the logo_name
 * preference in widget_pref: a private imageDir file for the two MyImageLogo values, a Downloads
 * file loaded through Glide for other values, and car_splash when the value is empty. onStart
 * reapplies the logo when the preference has changed since the last load. A tap runs the action
 * stored under the element's type, or opens WidgetClickDialog when none is stored. A long tap on
 * the focused view cycles the parent container's page.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.screensaver.Clock_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class WidgetPreviewFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
	public Speed_Activity hostActivity;
	public Speed_Activity speedActivity;
	/**
	 * Holds the last logo preference applied, so onStart reloads the image only when the stored
	 * value differs.
	 */
	public String logoName;
	/**
	 * Zero means no widget id was given, so getWidgetElement falls back to the parcelable
	 * argument.
	 */
	public int widgetId = 0;
	
	
	public WidgetPreviewFragment() {
		logoName = "";
	}
	
	
	@Override
	public final void onAttach(Context pContext) {
		super.onAttach(pContext);
		if (pContext instanceof Speed_Activity)
			hostActivity = (Speed_Activity) pContext;
		if (pContext instanceof Speed_Activity) speedActivity = (Speed_Activity) pContext;
		else
			ErrorReporter3.report(pContext + " must implement MyListFragment.OnItemSelectedListener");
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, widgetId stays 0.
		if (arguments != null)
			widgetId = arguments.getInt("id");
	}
	
	@Override
	public final View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		// With no element, the method returns null and no view is created.
		WidgetElement moduleElement = getWidgetElement();
		
		
		View layoutView;
		if (moduleElement != null) {
			
			WidgetMirrorView widget_preview = new WidgetMirrorView(hostActivity);
			
			widget_preview.setOnClickListener(this);
			widget_preview.setOnLongClickListener(this);
			widget_preview.setTag(R.id.WIDGET_ID, moduleElement.id);
			
			
			// A size of 0 in ConstraintLayout means match constraints, so the view stretches
			// between the four anchors set below.
			ConstraintLayout.LayoutParams linearParams = new ConstraintLayout.LayoutParams (0, 0);
			
			// Inside a preview layout, the view is pinned to the fixed preview guide ids rather
			// than to the element's neighbours.
			if (pContainer instanceof preview_layout) {
				linearParams.leftToLeft = R.id.preview_left;
				linearParams.topToTop = R.id.preview_top;
				linearParams.rightToRight = R.id.preview_right;
				linearParams.bottomToBottom = R.id.preview_bottom;
			} else if (pContainer instanceof ConstrainedLayout) {
				linearParams.leftToLeft = moduleElement.leftId;
				linearParams.topToTop = moduleElement.topId;
				linearParams.rightToRight = moduleElement.rightId;
				linearParams.bottomToBottom = moduleElement.bottomId;
			} else {
				// For any other parent, a fresh view id is generated and also stored in the
				// element's viewId, so other views can anchor to it.
				widget_preview.setId(moduleElement.viewId = View.generateViewId());
				linearParams.leftToLeft = moduleElement.leftId;
				linearParams.topToTop = moduleElement.topId;
				linearParams.rightToRight = moduleElement.rightId;
				linearParams.bottomToBottom = moduleElement.bottomId;
			}
			
			widget_preview.setLayoutParams(linearParams);
			layoutView = widget_preview;
			
			
			SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
			logoName = sharedPreferences.getString("logo_name", "");
			if (!logoName.equals("")) {
				if (logoName.equals("MyImageLogo") || logoName.equals("MyImageLogo1")) {
					Bitmap bitmap = null;
					try {
						ContextWrapper cw = new ContextWrapper(hostActivity);
						File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
						File imagePath = new File(directory, "CL_LOGO.png");
						bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						widget_preview.setImageBitmap(bitmap);
					}
				} else {
					ImageView finalWidget_preview = widget_preview;
					// The logo file is replaced under the same name, so no cache is used.
					Glide.with(hostActivity).load(Uri.fromFile(new File(hostActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CL_LOGO" + ".png")))
							.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(new RequestOptions().fitCenter()).into(finalWidget_preview);
				}
			} else
				widget_preview.setImageResource(R.drawable.car_splash);
		} else
			return null;
		return layoutView;
	}
	
	@Override
	public final void onDestroyView() {
		called = true;
	}
	
	@Override
	public final void onPause() {
		called = true;
	}
	
	@Override
	public final void onResume() {
		called = true;
	}
	
	@Override
	public final void onStart() {
		called = true;
		// rootView is expected to be the image view created in onCreateView. A null rootView skips
		// the refresh.
		AppCompatImageView mView = (AppCompatImageView) rootView;
		SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		String json = sharedPreferences.getString("logo_name", "");
		
		// Reloads only when the preference differs from logoName; for example, a change from empty
		// to MyImageLogo reloads from imageDir.
		if (mView != null && !logoName.equals(json)) {
			logoName = json;
			
			if (sharedPreferences.getString("logo_name", "").equals("MyImageLogo") || sharedPreferences.getString("logo_name", "").equals("MyImageLogo1")) {
				Bitmap bitmap = null;
				try {
					ContextWrapper cw = new ContextWrapper(hostActivity);
					File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
					File imagePath = new File(directory, "CL_LOGO.png");
					bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					mView.setImageBitmap(bitmap);
				}
			} else if (json.equals("")) {
				mView.setImageResource(R.drawable.car_splash);
			} else {
				// Unlike onCreateView, this load shows car_splash while loading and when the file
				// cannot be read.
				Glide.with(hostActivity).load(Uri.fromFile(new File(hostActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CL_LOGO" + ".png")))
						.error(R.drawable.car_splash)
						.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply((new RequestOptions().fitCenter()).placeholder(R.drawable.car_splash)).into(mView);
				
			}
			
		}
	}
	
	@Override
	public final void onStop() {
		called = true;
	}
	
	/**
	 * A nonzero widgetId is resolved through Speed_Activity. Otherwise the parcelable argument is
	 * returned, or null when there are no arguments.
	 */
	public final WidgetElement getWidgetElement() {
		if (widgetId != 0) {
			return Speed_Activity.getModuleElement(widgetId);
		} else {
			if (arguments != null)
				return arguments.getParcelable("SaveLoadModuleElement");
			else return null;
		}
	}
	
	@Override
	public final void onClick(View v) {
		// Taps are ignored while MyMethods.isActive is set.
		if (MyMethods.isActive) return;
		SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		WidgetElement moduleElement = getWidgetElement();
		String action = null;
		
		if (moduleElement != null) {
			// The preference key is the element's type, so all widgets of one type share an
			// action.
			action = sharedPreferences.getString(moduleElement.type, null);
			
			if (action != null)
				switch (action) {
					case "player":
						// Opens the player package saved in Choes_player, but only if a name is
						// stored and the package has a launch intent.
						if (!hostActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", "").equals("")) {
							Intent launchIntent = hostActivity.getPackageManager().getLaunchIntentForPackage(hostActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
							if (launchIntent != null) {
								hostActivity.startActivity(launchIntent);//null pointer check in case package name was not found
							}
						}
						break;
					
					case "screen":
						Intent intentScreen = new Intent(hostActivity, Clock_Activity.class);
						startActivity(intentScreen);
						break;
					
					case "bat":
						try {
							Intent intentBat = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
							startActivity(intentBat);
						} catch (Exception e) {
							Toast.makeText(hostActivity, "Statistics not found", Toast.LENGTH_LONG).show();
						}
						break;
					
					case "none":
						break;
					default:
						Intent intent;
						intent = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
						
						// Any other action is a comma-separated target, either "pkg,cls" for an
						// activity or "pkg,cls,label" for a shortcut.
						ArrayList<String> splitString = new ArrayList<>(Arrays.asList(action.split(",")));
						
						
						// Two parts launch that activity in a new task. Below API 25 this branch
						// is taken whatever the part count.
						if (splitString.size() == 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
							if (splitString.get(0) != null && splitString.get(1) != null) {
								intent.setComponent(new ComponentName(splitString.get(0), splitString.get(1)));
								intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
							}
						} else if (splitString.size() == 3 && splitString.get(0) != null && splitString.get(1) != null && splitString.get(2) != null) {// launch the shortcut through LauncherApps
							LauncherApps launcherApps = (LauncherApps) hostActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
							if (launcherApps != null) {
								LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
								ShortcutHelper.setQueryFlags(query);
								ShortcutHelper.setActivity(query, new ComponentName(splitString.get(0), splitString.get(1)));
								try {
									List<ShortcutInfo> shortcutInfos = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
									// The first shortcut whose short label equals the third part
									// is started, and the method returns.
									if (shortcutInfos != null && shortcutInfos.size() != 0)
										for (int i = 0; i < shortcutInfos.size(); i++)
											if (Objects.equals(shortcutInfos.get(i).getShortLabel(), splitString.get(2))) {
												ShortcutHelper.startShortcut(launcherApps, shortcutInfos.get(i));
												return;
											}
								} catch (Exception ignore) {
									ignore.printStackTrace();
								}
							}
						}
						break;
				}
			else {
				// With no stored action, the dialog opens only when the widget lock is off and
				// either the speed lock is off or speed is under 15 km/h. With lock_speed at its
				// default of true, a speed of 20 does nothing.
				boolean lockWidget = sharedPreferences.getBoolean("lock", false);
				boolean lockSpeed = sharedPreferences.getBoolean("lock_speed", true);
				
				if (!lockWidget && (!lockSpeed || MyService.speedKmh < 15)) {
					moduleElement = getWidgetElement();
					if (moduleElement != null) {
						Bundle bundle;
						FragmentManager fm = getChildFragmentManager();
						WidgetClickDialog dlg = new WidgetClickDialog();
						bundle = new Bundle();
						bundle.putString("Tip_Widget", moduleElement.type);
						bundle.putInt("tm_id", widgetId);
						dlg.setArguments(bundle);
						dlg.show(fm, "Dialog_Click_Widget");
					}
				}
			}
		}
	}
	
	@Override
	public final boolean onLongClick(View v) {
		// While isActive is set, the long tap is not consumed. On every other path it is consumed.
		if (MyMethods.isActive) return false;
		WidgetElement moduleElement = getWidgetElement();
		if (moduleElement != null) {
			// A focused view with a tagged parent root cycles the parent container's page instead
			// of opening the dialog.
			if (v == hostActivity.getCurrentFocus()) {
				if (parentFragment != null && ((WidgetFragment3) parentFragment).rootView != null && ((WidgetFragment3) parentFragment).rootView.getTag(R.id.MAKET_ID) != null) {
					View widget = ((WidgetFragment3) parentFragment).rootView;
					
					int tag = (int) widget.getTag(R.id.MAKET_ID);
					SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag);
					
					// Only the second pass matters: when page 1 has no elements, there is nothing
					// to cycle, and the method stops.
					for (int i = 0; i < 2; i++)
						if (speedActivity.syncModuleElements(container.id, i).size() == 0 && i == 1) {
							return true;
						}
					
					// The page advances when the next page has elements and otherwise wraps to 0;
					// for example, page 1 goes back to 0 when page 2 is empty.
					if (speedActivity.syncModuleElements(container.id, container.page + 1).size() != 0)
						container.page = (container.page + 1);
					else
						container.page = (0);
					MyMethods.widgetVisible = true;
					((WidgetFragment3) parentFragment).saveAndAnimate();
					return true;
				}
				
			} else {
				// Same lock rules as a tap without an action. A locked widget shows a toast and
				// falls through to return true.
				SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
				boolean lockWidget = sharedPreferences.getBoolean("lock", false);
				boolean lockSpeed = sharedPreferences.getBoolean("lock_speed", true);
				if (!lockWidget) {
					if (!lockSpeed || MyService.speedKmh < 15) {
						
						FragmentManager fm = getChildFragmentManager();
						WidgetClickDialog dlg = new WidgetClickDialog();
						Bundle bundle = new Bundle();
						bundle.putString("Tip_Widget", moduleElement.type);
						bundle.putInt("tm_id", widgetId);
						dlg.setArguments(bundle);
						dlg.show(fm, "Dialog_Click_Widget");
					}
					return true;
				}
				else Toast.makeText(hostActivity, getString(R.string.tost_lock_widget) ,Toast.LENGTH_LONG).show();
			}
		}
		return true;
	}
}

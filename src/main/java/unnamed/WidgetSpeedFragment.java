/*
 * Shows a themed speedometer widget whose needle image is rotated by an ObjectAnimator and whose
 * km or m_speed indicator follows the units setting. The fragment finds its WidgetElement through
 * the activity by widgetId or from a parcelable argument, inflates a theme layout, reads the
 * needle range from the layout's tag and constrains the view to anchors chosen by the container
 * type. Receivers are paired with lifecycle calls: colorReceiver with onStart/onStop and
 * gpsReceiver with onResume/onPause, each registration guarded by MyMethods.isActive. Taps start a
 * configured app, shortcut or screen, or open WidgetClickDialog; long presses page the parent
 * layout or open the same dialog.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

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

public class WidgetSpeedFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
   /**
    * Both fields hold the same Speed_Activity from onAttach and are cleared in onDestroy;
    * mainActivity gives theme resources and module lookups, contextActivity preferences and
    * services.
    */
   public Speed_Activity mainActivity;
   public Speed_Activity contextActivity;
   public AppCompatImageView arrowView;
   public ObjectAnimator arrowAnimator;
   public LocalBroadcaster broadcastHelper;
   public ArrayList speedValues;
   /**
    * 0 means no module id was passed, so getWidgetElement falls back to the parcelable argument.
    */
   public int widgetId = 0;
   /**
    * Units as last applied to the view; 0 selects the km_speed indicator, any other value m_speed.
    */
   public int units;
   /**
    * minValue and maxValue bound speedValues and are the animator's end and start angles.
    */
   public int minValue;
   public int maxValue;
   public int stepValue;
   public boolean resumed = false;
   /**
    * Read in onResume: when true and the view exists, the units icon is re-tinted and the flag
    * cleared.
    */
   public boolean pendingRefresh = false;
   /**
    * gpsReceiver is registered for BROADCAST_GPS_Update and colorReceiver for Color_Update, built
    * with kinds 0 and 1.
    */
   public final WidgetReceiver gpsReceiver = new WidgetReceiver(this, 0);
   public final WidgetReceiver colorReceiver = new WidgetReceiver(this, 1);
   
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // With any other context both fields stay null and only an error text goes to
      // ErrorReporter3.report; the rest of the class expects a Speed_Activity.
      if (context instanceof Speed_Activity) {
         this.contextActivity = (Speed_Activity)context;
      }
      
      if (context instanceof Speed_Activity) {
         this.mainActivity = (Speed_Activity)context;
      } else {
         StringBuilder builder = new StringBuilder();
         ErrorReporter3.report(MessageBuilder.buildMessage(context, builder, " must implement MyListFragment.OnItemSelectedListener"));
      }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // getInt gives 0 for a missing "id", the same as having no module id.
         this.widgetId = arguments.getInt("id");
      }
      
      // Uses contextActivity, so it relies on onAttach running first, which the fragment lifecycle
      // guarantees.
      this.broadcastHelper = LocalBroadcaster.getInstance((Context)this.contextActivity);
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      WidgetElement element = this.getWidgetElement();
      // Without an element no view is created and the fragment shows nothing.
      if (element == null) {
         return null;
      } else {
         String layoutName = element.layoutName;
         if (layoutName == null) {
            // With no stored layout name, one is built by MessageBuilder.joinParts from the theme
            // name, the element type and "0".
            layoutName = MessageBuilder.joinParts(new StringBuilder().append(MyMethods.themeName), element.type, "0");
         }
      
         // getIdentifier returns 0 when the theme package has no such layout, which selects the
         // bundled analog speed layout.
         int layoutId = this.mainActivity.getThemeResources().getIdentifier(layoutName, "layout", MyMethods.appPackage);
         View view;
         if (layoutId != 0) {
            view = this.mainActivity.getThemeInflater().inflate(layoutId, container, false);
         } else {
            view = inflater.inflate(R.layout.theme1s_analog_speed0, container, false);
         }
      
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
         Object tag = view.getTag();
         if (tag != null) {
            // The tag must read "min,max,step", for example "0,240,240": needle angles, then the
            // full-scale speed (see WidgetReceiver). Fewer parts throw
            // ArrayIndexOutOfBoundsException, non-numbers throw NumberFormatException. Without a
            // tag, all three stay 0.
            String[] sepValue = String.valueOf(view.getTag()).split(",");
            this.minValue = Integer.parseInt(sepValue[0]);
            this.maxValue = Integer.parseInt(sepValue[1]);
            this.stepValue = Integer.parseInt(sepValue[2]);
         }
      
         // Reuses the params MessageBuilder finds for this element or starts from new ones; width
         // and height 0 mean match-constraints, so the four anchors set the size.
         ConstraintLayout.LayoutParams wpar = (ConstraintLayout.LayoutParams)MessageBuilder.findLayoutParams(view, element.id, R.id.WIDGET_ID);
         if (wpar == null) {
            wpar = new ConstraintLayout.LayoutParams(0, 0);
         }
      
         wpar.width = 0;
         wpar.height = 0;
         boolean activityResumed;
         // A preview container pins the widget to its preview guides; a ConstrainedLayout uses the
         // element's anchor ids; any other container also gets a new view id, stored in
         // element.viewId, before the same anchors.
         if (container instanceof preview_layout) {
            wpar.leftToLeft = R.id.preview_left;
            wpar.topToTop = R.id.preview_top;
            wpar.rightToRight = R.id.preview_right;
            wpar.bottomToBottom = R.id.preview_bottom;
         } else if (container instanceof ConstrainedLayout) {
            wpar.leftToLeft = element.leftId;
            wpar.topToTop = element.topId;
            wpar.rightToRight = element.rightId;
            wpar.bottomToBottom = element.bottomId;
         } else {
            activityResumed = Speed_Activity.isResumed;
            int generatedId = View.generateViewId();
            element.viewId = generatedId;
            view.setId(generatedId);
            wpar.leftToLeft = element.leftId;
            wpar.topToTop = element.topId;
            wpar.rightToRight = element.rightId;
            wpar.bottomToBottom = element.bottomId;
         }
      
         view.setLayoutParams(wpar);
         this.units = Dispatcher.getUnits((Context)this.contextActivity);
         this.updateUnitsVisibility(view);
         // Null if the layout has no strelka_speed view; onPause and onResume check arrowView for
         // null, while the animator below is built with it as target either way.
         this.arrowView = (AppCompatImageView)view.findViewWithTag("strelka_speed");
         this.speedValues = new ArrayList();
         int value = this.minValue;
      
         // Holds min up to max-1. For example, "0,240,240" gives 0..239; step is not used here.
         for(int max = this.maxValue; value < max; ++value) {
            this.speedValues.add(value);
         }
      
         // Rotation runs from maxValue down to minValue degrees, so the tag "0,240,240" sweeps the
         // needle from 240 to 0; duration and start are set in onStart.
         this.arrowAnimator = ObjectAnimator.ofFloat(this.arrowView, View.ROTATION, (float)this.maxValue, (float)this.minValue);
         this.arrowAnimator.setInterpolator(new LinearInterpolator());
      
         // Only the indicator shown for the current units is tinted, with the color_widget
         // preference defaulting to 0.
         if (this.units == 0) {
            MiscUtils.applyTint((AppCompatImageView)view.findViewWithTag("km_speed"), this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0), this.mainActivity.getThemeResources());
         } else {
            MiscUtils.applyTint((AppCompatImageView)view.findViewWithTag("m_speed"), this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0), this.mainActivity.getThemeResources());
         }
      
         return view;
      }
   }
   
   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }
   
   @Override
   public void onDetach() {
      super.onDetach();
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Releases both activity references so the fragment no longer holds the activity after
      // destruction.
      this.mainActivity = null;
      this.contextActivity = null;
   }
   
   @Override
   public void onPause() {
      super.onPause();
      this.resumed = false;
      ObjectAnimator animator = this.arrowAnimator;
      if (animator != null) {
         animator.cancel();
      }
      
      // Unregistered on every pause, even when onResume skipped registering because
      // MyMethods.isActive was true.
      this.broadcastHelper.unregisterReceiver(this.gpsReceiver);
      AppCompatImageView arrow = this.arrowView;
      if (arrow != null) {
         // 1 is View.LAYER_TYPE_SOFTWARE; onResume sets 0, LAYER_TYPE_NONE, again.
         arrow.setLayerType(1, null);
      }
   }
   
   @Override
   public void onResume() {
      super.onResume();
      AppCompatImageView arrow = this.arrowView;
      if (arrow != null) {
         arrow.setLayerType(0, null);
      }
      
      this.resumed = true;
      // GPS broadcasts are received only while MyMethods.isActive is false; onStart registers
      // colour updates only while it is true.
      if (!MyMethods.isActive) {
         this.broadcastHelper.registerReceiver(this.gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
      }
      
      // rootView comes from BaseFragment; if the view is gone the flag stays set for a later
      // resume.
      if (this.pendingRefresh) {
         View rootView = this.rootView;
         if (rootView != null) {
            this.pendingRefresh = false;
            if (this.units == 0) {
               MiscUtils.applyTint((AppCompatImageView)rootView.findViewWithTag("km_speed"), this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0), this.mainActivity.getThemeResources());
            } else {
               MiscUtils.applyTint((AppCompatImageView)rootView.findViewWithTag("m_speed"), this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0), this.mainActivity.getThemeResources());
            }
         }
      }
   }
   
   @Override
   public void onStart() {
      super.onStart();
      if (MyMethods.isActive) {
         this.broadcastHelper.registerReceiver(this.colorReceiver, new IntentFilter("Color_Update"));
      }
      
      int currentUnits = this.units;
      // If Dispatcher now reports different units than the view last used, the indicators are
      // switched on rootView.
      if (Dispatcher.getUnits((Context)this.contextActivity) != currentUnits) {
         this.units = Dispatcher.getUnits((Context)this.contextActivity);
         this.updateUnitsVisibility(this.rootView);
      }
      
      // arrowAnimator is null until onCreateView has run. Duration is 1000 / MyMethods.scale ms,
      // truncated by the cast; scale 2 gives 500 ms.
      if (!MyMethods.isActive && this.arrowAnimator != null) {
         this.arrowAnimator.setDuration((long) (1000.0F / MyMethods.scale));
         this.arrowAnimator.start();
      }
   }
   
   @Override
   public void onStop() {
      super.onStop();
      // Unregistered every time, matching the register in onStart that only happens while
      // MyMethods.isActive is true.
      this.broadcastHelper.unregisterReceiver(this.colorReceiver);
   }
   
   /**
    * A nonzero widgetId looks the element up with Speed_Activity.getModuleElement, and
    * activity.getClass() throws NullPointerException if mainActivity is null; otherwise the
    * "SaveLoadModuleElement" parcelable is read, or null without arguments.
    */
   public final WidgetElement getWidgetElement() {
      WidgetElement element;
      if (this.widgetId != 0) {
         Speed_Activity activity = this.mainActivity;
         int id = this.widgetId;
         activity.getClass();
         element = Speed_Activity.getModuleElement(id);
      } else {
         Bundle arguments = this.getArguments();
         if (arguments != null) {
            element = (WidgetElement)arguments.getParcelable("SaveLoadModuleElement");
         } else {
            element = null;
         }
      }
      
      return element;
   }
   
   /**
    * Reads units from Dispatcher rather than the units field. The view must contain views tagged
    * km_speed and m_speed, since findViewWithTag returns null otherwise; a null view is ignored.
    */
   public final void updateUnitsVisibility(View view) {
      if (view != null) {
         if (Dispatcher.getUnits((Context)this.contextActivity) == 0) {
            view.findViewWithTag("km_speed").setVisibility(View.VISIBLE);
            view.findViewWithTag("m_speed").setVisibility(View.GONE);
         } else {
            view.findViewWithTag("km_speed").setVisibility(View.GONE);
            view.findViewWithTag("m_speed").setVisibility(View.VISIBLE);
         }
      }
   }

   @Override
   public void onClick(View view) {
      // Taps are ignored while MyMethods.isActive is true.
      if (!MyMethods.isActive) {
         SharedPreferences storePref = this.contextActivity.getSharedPreferences("widget_pref", 0);
         final WidgetElement el = this.getWidgetElement();
         if (el == null) {
            return;
         }
      
         // The widget_pref entry keyed by the element's type holds the tap action; null means none
         // is set and the tap may open the dialog instead.
         String className = storePref.getString(el.type, (String) null);
         if (className != null) {
            switch (className) {
               case "screen":
                  Intent clockIntent = new Intent((Context)this.contextActivity, Clock_Activity.class);
                  this.launchIntent(clockIntent);
                  return;
               case "player":
                  // Launches the package saved under Choes_player/Play_app; an empty name or a
                  // package without a launch intent leaves the tap doing nothing.
                  if (!this.contextActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", "").equals("")) {
                     Intent launchIntent = this.contextActivity.getPackageManager().getLaunchIntentForPackage(this.contextActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", ""));
                     if (launchIntent != null) {
                        this.contextActivity.startActivity(launchIntent);
                        return;
                     }
                  }
                  break;
               case "bat":
                  // Any exception from launchIntent is printed and answered with a toast.
                  try {
                     this.launchIntent(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
                     return;
                  } catch (Exception e) {
                     e.printStackTrace();
                     Toast.makeText((Context)this.contextActivity, (CharSequence)"Statistics not found", Toast.LENGTH_LONG).show();
                     break;
                  }
               case "none":
                  break;
               default:
                  // Other values are comma-separated: "pkg,pkg.Main" starts that component as a
                  // new task, while "pkg,pkg.Main,Label" on API 25 and up starts that component's
                  // first shortcut whose short label equals Label.
                  Intent name = MessageBuilder.createIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                  ArrayList<String> parts = new ArrayList(Arrays.asList(className.split(",")));
                  // Below API 25 three parts take the else branch and launch the first two as a
                  // component, so the value needs at least two parts there; on API 25 and up any
                  // count other than 2 or 3 does nothing.
                  if (parts.size() != 2 && Build.VERSION.SDK_INT >= 25) {
                     if (parts.size() == 3 && parts.get(0) != null && parts.get(1) != null && parts.get(2) != null) {
                        LauncherApps launcherApps = (LauncherApps) this.contextActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        if(launcherApps == null) return;
                        LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
                        ShortcutHelper.setQueryFlags(query);
                        ShortcutHelper.setQueryComponent(query, new ComponentName((String)parts.get(0), (String)parts.get(1)));
                        try {
                           List<ShortcutInfo> infos = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                           // No shortcuts, a lookup error or an unmatched label all leave the
                           // switch without launching.
                           if (infos == null || infos.isEmpty()) break;
                           for (int i = 0; i < infos.size(); i++) {
                              if (Objects.equals(infos.get(i).getShortLabel(), parts.get(2))) {
                                 ShortcutHelper.startShortcut(launcherApps, infos.get(i));
                                 return;
                              }
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                           break;
                        }
                     }
                  } else if (parts.get(0) != null && parts.get(1) != null) {
                     name.setComponent(new ComponentName((String)parts.get(0), (String)parts.get(1)));
                     name.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                     // A missing activity is only printed; the tap ends either way.
                     try {
                        this.launchIntent(name);
                     } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                     }
                     return;
                  }
                  break;
            }
         } else {
            // With no action set, the dialog opens only if "lock" is false and either "lock_speed"
            // is false or MyService.speedKmh is below 15; lock_speed defaults to true, so at 20
            // nothing happens.
            boolean lockWidget = storePref.getBoolean("lock", false);
            boolean lockSpeed = storePref.getBoolean("lock_speed", true);
            if (!lockWidget && (!lockSpeed || MyService.speedKmh < 15)) {
               final WidgetElement moduleElement = this.getWidgetElement();
               if (moduleElement != null) {
                  FragmentManager manager = this.getFragmentManager();
                  final WidgetClickDialog dialog = new WidgetClickDialog();
                  final Bundle args = new Bundle();
                  // The dialog receives the widget type as Tip_Widget and widgetId as tm_id.
                  args.putString("Tip_Widget", moduleElement.type);
                  args.putInt("tm_id", this.widgetId);
                  dialog.setArguments(args);
                  dialog.show(manager, "Dialog_Click_Widget");
               }
            }
         }
      }
   }
   
   @Override
   public boolean onLongClick(View view) {
      // Returning false while MyMethods.isActive leaves the long press unconsumed; every other
      // path returns true.
      if (MyMethods.isActive) {
         return false;
      } else {
         final WidgetElement el = this.getWidgetElement();
         if (el == null) {
            return true;
         } else {
            // When the pressed view holds focus, the long press pages the parent layout instead of
            // opening the dialog.
            if (view == this.contextActivity.getCurrentFocus()) {
               WidgetFragment3 parent = (WidgetFragment3)this.parentFragment;
               if (parent != null) {
                  View pview = parent.rootView;
                  // The parent's MAKET_ID tag is the key into SaveLoad_Service.pendingWidgets for
                  // its SaveLoadContainer.
                  if (pview != null && pview.getTag(R.id.MAKET_ID) != null) {
                     Speed_Activity activity = this.mainActivity;
                     Object tag = pview.getTag(R.id.MAKET_ID);
                     Integer maketId = (Integer)tag;
                     activity.getClass();
                     SaveLoadContainer container = (SaveLoadContainer)SaveLoad_Service.pendingWidgets.get(maketId);
                     int index = 0;
                     
                     // syncModuleElements is called for index 0 and 1, and only an empty result at
                     // index 1 stops paging. At index 2 the page advances, for example 1 becomes
                     // 2, or wraps to 0 when MessageBuilder.isLastIndex is true.
                     while(true) {
                        if (index >= 2) {
                           int moduleId = container.id;
                           int cycleIndex = container.page;
                           Speed_Activity currentActivity = this.mainActivity;
                           boolean lastIndex = MessageBuilder.isLastIndex(cycleIndex, 1, (Context)currentActivity, moduleId);
                           if (!lastIndex) {
                              container.page++;
                           } else {
                              container.page = 0;
                           }
                        
                           // The global widgetVisible flag is set before the parent saves and
                           // animates the new page.
                           MyMethods.widgetVisible = true;
                           parent.saveAndAnimate();
                           break;
                        }
                     
                        if (this.mainActivity.syncModuleElements(container.id, index).isEmpty() && index == 1) {
                           break;
                        }
                     
                        ++index;
                     }
                  }
               }
            } else {
               SharedPreferences preferences = this.contextActivity.getSharedPreferences("widget_pref", 0);
               boolean lockWidget = preferences.getBoolean("lock", false);
               boolean lockSpeed = preferences.getBoolean("lock_speed", true);
               // A locked widget answers with a toast; with lock_speed on, speeds of 15 and above
               // consume the press silently, the same threshold at which onClick opens nothing.
               if (lockWidget) {
                  Toast.makeText((Context)this.contextActivity, this.getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
                  return true;
               }

               if (lockSpeed && MyService.speedKmh >= 15) {
                  return true;
               }

               FragmentManager manager = this.getFragmentManager();
               final WidgetClickDialog dialog = new WidgetClickDialog();
               final Bundle args = new Bundle();
               args.putString("Tip_Widget", el.type);
               args.putInt("tm_id", this.widgetId);
               dialog.setArguments(args);
               dialog.show(manager, "Dialog_Click_Widget");
            }

            return true;
         }

      }
   }
}

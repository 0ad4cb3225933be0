/*
 * Fragment that shows a themed connection widget: it finds its WidgetElement, inflates the theme
 * layout, sets constraint params, and finds or adds icons for Wi-Fi states and 2G to 5G. From
 * onResume to onPause it keeps a network callback and a CONNECTIVITY_CHANGE receiver registered;
 * the detect methods turn the active network into an integer code that postConnectionType hands to
 * a ConnectionTypeTask on the main thread. A click toggles Wi-Fi or opens Wi-Fi settings, and a
 * long click moves the widget's container to its next page. onCreate and the handlers rely on
 * hostActivity, which onAttach sets only for a Speed_Activity host.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;

public class WifiConnectionFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
   /**
    * Receives the same Speed_Activity as hostActivity; this one supplies theme resources, the
    * theme inflater and module element syncing.
    */
   public Speed_Activity resourceActivity;
   public Speed_Activity hostActivity;
   public WifiManager wifiManager;
   public AppCompatImageView wifiOnIcon;
   public AppCompatImageView wifiOffIcon;
   public AppCompatImageView wifiConnectingIcon;
   public AppCompatImageView icon2g;
   public AppCompatImageView icon3g;
   public AppCompatImageView icon4g;
   public AppCompatImageView icon5g;
   public ConnectivityManager connectivityManager;
   public WifiNetworkCallback networkCallback;
   /**
    * Holds the arguments' "id"; while it stays 0, onCreateView and onLongClick read the element
    * from the "SaveLoadModuleElement" parcelable instead of Speed_Activity.getModuleElement.
    */
   public int connectionType = 0;
   /**
    * Registered on every onResume and unregistered on every onPause, so the two calls must stay
    * paired.
    */
   public final DispatchingReceiver connectivityReceiver = new DispatchingReceiver(25, this);

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // Both fields are filled only for a Speed_Activity; any other host gets an error report and
      // leaves them null, and onCreate dereferences hostActivity.
      boolean isSpeedActivity = context instanceof Speed_Activity;
      if(isSpeedActivity) {
         this.hostActivity = (Speed_Activity)context;
      }

      if(isSpeedActivity) {
         this.resourceActivity = (Speed_Activity)context;
      } else {
         StringBuilder builder = new StringBuilder();
         ErrorReporter3.report(MessageBuilder.describe(context, builder, " must implement MyListFragment.OnItemSelectedListener"));
      }
   }

   @Override
   public final void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      Bundle arguments = this.arguments;
      if(arguments != null) {
         this.connectionType = arguments.getInt("id");
      }

      // The WifiManager is taken from the application context, as the platform advises, so the
      // service does not keep the activity alive.
      Context appContext = this.hostActivity.getApplicationContext();
      this.wifiManager = (WifiManager)appContext.getSystemService("wifi");
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      // Same lookup as in onLongClick: a nonzero id asks Speed_Activity, 0 reads the parcelable,
      // and missing arguments give null.
      int id = this.connectionType;
      WidgetElement element;
      if(id != 0) {
         element = Speed_Activity.getModuleElement(id);
      } else {
         Bundle arguments = this.arguments;
         if(arguments != null) {
            element = (WidgetElement)arguments.getParcelable("SaveLoadModuleElement");
         } else {
            element = null;
         }
      }

      // With no element this returns null before connectivityManager is set, so onResume later
      // registers no network callback.
      if(element != null) {
         Speed_Activity resources = this.resourceActivity;
         int layoutId;
         // The theme layout is named by element.layoutName if set, else built by
         // MessageBuilder.concat from MyMethods.themeName, element.type and "0", and looked up in
         // the theme resources under MyMethods.appPackage.
         if(element.layoutName != null) {
            layoutId = resources.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
         } else {
            layoutId = resources.getThemeResources().getIdentifier(
                  MessageBuilder.concat(new StringBuilder().append(MyMethods.themeName), element.type, "0"),
                  "layout", MyMethods.appPackage);
         }

         View view;
         // getIdentifier returns 0 for an unknown name, and then the bundled theme1a_wi_fi0 layout
         // is inflated with the fragment's own inflater.
         if(layoutId != 0) {
            view = this.resourceActivity.getThemeInflater().inflate(layoutId, container, false);
         } else {
            view = inflater.inflate(com.talvotro.motorcar.free.R.layout.theme1a_wi_fi0, container, false);
         }

         ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)MessageBuilder.tagLayoutParams(view, element.id, com.talvotro.motorcar.free.R.id.WIDGET_ID);
         // Width and height 0 mean match-constraint, so the widget's size comes entirely from the
         // four anchors set below.
         if(params == null) {
            params = new ConstraintLayout.LayoutParams(0, 0);
         }

         params.width = 0;
         params.height = 0;
         // A preview_layout parent pins the widget to its fixed preview guides; other parents use
         // the element's anchor ids, and a parent that is not a ConstrainedLayout first gets a
         // generated view id, also written back to element.viewId.
         if(container instanceof preview_layout) {
            params.leftToLeft = com.talvotro.motorcar.free.R.id.preview_left;
            params.topToTop = com.talvotro.motorcar.free.R.id.preview_top;
            params.rightToRight = com.talvotro.motorcar.free.R.id.preview_right;
            params.bottomToBottom = com.talvotro.motorcar.free.R.id.preview_bottom;
         } else if(container instanceof ConstrainedLayout) {
            params.leftToLeft = element.leftId;
            params.topToTop = element.topId;
            params.rightToRight = element.rightId;
            params.bottomToBottom = element.bottomId;
         } else {
            view.setId(element.viewId = View.generateViewId());
            params.leftToLeft = element.leftId;
            params.topToTop = element.topId;
            params.rightToRight = element.rightId;
            params.bottomToBottom = element.bottomId;
         }

         view.setLayoutParams(params);

         // Themes may omit any status icon; missing ones are added hidden to a FrameLayout root.
         this.wifiOnIcon = (AppCompatImageView)view.findViewWithTag("wifi_on");
         if(this.wifiOnIcon == null && view instanceof FrameLayout) {
            this.wifiOnIcon = new AppCompatImageView(this.hostActivity, null);
            this.wifiOnIcon.setImageResource(com.talvotro.motorcar.free.R.drawable.wifi_on);
            ((FrameLayout)view).addView(this.wifiOnIcon);
            this.wifiOnIcon.setVisibility(8);
         }

         this.wifiOffIcon = (AppCompatImageView)view.findViewWithTag("wifi_off");
         if(this.wifiOffIcon == null && view instanceof FrameLayout) {
            this.wifiOffIcon = new AppCompatImageView(this.hostActivity, null);
            this.wifiOffIcon.setImageResource(com.talvotro.motorcar.free.R.drawable.wifi_off);
            ((FrameLayout)view).addView(this.wifiOffIcon);
            this.wifiOffIcon.setVisibility(8);
         }

         this.wifiConnectingIcon = (AppCompatImageView)view.findViewWithTag("wifi_connection");
         if(this.wifiConnectingIcon == null && view instanceof FrameLayout) {
            this.wifiConnectingIcon = new AppCompatImageView(this.hostActivity, null);
            this.wifiConnectingIcon.setImageResource(com.talvotro.motorcar.free.R.drawable.wifi_on_connect);
            ((FrameLayout)view).addView(this.wifiConnectingIcon);
            this.wifiConnectingIcon.setVisibility(8);
         }

         // The mobile-generation icons follow the same find-or-add rule; with a non-FrameLayout
         // root a missing tag leaves the field null.
         this.icon2g = (AppCompatImageView)view.findViewWithTag("connection_2g");
         if(this.icon2g == null && view instanceof FrameLayout) {
            this.icon2g = new AppCompatImageView(this.hostActivity, null);
            this.icon2g.setImageResource(com.talvotro.motorcar.free.R.drawable.ic_2g);
            ((FrameLayout)view).addView(this.icon2g);
            this.icon2g.setVisibility(8);
         }

         this.icon3g = (AppCompatImageView)view.findViewWithTag("connection_3g");
         if(this.icon3g == null && view instanceof FrameLayout) {
            this.icon3g = new AppCompatImageView(this.hostActivity, null);
            this.icon3g.setImageResource(com.talvotro.motorcar.free.R.drawable.ic_3g);
            ((FrameLayout)view).addView(this.icon3g);
            this.icon3g.setVisibility(8);
         }

         this.icon4g = (AppCompatImageView)view.findViewWithTag("connection_4g");
         if(this.icon4g == null && view instanceof FrameLayout) {
            this.icon4g = new AppCompatImageView(this.hostActivity, null);
            this.icon4g.setImageResource(com.talvotro.motorcar.free.R.drawable.ic_4g);
            ((FrameLayout)view).addView(this.icon4g);
            this.icon4g.setVisibility(8);
         }

         this.icon5g = (AppCompatImageView)view.findViewWithTag("connection_5g");
         if(this.icon5g == null && view instanceof FrameLayout) {
            this.icon5g = new AppCompatImageView(this.hostActivity, null);
            this.icon5g.setImageResource(com.talvotro.motorcar.free.R.drawable.ic_5g);
            ((FrameLayout)view).addView(this.icon5g);
            this.icon5g.setVisibility(8);
         }

         this.connectivityManager = (ConnectivityManager)this.hostActivity.getSystemService("connectivity");
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
         return view;
      }

      return null;
   }

   /**
    * This and the other bare lifecycle overrides only set the inherited called flag and call no
    * super method.
    */
   @Override
   public final void onViewCreated() {
      this.called = true;
   }

   @Override
   public final void onActivityCreated() {
      this.called = true;
   }

   @Override
   public final void onDestroy() {
      this.called = true;
   }

   @Override
   public final void onPause() {
      this.called = true;
      // The callback field keeps its reference after unregistering; the next onResume overwrites
      // it.
      this.hostActivity.unregisterReceiver(this.connectivityReceiver);
      WifiNetworkCallback callback = this.networkCallback;
      if(callback != null) {
         this.connectivityManager.unregisterNetworkCallback(callback);
      }
   }

   @Override
   public final void onResume() {
      this.called = true;
      // Capability 12 is NET_CAPABILITY_INTERNET. Each resume with a manager builds a new callback,
      // and onPause unregisters the latest one.
      NetworkRequest request = (new NetworkRequest.Builder()).addCapability(12).build();
      // With no connectivityManager, because no view was built, only the broadcast receiver is
      // registered.
      if(this.connectivityManager != null) {
         WifiNetworkCallback callback = new WifiNetworkCallback(5, this);
         this.networkCallback = callback;
         this.connectivityManager.registerNetworkCallback(request, callback);
      }
      Context host = this.hostActivity;
      IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      host.registerReceiver(this.connectivityReceiver, filter);
   }

   @Override
   public final void onStart() {
      this.called = true;
   }

   @Override
   public final void onStop() {
      this.called = true;
   }

   /**
    * On API 23 and up, posts exactly one code for the active network; below 23 it posts nothing.
    * No network or no capabilities gives 1, Wi-Fi transport gives 0 even if cellular is also
    * present, and a transport other than these two gives 1. It fetches its own ConnectivityManager
    * instead of using the field.
    */
   public final void detectNetworkType() {
      if(Build.VERSION.SDK_INT >= 23) {
         ConnectivityManager manager = (ConnectivityManager)this.hostActivity.getSystemService("connectivity");
         Network network = manager.getActiveNetwork();
         if(network == null) {
            this.postConnectionType(1);
            return;
         }

         NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
         if(capabilities == null) {
            this.postConnectionType(1);
            return;
         }

         if(capabilities.hasTransport(1)) {
            this.postConnectionType(0);
            return;
         }

         if(capabilities.hasTransport(0)) {
            // A cellular network needs both INTERNET (12) and VALIDATED (16) to get past 2; then
            // NOT_METERED (11) gives 4, otherwise 3, so a validated metered mobile link yields 3.
            if(capabilities.hasCapability(12) && capabilities.hasCapability(16)) {
               if(capabilities.hasCapability(11)) {
                  this.postConnectionType(4);
                  return;
               }

               this.postConnectionType(3);
               return;
            }

            this.postConnectionType(2);
            return;
         }

         this.postConnectionType(1);
      }
   }

   /**
    * Uses the connectivityManager field, posting 1 when it is null or capabilities are missing,
    * and classifies cellular by TelephonyManager.getNetworkType rather than by capabilities; like
    * detectNetworkType it posts nothing below API 23.
    */
   public final void detectNetworkTypeLegacy() {
      if(Build.VERSION.SDK_INT >= 23) {
         ConnectivityManager manager = this.connectivityManager;
         if(manager != null) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
            if(capabilities == null) {
               this.postConnectionType(1);
            } else if(capabilities.hasTransport(1)) {
               this.postConnectionType(0);
            } else if(capabilities.hasTransport(0)) {
               TelephonyManager telephony = (TelephonyManager)this.hostActivity.getSystemService("phone");
               int networkType = telephony.getNetworkType();
               // GPRS, EDGE, CDMA, 1xRTT and iDEN post 2; UMTS, EVDO 0, A and B, HSDPA, HSUPA,
               // HSPA, eHRPD and HSPA+ post 3; LTE (13) posts 4 and NR (20) posts 5; anything
               // else, including unknown (0) and GSM (16), posts 1.
               switch(networkType) {
               case 1:
               case 2:
               case 4:
               case 7:
               case 11:
                  this.postConnectionType(2);
                  return;
               case 3:
               case 5:
               case 6:
               case 8:
               case 9:
               case 10:
               case 12:
               case 14:
               case 15:
                  this.postConnectionType(3);
                  return;
               case 13:
                  this.postConnectionType(4);
                  return;
               case 20:
                  this.postConnectionType(5);
                  return;
               default:
                  this.postConnectionType(1);
               }
            } else {
               this.postConnectionType(1);
            }
         } else {
            this.postConnectionType(1);
         }
      }
   }

   /**
    * A new main-looper Handler per call makes the ConnectionTypeTask carrying the code run on the
    * main thread whichever thread called this; the code itself is not stored in the fragment.
    */
   public final void postConnectionType(int type) {
      Handler handler = new Handler(Looper.getMainLooper());
      ConnectionTypeTask task = new ConnectionTypeTask(type, 3, this);
      handler.post(task);
   }

   @Override
   public final void onClick(View view) {
      // Ignored while MyMethods.isActive is set, and when wifiManager or either Wi-Fi icon is
      // missing, as with a non-FrameLayout theme lacking those tags.
      if(!MyMethods.isActive) {
         WifiManager manager = this.wifiManager;
         if(manager != null && this.wifiOnIcon != null && this.wifiOffIcon != null) {
            // Apps targeting Android 10 (API 29) or later can no longer switch Wi-Fi, so from API
            // 29 the user is sent to Wi-Fi settings; up to 28 the state is flipped and the on and
            // off icons are swapped at once.
            if(Build.VERSION.SDK_INT <= 28) {
               boolean enabled = manager.isWifiEnabled();
               manager = this.wifiManager;
               if(!enabled) {
                  manager.setWifiEnabled(true);
                  this.wifiOnIcon.setVisibility(0);
                  this.wifiOffIcon.setVisibility(8);
               } else {
                  manager.setWifiEnabled(false);
                  this.wifiOnIcon.setVisibility(8);
                  this.wifiOffIcon.setVisibility(0);
               }
            } else {
               Intent intent = new Intent("android.settings.WIFI_SETTINGS");
               this.launchIntent(intent);
            }
         }
      }
   }

   @Override
   public final boolean onLongClick(View view) {
      // Returns false while MyMethods.isActive so the long press is not consumed; every other path
      // returns true, whether or not anything changed.
      if(MyMethods.isActive) {
         return false;
      }

      int id = this.connectionType;
      WidgetElement element;
      if(id != 0) {
         element = Speed_Activity.getModuleElement(id);
      } else {
         Bundle arguments = this.arguments;
         if(arguments != null) {
            element = (WidgetElement)arguments.getParcelable("SaveLoadModuleElement");
         } else {
            element = null;
         }
      }

      // Acts only when the pressed view holds the activity's focus and the parent fragment's root
      // view carries a MAKET_ID tag, whose Integer keys the container in
      // SaveLoad_Service.pendingWidgets.
      if(element != null && view == this.hostActivity.getCurrentFocus()) {
         WidgetFragment3 parent = (WidgetFragment3)this.parentFragment;
         if(parent != null) {
            View rootView = parent.rootView;
            if(rootView != null && rootView.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID) != null) {
               Integer tag = (Integer)rootView.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID);
               SaveLoadContainer container = (SaveLoadContainer)SaveLoad_Service.pendingWidgets.get(tag);

               // Both slots are synced, but the isEmpty result ends the method only for slot 1, so
               // an empty slot 1 leaves the page unchanged while slot 0's result is not acted on.
               for(int slot = 0; slot < 2; ++slot) {
                  if(this.resourceActivity.syncModuleElements(container.id, slot).isEmpty() && slot == 1) {
                     return true;
                  }
               }

               // advanceSlot decides the wrap: false moves, say, page 2 to 3, and true resets it
               // to 0; the new page is then shown through widgetVisible and the parent's
               // saveAndAnimate.
               if(!MessageBuilder.advanceSlot(container.page, 1, this.resourceActivity, container.id)) {
                  container.page++;
               } else {
                  container.page = 0;
               }

               MyMethods.widgetVisible = true;
               parent.saveAndAnimate();
               return true;
            }
         }
      }

      return true;
   }
}

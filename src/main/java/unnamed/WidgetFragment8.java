/*
 * Fragment that builds one ImageView for a WidgetElement. It takes the element from the activity
 * by "id" when that argument is nonzero, and otherwise from a parcelable argument. It picks a
 * drawable from the activity's theme resources and tints it with a color stored in the
 * "widget_pref" preferences. The preference key is chosen from markers in element.string1. The
 * view's constraints depend on the container type. Between onStart and onStop, a receiver listens
 * for "Color_Update" broadcasts. onResume reapplies the tint when colorPending is set.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;

public class WidgetFragment8 extends BaseFragment {
  /**
   * When the context is a Speed_Activity, onAttach sets both fields to that same context.
   */
  public Speed_Activity activity, attachedActivity;

  /**
   * Read from the "id" argument; a nonzero value makes onCreateView look the element up by id.
   */
  public int colorChooserId = 0;
  /**
   * True between onResume and onPause, whatever its name suggests.
   */
  public boolean savedInstanceState = false;
  /**
   * When true at onResume, the tint is reapplied once and the flag is cleared.
   */
  public boolean colorPending = false;
  /**
   * Default preference key; onCreateView may replace it based on element.string1.
   */
  public String colorKey = "color_widget";
  public LocalBroadcaster broadcastManager;
  public final WidgetColorReceiver colorReceiver = new WidgetColorReceiver(this);

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    if ((context instanceof Speed_Activity)) {
      attachedActivity = ((Speed_Activity) context);
    }
    if ((context instanceof Speed_Activity)) {
      this.activity = ((Speed_Activity) context);
    } else {
      // A wrong context is only reported; attach goes on with both activity fields left unset.
      ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (this.arguments != null) {
      // A missing "id" key yields 0, which leads to the parcelable fallback.
      this.colorChooserId = this.arguments.getInt("id");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    Log.i("design_widget535", "onCreateView");
    int color = 0;
    int identifier = color;
    WidgetElement element = null;
    if (this.colorChooserId != 0) {
      element = Speed_Activity.getModuleElement(this.colorChooserId);
    } else if (this.arguments != null) {
      element = (WidgetElement) this.arguments.getParcelable("SaveLoadModuleElement");
    }
    if (element != null) {
      if (element.string1 != null) {
        String str = element.string1;
        // The package prefix is stripped only from names longer than 16 characters; a 10-character
        // name is used as it is.
        if (str.length() > 16) {
          str = str.replace("com.talvotro.motorcar:drawable/", "");
        }
        // getIdentifier returns 0 when the name is not found, and then no drawable is set below.
        identifier = this.activity.getThemeResources().getIdentifier(str, "drawable", MyMethods.appPackage);
      } else {
        // Without string1, the name is the theme name plus the element type plus "0".
        identifier = this.activity.getThemeResources().getIdentifier((MyMethods.themeName + element.type) + "0", "drawable", MyMethods.appPackage);
      }
      if (element.string1 != null) {
        // Markers are checked in the order c1, c3, c4, so a string containing both "c1" and "c3"
        // gets color_wallpaper.
        if (element.string1.contains("c1")) {
          this.colorKey = "color_wallpaper";
        } else if (element.string1.contains("c3")) {
          this.colorKey = "color_name";
        } else if (element.string1.contains("c4")) {
          this.colorKey = "color_title";
        }
      }
      WidgetMirrorView imageView;
      imageView = new WidgetMirrorView(attachedActivity);
      if (identifier != 0) {
        imageView.setImageDrawable(this.activity.getThemeResources().getDrawable(identifier, null));
      }
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // A key that was never stored gives color 0.
      color = attachedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt(this.colorKey, 0);
      MiscUtils.tintLayers(imageView, color, this.activity.getThemeResources());
      imageView.setTag(R.id.WIDGET_ID, element.id);
      // A size of 0 by 0 with constraints on all four sides makes the view stretch between its
      // anchors.
      ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
      // Preview layouts anchor to fixed preview guide ids. ConstrainedLayout uses the element's
      // own anchor ids.
      if ((container instanceof preview_layout)) {
        layoutParams.leftToLeft = R.id.preview_left;
        layoutParams.topToTop = R.id.preview_top;
        layoutParams.rightToRight = R.id.preview_right;
        layoutParams.bottomToBottom = R.id.preview_bottom;
      } else if ((container instanceof ConstrainedLayout)) {
        layoutParams.leftToLeft = element.leftId;
        layoutParams.topToTop = element.topId;
        layoutParams.rightToRight = element.rightId;
        layoutParams.bottomToBottom = element.bottomId;
      } else {
        boolean resumed = Speed_Activity.isResumed;
        // For any other container, a new view id is generated and also written back into
        // element.viewId.
        imageView.setId(element.viewId = View.generateViewId());
        layoutParams.leftToLeft = element.leftId;
        layoutParams.topToTop = element.topId;
        layoutParams.rightToRight = element.rightId;
        layoutParams.bottomToBottom = element.bottomId;
      }
      imageView.setLayoutParams(layoutParams);
      return imageView;
    }
    // Returns no view when no element could be found.
    return null;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }

  @Override
  public final void onPause() {
    super.onPause();
    this.savedInstanceState = false;
  }

  @Override
  public final void onResume() {
    super.onResume();
    this.savedInstanceState = true;
    if (this.colorPending) {
      this.colorPending = false;
      // rootView must be an AppCompatImageView for this cast to succeed.
      MiscUtils.tintLayersWithoutOverlay((AppCompatImageView) rootView, attachedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt(this.colorKey, 0), activity.getThemeResources());
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    // The receiver is registered only when MyMethods.isActive is true.
    if (MyMethods.isActive) {
      if (this.broadcastManager == null) {
        this.broadcastManager = LocalBroadcaster.getInstance(this.attachedActivity);
      }
      IntentFilter filter = new IntentFilter("Color_Update");
      this.broadcastManager.registerReceiver(this.colorReceiver, filter);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    // The broadcaster is fetched lazily here too, because onStart may have skipped creating it.
    if (this.broadcastManager == null) {
      this.broadcastManager = LocalBroadcaster.getInstance(this.attachedActivity);
    }
    this.broadcastManager.unregisterReceiver(this.colorReceiver);
  }
}

/*
 * Shows one widget element as an animated GIF inside its container, hosted by a Speed_Activity.
 * The element comes from the host by the "id" argument or, when that id is 0, from a parcelled
 * "SaveLoadModuleElement" argument. onCreateView only builds and anchors an empty GifImageView.
 * onResume loads the GIF the first time and restarts it afterwards, and onPause stops it. While
 * resumed, the fragment listens for "BROADCAST_GPS_Update" through the local broadcaster.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;

public class ElementPreviewFragment extends BaseFragment {
    public Speed_Activity speedActivity;
    public int elementId;
    public pl.droidsonroids.gif.GifImageView gifView;
    public Speed_Activity hostActivity;
    public LocalBroadcaster broadcastManager;
    public final DispatchingReceiver updateReceiver = new DispatchingReceiver(27, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        // Both host fields get the same activity; a host of another type goes to
        // ActivityUtils.onWrongHost and leaves them null.
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        } else ActivityUtils.onWrongHost(context);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.arguments;
        if (args != null) {
            // A missing "id" reads as 0, which later selects the parcelled element instead.
            elementId = args.getInt("id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        WidgetElement element = null;

        if (elementId != 0) {
            element = speedActivity.getModuleElement(elementId);
        } else {
            if (this.arguments != null) {
                element = this.arguments.getParcelable("SaveLoadModuleElement");
            }
        }
        // With no element from either source, no view is created and null is returned.
        if (element != null) {
            gifView = new pl.droidsonroids.gif.GifImageView(hostActivity);
            gifView.setTag(R.id.WIDGET_ID, element.id);
            View view = gifView;

            // A freshly created view normally has no layout params yet, so new ones are usually
            // made here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            }

            // Width and height of 0 mean match-constraint in ConstraintLayout, so the size comes
            // from the four anchors set below.
            layoutParams.width = 0;
            layoutParams.height = 0;

            // Inside a preview_layout, the view fills the preview guides. Inside a
            // ConstrainedLayout, it uses the element's own anchors. Anywhere else, it first gets a
            // freshly generated id, written back to element.viewId, and then takes those anchors.
            if (container instanceof preview_layout) {

                layoutParams.leftToLeft = R.id.preview_left;
                layoutParams.topToTop = R.id.preview_top;
                layoutParams.rightToRight = R.id.preview_right;
                layoutParams.bottomToBottom = R.id.preview_bottom;

            } else if (container instanceof ConstrainedLayout) {
                layoutParams.leftToLeft = element.leftId;
                layoutParams.topToTop = element.topId;
                layoutParams.rightToRight = element.rightId;
                layoutParams.bottomToBottom = element.bottomId;

            } else {
                if (!Speed_Activity.isResumed) {
                }
                element.viewId = view.generateViewId();
                view.setId(element.viewId);

                layoutParams.leftToLeft = element.leftId;
                layoutParams.topToTop = element.topId;
                layoutParams.rightToRight = element.rightId;
                layoutParams.bottomToBottom = element.bottomId;
            }

            view.setLayoutParams(layoutParams);

            return gifView;
        } else return null;
    }

    @Override
    public final void onDestroyView() {
        called = true;
        gifView = null;
    }

    @Override
    public final void onPause() {
        called = true;
        LocalBroadcaster broadcastManager = this.broadcastManager;
        // The broadcaster is fetched lazily here and in onResume, whichever runs first.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcaster.getInstance(hostActivity);
            this.broadcastManager = broadcastManager;
        }
        broadcastManager.unregisterReceiver(updateReceiver);

        // The cast assumes any drawable in the view is a GifDrawable.
        pl.droidsonroids.gif.GifDrawable drawable = gifView == null ? null : (pl.droidsonroids.gif.GifDrawable) gifView.getDrawable();
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void onResume() {
        called = true;
        // Without a view, because onCreateView returned null, nothing is registered or loaded.
        if (gifView == null) {
            return;
        }
        LocalBroadcaster broadcastManager = this.broadcastManager;
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcaster.getInstance(hostActivity);
            this.broadcastManager = broadcastManager;
        }
        IntentFilter filter = new IntentFilter("BROADCAST_GPS_Update");
        broadcastManager.registerReceiver(updateReceiver, filter);

        // A drawable already present means the GIF was loaded on an earlier resume, so it is only
        // restarted.
        if (gifView.getDrawable() != null) {
            pl.droidsonroids.gif.GifDrawable drawable = (pl.droidsonroids.gif.GifDrawable) gifView.getDrawable();
            drawable.start();
        } else {

            WidgetElement element = null;

            if (elementId != 0) {
                element = speedActivity.getModuleElement(elementId);
            } else {
                if (this.arguments != null) {
                    element = this.arguments.getParcelable("SaveLoadModuleElement");
                }
            }
            if (element != null) {
                int drawableId = 0;
                // The drawable name is element.string1 when set; otherwise it is themeName, the
                // element type and "0" joined, so themeName "a" with type 5 gives "a50". The name
                // is looked up in the theme resources under MyMethods.appPackage.
                if (element.string1 != null) {
                    drawableId = speedActivity.getThemeResources().getIdentifier(element.string1, "drawable", MyMethods.appPackage);
                } else {
                    drawableId = speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + element.type + "0", "drawable", MyMethods.appPackage);
                }
                // If the name is not found, this package's "o_animation0" drawable is used
                // instead. Either way, the image is loaded through an android.resource URI whose
                // path is the numeric resource id.
                if (drawableId == 0) {
                    drawableId = getResources().getIdentifier("o_animation0", "drawable", hostActivity.getPackageName());
                    Uri imageUri = new Uri.Builder()
                            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                            .authority(hostActivity.getPackageName())
                            .path(String.valueOf(drawableId))
                            .build();
                    gifView.setImageURI(imageUri);
                } else {

                    Uri imageUri = new Uri.Builder()
                            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                            .authority(MyMethods.appPackage)
                            .path(String.valueOf(drawableId))
                            .build();
                    gifView.setImageURI(imageUri);
                }
            }
        }
    }
}

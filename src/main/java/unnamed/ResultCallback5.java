/*
 * Implements several callback interfaces in one class. kind, fixed at construction, picks the
 * branch in each method, and target is cast to the type that branch needs. For a kind it does not
 * handle, a method does nothing. The exceptions are get, which throws, and onClick, which returns
 * false and leaves the tap unhandled.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.color.Choes_Walpaper_Gallery;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Color_Car;
import com.talvotro.motorcar.settings.Setting_Logo;

/**
 * A callback whose job is picked by kind; target is what that job works on.
 * Kind 17 (target MyService): receives the network state from MyService's connectivity stream
 * and keeps MyService.internetAvailable up to date.
 * Kind 14 (target QueryResult): one index backfill run, as a transaction's work (get() gives the
 * number of documents indexed).
 * Kind 1 (target Choes_Walpaper_Gallery): the gallery pick's activity result; the chosen picture
 * is shown for positioning, and a cancelled pick closes the screen.
 * Kind 24 (target Setting_Logo): the picked image goes into the preview of the button that asked
 * (the logo with its rotate and confirm buttons, or the splash with its OK button); a cancelled
 * pick changes nothing.
 * Kind 22 (target Setting_Color_Car): the car colour being dragged tints the car preview.
 * Kind 23 (target the "widget_pref" editor): the car colour let go of is stored as "color_car",
 * with the three bar positions ("color_car_Color", "_Alpha", "_Bright") to restore the picker.
 * Kind 19 (target PlayerWidgetFragment): choesPlayer's pick; Play_app and Play_class are stored in
 * "Choes_player" and the player backend is selected again.
 * Kind 18 (target TrackMapFragment): a tap on a segment of the day's track moves statistics_day's
 * timeline to that segment.
 */
public final class ResultCallback5 implements ValueConsumer2, java.util.function.Supplier<Object>, Supplier2, ActivityResultCallback<ActivityResult>,
        OnColorChangeListener, OnColorSaveListener, org.osmdroid.views.overlay.Polyline.OnClickListener {

    public final int kind;
    public final Object target;

    public ResultCallback5(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 17:
                // Writes a static field, so the last network state received is what every reader
                // of MyService sees.
                MyService.internetAvailable = ((NetworkState) value).isConnected();
                break;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 14:
                // Runs the backfill on the calling thread and returns what it gives.
                return ((QueryResult) target).backfill();
            default:
                // Fails at once for any other kind instead of returning null.
                throw new IllegalStateException("ResultCallback5 kind " + kind + " gives no result");
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 1: {
                Choes_Walpaper_Gallery gallery = (Choes_Walpaper_Gallery) target;
                // getData() may be null, for example when the pick was cancelled, so the Uri is
                // read with a null check.
                Uri picked = result.getData() != null ? result.getData().getData() : null;
                if (result.getResultCode() == Activity.RESULT_OK && picked != null) {
                    gallery.imageView.setImage(ImageSource.uri(picked));
                } else {
                    // Without a picture there is nothing to position, so the screen closes.
                    gallery.finish();
                }
                break;
            }
            case 19: {
                // choesPlayer's pick (AppPickerClickListener): the player is stored and the backend re-selected
                PlayerWidgetFragment widget = (PlayerWidgetFragment) target;
                Intent picked = result.getData();
                // A break, not a return: a cancelled pick leaves the stored player untouched.
                if (result.getResultCode() != Activity.RESULT_OK || picked == null) break;
                // These static fields are shared by all PlayerWidgetFragment instances. An extra
                // missing from the intent becomes null here and is stored as null.
                PlayerWidgetFragment.playApp = picked.getStringExtra("Play_app");
                PlayerWidgetFragment.playClass = picked.getStringExtra("Play_class");
                widget.prefs.edit().putString("Play_app", PlayerWidgetFragment.playApp)
                        .putString("Play_class", PlayerWidgetFragment.playClass).apply();
                // The static fields are set before this call, so the new choice is already in
                // place when the backend is selected again.
                widget.selectService(false);
                break;
            }
            case 24: {
                Setting_Logo screen = (Setting_Logo) target;
                Uri picked = result.getData() != null ? result.getData().getData() : null;
                if (result.getResultCode() != Activity.RESULT_OK || picked == null) {
                    break;
                }
                // pickTarget records which button started the pick. R.id.logo fills the splash
                // preview; any other id fills the logo preview.
                if (screen.pickTarget == R.id.logo) {
                    screen.splashPreview.setImage(ImageSource.uri(picked));
                    screen.splashPreview.setVisibility(View.VISIBLE);
                    // The stored image is hidden while the preview shows the new one.
                    screen.splashImage.setVisibility(View.INVISIBLE);
                    screen.splashOkButton.setVisibility(View.VISIBLE);
                } else {
                    screen.logoPreview.setImage(ImageSource.uri(picked));
                    // The rotation is reset, so a newly picked logo starts unrotated whatever the
                    // preview showed before.
                    screen.logoPreview.setRotation(0);
                    screen.logoPreview.setVisibility(View.VISIBLE);
                    screen.logoImage.setVisibility(View.INVISIBLE);
                    screen.rotateButton.setVisibility(View.VISIBLE);
                    screen.confirmLogoButton.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void onColorChange(int color) {
        switch (kind) {
            case 22: {
                Setting_Color_Car screen = (Setting_Color_Car) target;
                // Called for every colour during the drag. It only tints the preview; nothing is
                // stored.
                screen.applyCarColor(screen.themeCarImage, color, screen.getResources());
                break;
            }
        }
    }

    @Override
    public void onColorSave(int colorBarPosition, int alphaBarPosition, int brightBarPosition, int color) {
        switch (kind) {
            case 23: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
                // The bar positions are stored next to the colour, so the picker can reopen at the
                // same settings.
                editor.putInt("color_car", color);
                editor.putInt("color_car_Color", colorBarPosition);
                editor.putInt("color_car_Alpha", alphaBarPosition);
                editor.putInt("color_car_Bright", brightBarPosition);
                // apply writes the preferences in the background without blocking the caller.
                editor.apply();
                break;
            }
        }
    }

    @Override
    public boolean onClick(org.osmdroid.views.overlay.Polyline polyline, org.osmdroid.views.MapView mapView,
                           org.osmdroid.util.GeoPoint eventPos) {
        // Returning true marks the tap as handled; every other kind returns false.
        if (kind == 18) {
            // The segment's title holds its "start:end" times.
            DelayedUpdate.showSegment(((TrackMapFragment) target).host, polyline.getTitle());
            return true;
        }
        return false;
    }
}

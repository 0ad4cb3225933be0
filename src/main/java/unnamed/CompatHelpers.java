/*
 * Static wrappers that each make one platform call and return its result unchanged. They set a
 * media description's URI, create and size a signing key spec, resolve app colours for the
 * purchases screen, check runtime permissions and fetch the NotificationManager.
 */
package unnamed;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Activity;

public abstract class CompatHelpers {
    public static void noOp() {
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri mediaUri) {
            builder.setMediaUri(mediaUri);
    }

    public static KeyGenParameterSpec.Builder newKeyGenBuilder(String alias) {
        // The builder permits signing only; it sets no algorithm parameters or digests.
        return new KeyGenParameterSpec.Builder(alias,
            KeyProperties.PURPOSE_SIGN);
    }

    public static KeyGenParameterSpec.Builder applyKeySize(KeyGenParameterSpec.Builder builder) {
            // setKeySize takes bits, so the key is 256 bits.
            return builder.setKeySize(256);
    }

    public static int getGreenColor(PurchasesActivity context) {
            // Context.getColor resolves the colour resource against the activity's theme and
            // returns a packed ARGB int.
            return context.getColor(R.color.green);
    }

    public static int getTextSecondaryColor(PurchasesActivity context) {
            return context.getColor(R.color.text_secondary);
    }

    public static int checkMediaLocationPermission(Context context) {
            // Each permission check returns PackageManager.PERMISSION_GRANTED or
            // PERMISSION_DENIED, not a boolean.
            return context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    public static int checkFineLocationPermission(Setting_Activity context) {
            return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static int checkRecordAudioPermission(Setting_Activity context) {
            return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
    }

    public static int checkBackgroundLocationPermission(Setting_Activity context) {
            // Background location is a separate permission from fine location and is checked on
            // its own.
            return context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public static int checkPhoneStatePermission(Setting_Activity context) {
            return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
    }

    public static Object getNotificationService(Context context) {
            // getSystemService(Class) returns the typed manager, but these overloads expose it as
            // Object, so callers cast.
            return context.getSystemService(NotificationManager.class);
    }

    public static Object getNotificationService(SaveLoad_Service service) {
            // Same lookup for the save and load service, which is its own Context.
            return service.getSystemService(NotificationManager.class);
    }
}

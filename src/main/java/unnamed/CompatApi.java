/*
 * Gathers thin static wrappers over platform calls: permission checks and requests on the settings
 * activity, a theme-less color lookup, the notification service lookup and StaticLayout.Builder
 * setup. Callers obtain a builder first and then apply the setters. Each setter changes the given
 * builder and returns nothing.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.settings.Setting_Permission;

// Вспомогательные вызовы: разрешения, цвета ресурсов, NotificationManager и StaticLayout.Builder
public abstract class CompatApi {
    // Цвет без темы
    public static int getColorCompat(Resources res, int id) {
        return res.getColor(id, null); // null = без кастомной темы
    }

    // Проверка разрешения на точное местоположение
    public static int checkFineLocation(Setting_Permission activity) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as do the other
        // permission checks below.
        return activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    // Проверка фонового разрешения
    public static int checkBackgroundLocation(Setting_Permission activity) {
        return activity.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    // Проверка разрешения на запись аудио
    public static int checkRecordAudio(Setting_Permission activity) {
        return activity.checkSelfPermission("android.permission.RECORD_AUDIO");
    }

    // Проверка разрешения на телефон
    public static int checkPhoneState(Setting_Permission activity) {
        return activity.checkSelfPermission("android.permission.READ_PHONE_STATE");
    }

    // Запрос разрешений
    public static void requestPermissions(Setting_Permission activity, String[] permissions) {
        // Request code 1 is the code the activity's permission result callback receives for this
        // request.
        activity.requestPermissions(permissions, 1);
    }

    // NotificationManager
    public static Object getNotificationManager(navi_yandex_service context) {
        // The manager comes back as Object, so callers must cast it to NotificationManager.
        return context.getSystemService(NotificationManager.class);
    }

    // Методы StaticLayout.Builder
    public static StaticLayout.Builder obtainLayoutBuilder(CharSequence source, int end, TextPaint paint, int width) {
        // Lays out the characters from index 0 up to, but not including, end, wrapped to width
        // pixels.
        return StaticLayout.Builder.obtain(source, 0, end, paint, width);
    }

    public static void setHyphenationFrequency(StaticLayout.Builder builder, int frequency) {
        builder.setHyphenationFrequency(frequency);
    }

    public static void setBreakStrategy(StaticLayout.Builder builder, int breakStrategy) {
        builder.setBreakStrategy(breakStrategy);
    }

    public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        // When the text would need more lines than this, the ellipsize setting decides where it is
        // cut off.
        builder.setMaxLines(maxLines);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
        builder.setTextDirection(textDir);
    }

    public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void setLineSpacing(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
        // Each line's height is scaled by spacingMult and then spacingAdd is added. The platform
        // method takes add before mult, which is the same order used here.
        builder.setLineSpacing(spacingAdd, spacingMult);
    }

    public static void setIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }
}

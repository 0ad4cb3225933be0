/*
 * Handles clicks on the permission settings screen, and the type given at construction picks what
 * is requested. Type 0 opens the system overlay-permission settings for this package when drawing
 * overlays is not yet allowed. Types 1, 2 and 3 request fine location, background location and
 * audio recording. Any other type requests phone-state reading. Each request is made only on API
 * levels where that permission is requested at runtime; otherwise the click does nothing.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.talvotro.motorcar.settings.Setting_Permission;

public final class PermissionClickListener implements View.OnClickListener {
    public final int permissionType;
    public final Setting_Permission settingPermission;

    public PermissionClickListener(Setting_Permission permission, int type) {
        this.permissionType = type;
        this.settingPermission = permission;
    }

    @Override
    public final void onClick(View view) {
        switch (permissionType) {
            case 0:
                int i = Setting_Permission.DEFAULT_FLAG;
                // Settings.canDrawOverlays exists only from API 23, so on older devices this type
                // does nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean overlayFlag = Settings.canDrawOverlays(settingPermission);
                    if (!overlayFlag) {
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + settingPermission.getPackageName()));
                        // The settings screen's return reaches the activity's onActivityResult
                        // with request code 2.
                        settingPermission.startActivityForResult(intent, 2);
                    }
                }
                break;
            case 1:
                i = Setting_Permission.DEFAULT_FLAG;
                String[] permissionGPS = new String[]{Manifest.permission
                        .ACCESS_FINE_LOCATION};
                // Below API 23 permissions are granted at install time, so no request is made.
                if (Build.VERSION.SDK_INT >= 23) {
                    CompatApi.requestPermissions
                            (settingPermission, permissionGPS);// вызов окошка запроса
                }
                break;
            case 2:
                i = Setting_Permission.DEFAULT_FLAG;
                String[] permissionBACKGROUNDlocation = new String[]{Manifest.permission
                        .ACCESS_BACKGROUND_LOCATION};
                // Background location became a separately requested permission only at API 29, so
                // this check is higher than the others.
                if (Build.VERSION.SDK_INT >= 29) {
                    CompatApi.requestPermissions
                            (settingPermission, permissionBACKGROUNDlocation);// вызов окошка запроса
                }
                break;
            case 3:
                i = Setting_Permission.DEFAULT_FLAG;
                String[] permissionVoiseInput = new String[]{Manifest.permission
                        .RECORD_AUDIO};
                if (Build.VERSION.SDK_INT >= 23) {
                    CompatApi.requestPermissions
                            (settingPermission, permissionVoiseInput);// вызов окошка запроса
                }
                break;
            default:
                i = Setting_Permission.DEFAULT_FLAG;
                String[] permissionReadPhoneState = new String[]{Manifest.permission
                        .READ_PHONE_STATE};
                if (Build.VERSION.SDK_INT >= 23) {
                    CompatApi.requestPermissions
                            (settingPermission, permissionReadPhoneState);// вызов окошка запроса
                }
                break;
        }
    }
}

/*
 * Updates the views of a RadarInfoFragment from broadcasts, and the kind given at construction
 * decides what each receiver instance handles. Kind 0 handles edit-mode and title colour intents.
 * Kind 1 ignores the intent's content and shows the next turn and a distance read from static
 * fields of navi_yandex_service. Kind 2 mirrors notifications from watched packages, and kind 3
 * and every other value show camera alerts taken from intent extras. All branches write the
 * fragment's fields directly, including values such as lastChoice, fallbackPackage and
 * hasPendingUpdate that carry over between broadcasts.
 */
package unnamed;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.free.R;

import java.util.Locale;

public final class NaviInfoReceiver extends BroadcastReceiver {

    /**
     * Selects the onReceive branch: 0, 1, 2 and 3 each have their own case, and any other value,
     * negative ones included, takes the default alert layout.
     */
    public final int kind;
    /**
     * Fragment whose views and cached state every branch reads and writes.
     */
    public final RadarInfoFragment panel;

    public NaviInfoReceiver(RadarInfoFragment panel, int i) {
        this.kind = i;
        this.panel = panel;
    }

    /**
     * Dispatches on kind. Each branch returns without touching the views when the views it needs
     * are null, and every branch except kind 1 does the same when the intent is null.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Starts as null so that, on API 23 and later, a notification with neither a large nor a
        // small icon clears the image instead of keeping the previous one.
        Drawable loadDrawable = null;
        int kind = this.kind;
        switch (kind) {
            case 0:
                RadarInfoFragment panel = this.panel;
                if (intent != null) {
                    // Kind 0 reads two separate extras: "action" is checked first, so an intent
                    // that carries "exit_edit_mode" never reaches the colour handling, even if it
                    // also carries a tip.
                    String stringExtra = intent.getStringExtra("action");
                    String stringExtra2 = intent.getStringExtra("tip");
                    if (stringExtra != null && stringExtra.equals("exit_edit_mode")) {
                        // Leaving edit mode only unregisters the panel's colorReceiver through its
                        // receiverRegistrar and changes no view.
                        panel.receiverRegistrar.unregister(panel.colorReceiver);
                        return;
                    } else if (stringExtra2 != null && stringExtra2.equals("color_title")) {
                        // The colour is applied at once only while the panel is resumed; otherwise
                        // only the colorChanged flag is set and the colour value from this intent
                        // is not stored.
                        if (panel.resumed) {
                            TextView textView = panel.infoText;
                            if (textView != null) {
                                // A missing "color" extra gives 0, which as an ARGB int is fully
                                // transparent.
                                textView.setTextColor(intent.getIntExtra("color", 0));
                                return;
                            }
                            return;
                        }
                        panel.colorChanged = true;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                if (navi_yandex_service.currentRoute != null && navi_yandex_service.routeLegs != null) {
                    if (this.panel.infoImage != null && !navi_yandex_service.lastAction.isEmpty()) {
                        String str = navi_yandex_service.lastAction;
                        str.getClass();
                        // Maps "LEFT" and "RIGHT" to lane drawables; any other action gives 0, and
                        // the check below then leaves the current image unchanged.
                        int i = str.equals("LEFT") ? R.drawable.lane_left : !str.equals("RIGHT") ? 0 : R.drawable.lane_right;
                        if (i != 0) {
                            this.panel.infoImage.setImageDrawable(this.panel.hostActivity.getDrawable(i));
                        }
                    }
                    if (this.panel.infoText != null) {
                        // A null lastEta counts as 0.0, which displays as "0" plus the metre unit
                        // string in metric mode.
                        double d = navi_yandex_service.lastEta != null ? navi_yandex_service.lastEta : 0.0d;
                        // With speedUnitIndex 0 the value is treated as metres: 850 gives "850"
                        // plus the metre string, and 2400 gives "2.4" plus the km string. Any
                        // other index converts to miles at 1609.34 m per mile. Below 0.1 mile
                        // (about 161 m) it shows feet, so 100 becomes 328 ft; otherwise one
                        // decimal, so 4828 becomes "3.0" miles. Both %.1f cases use the default
                        // locale, so the decimal separator may be a comma.
                        String str2 = MyService.speedUnitIndex == 0 ? d < 1000.0d ? Math.round(d) + " " + this.panel.hostActivity.getString(R.string.m) : String.format(Locale.getDefault(), "%.1f %s", Double.valueOf(d / 1000.0d), this.panel.hostActivity.getString(R.string.km)) : d / 1609.34d < 0.1d ? Math.round((d / 1609.34d) * 5280.0d) + " " + this.panel.hostActivity.getString(R.string.ft) : String.format(Locale.getDefault(), "%.1f %s", Double.valueOf(d / 1609.34d), this.panel.hostActivity.getString(R.string.ml));
                        // lastChoice caches the last text written, so an unchanged string causes
                        // no setText call.
                        if (!str2.equals(this.panel.lastChoice)) {
                            this.panel.infoText.setText(str2);
                            this.panel.lastChoice = str2;
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Without an active route, the panel goes back to its default infoDrawable and the
                // placeholder "---".
                AppCompatImageView appCompatImageView = this.panel.infoImage;
                if (appCompatImageView != null) {
                    appCompatImageView.setImageDrawable(this.panel.infoDrawable);
                }
                TextView textView2 = this.panel.infoText;
                if (textView2 != null) {
                    textView2.setText("---");
                    return;
                }
                return;
            case 2:
                // Notifications are handled only when the panel watches at least one package. If
                // the first watched entry is "n_navi_help", they are also skipped while a route is
                // active, which leaves the route display of kind 1 alone.
                if (!this.panel.packageNames.isEmpty() && (!this.panel.packageNames.get(0).equals("n_navi_help") || navi_yandex_service.currentRoute == null)) {
                    if (intent != null) {
                        String stringExtra3 = intent.getStringExtra("PackageName");
                        // Only packages in packageNames are mirrored; a missing "PackageName"
                        // extra ends handling.
                        if (stringExtra3 == null || !this.panel.packageNames.contains(stringExtra3)) {
                            return;
                        }
                        // The "StatusBarNotification" extra is cast to Notification, so a
                        // parcelable of another type here throws ClassCastException. Both this
                        // value and the action must be present.
                        Notification notification = (Notification) intent.getParcelableExtra("StatusBarNotification");
                        String stringExtra4 = intent.getStringExtra("action");
                        if (notification == null || stringExtra4 == null) {
                            return;
                        }
                        RadarInfoFragment radarInfoFragment2 = this.panel;
                        // Notifications from this package are ignored even when it is in
                        // packageNames.
                        if (stringExtra3.equals("com.smartdriver.antiradar")) {
                            return;
                        }
                        // Placeholder used both when a posted notification has no ticker text or
                        // title, and as the text shown after removal.
                        CharSequence charSequence = "---";
                        switch (stringExtra4) {
                            case "posted":
                            case "update":
                                // Remembers which package last filled the panel, so a later
                                // "removed" clears the panel only for that same package.
                                radarInfoFragment2.fallbackPackage = stringExtra3;
                                if (radarInfoFragment2.infoText != null) {
                                    // Ticker text takes priority; otherwise the "android.title"
                                    // extra is used through String.valueOf. If neither exists,
                                    // "---" stays.
                                    if (notification.tickerText != null) {
                                        charSequence = notification.tickerText.toString();
                                    } else {
                                        Bundle bundle = notification.extras;
                                        if (bundle != null && bundle.get("android.title") != null) {
                                            charSequence = String.valueOf(notification.extras.get("android.title"));
                                        }
                                    }
                                    radarInfoFragment2.infoText.setText(charSequence);
                                }
                                if (radarInfoFragment2.infoImage != null) {
                                    // Notification.getLargeIcon, getSmallIcon and
                                    // Icon.loadDrawable exist from API 23, so older versions read
                                    // bitmaps from the extras instead.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (notification.getLargeIcon() != null) {
                                            loadDrawable = notification.getLargeIcon().loadDrawable(radarInfoFragment2.hostActivity);
                                        } else if (notification.getSmallIcon() != null) {
                                            loadDrawable = notification.getSmallIcon().loadDrawable(radarInfoFragment2.hostActivity);
                                        }
                                        // The large icon is preferred over the small one; if both
                                        // are null the image is cleared.
                                        radarInfoFragment2.infoImage.setImageDrawable(loadDrawable);
                                    } else {
                                        Bundle bundle2 = notification.extras;
                                        if (bundle2 != null) {
                                            // Before API 23 the large icon bitmap is read from the
                                            // extras. The "android.icon" value is used only if it
                                            // is itself a Bitmap, and a null result clears the
                                            // image.
                                            Bitmap bitmap = (Bitmap) bundle2.get("android.largeIcon");
                                            if (bitmap == null) {
                                                Object smallIcon = bundle2.get("android.icon");
                                                bitmap = smallIcon instanceof Bitmap ? (Bitmap) smallIcon : null;
                                            }
                                            radarInfoFragment2.infoImage.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                                break;
                            case "removed":
                                // On removal, both views are reset only if the removed
                                // notification came from fallbackPackage; removals from other
                                // watched packages leave the panel as it is. Actions other than
                                // posted, update and removed are ignored.
                                String str4 = radarInfoFragment2.fallbackPackage;
                                if (str4 != null && str4.equals(stringExtra3)) {
                                    radarInfoFragment2.infoImage.setImageDrawable(null);
                                    radarInfoFragment2.infoText.setText(charSequence);
                                    return;
                                }
                                return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                RadarInfoFragment panel2 = this.panel;
                // Kind 3 needs the intent and the camera, limit and info image views before it
                // changes anything.
                if (intent != null && panel2.cameraTypeImage != null && panel2.limitText != null && panel2.infoImage != null) {
                    boolean booleanExtra = intent.getBooleanExtra("active_alert", false);
                    // Missing "distance" or "speed_limit" extras give -1, and that value is
                    // displayed as it is, for example "-1".
                    int intExtra = intent.getIntExtra("distance", -1);
                    int intExtra2 = intent.getIntExtra("speed_limit", -1);
                    intent.getIntExtra("color", -1);
                    if (booleanExtra) {
                        // The value 0 is View.VISIBLE; 8, used further down, is View.GONE and
                        // removes the view from layout.
                        panel2.cameraTypeImage.setVisibility(0);
                        panel2.limitText.setVisibility(0);
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("");
                        stringBuilder2.append(intExtra2);
                        panel2.limitText.setText(stringBuilder2.toString());
                        panel2.infoImage.setImageResource(R.drawable.anti_limit);
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append(intExtra);
                        stringBuilder3.append(" m");
                        panel2.infoText.setText(stringBuilder3.toString());
                        // Maps camera_type codes to drawables. Codes 2, 18 and 103 share anti_x,
                        // and 5 and 105 share anti_5_bw. Any unmapped code, including the default
                        // -1, leaves whatever image the camera view already had.
                        int intExtra3 = intent.getIntExtra("camera_type", -1);
                        if (intExtra3 == 1) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_1_bw);
                            return;
                        } else if (intExtra3 == 2) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_x);
                            return;
                        } else if (intExtra3 == 3) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_3_bw);
                            return;
                        } else if (intExtra3 == 4) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_4_bw);
                            return;
                        } else if (intExtra3 == 5) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_5_bw);
                            return;
                        } else if (intExtra3 == 105) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_5_bw);
                            return;
                        } else if (intExtra3 == 6) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_6_bw);
                            return;
                        } else if (intExtra3 == 61) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_61_bw);
                            return;
                        } else if (intExtra3 == 62) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_62_bw);
                            return;
                        } else if (intExtra3 == 63) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_63_bw);
                            return;
                        } else if (intExtra3 == 7) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_7_bw);
                            return;
                        } else if (intExtra3 == 107) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_107_bw);
                            return;
                        } else if (intExtra3 == 10) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_10_bw);
                            return;
                        } else if (intExtra3 == 11) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_11_bw);
                            return;
                        } else if (intExtra3 == 12) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_12_bw);
                            return;
                        } else if (intExtra3 == 13) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_13_bw);
                            return;
                        } else if (intExtra3 == 14) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_14_bw);
                            return;
                        } else if (intExtra3 == 15) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_15_bw);
                            return;
                        } else if (intExtra3 == 16) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_16_bw);
                            return;
                        } else if (intExtra3 == 17) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_17_bw);
                            return;
                        } else if (intExtra3 == 18) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_x);
                            return;
                        } else if (intExtra3 == 103) {
                            panel2.cameraTypeImage.setImageResource(R.drawable.anti_x);
                            return;
                        } else {
                            return;
                        }
                    }
                    // When no alert is active, the default icon is restored, the camera and limit
                    // views are hidden, and the text becomes a single space.
                    panel2.infoImage.setImageDrawable(panel2.infoDrawable);
                    panel2.cameraTypeImage.setVisibility(8);
                    panel2.limitText.setVisibility(8);
                    panel2.infoText.setText(" ");
                    return;
                }
                return;
            default:
                RadarInfoFragment panel3 = this.panel;
                // Same view and intent guard as kind 3; this branch serves every kind above 3 or
                // below 0.
                if (intent != null && panel3.cameraTypeImage != null && panel3.limitText != null && panel3.infoImage != null) {
                    boolean booleanExtra2 = intent.getBooleanExtra("active_alert", false);
                    int intExtra4 = intent.getIntExtra("camera_type", -1);
                    // The double speed limit is rounded to an int: 59.6 becomes 60, and a missing
                    // extra stays -1, which counts as no camera limit below.
                    int round = (int) Math.round(intent.getDoubleExtra("speed_limit", -1.0d));
                    int intExtra5 = intent.getIntExtra("distance", -1);
                    int intExtra6 = intent.getIntExtra("road_speed_limit", 0);
                    // hasPendingUpdate holds the alert state from the previous broadcast. When it
                    // differs from the new state, a fresh AutoTransition is passed; otherwise null
                    // is passed and the choice of transition is left to TransitionManager. The
                    // fragment's view must be a non-null ViewGroup for this cast and call.
                    if (panel3.hasPendingUpdate != booleanExtra2) {
                        TransitionManager.beginDelayedTransition((ViewGroup) panel3.getView(), new AutoTransition());
                    } else {
                        TransitionManager.beginDelayedTransition((ViewGroup) panel3.getView(), null);
                    }
                    // Logs every extra as a key/value pair at debug level under "IntentData", then
                    // a blank separator line.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        for (String str5 : extras.keySet()) {
                            Object obj = extras.get(str5);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("Key: ");
                            stringBuilder.append(str5);
                            stringBuilder.append(", Value: ");
                            stringBuilder.append(obj);
                            Log.d("IntentData", stringBuilder.toString());
                        }
                        Log.d("IntentData", "      ");
                    }
                    if (booleanExtra2) {
                        // Records that an alert is shown, so the next broadcast can detect a
                        // change of state.
                        panel3.hasPendingUpdate = true;
                        panel3.infoText.setVisibility(0);
                        StringBuilder stringBuilder4 = new StringBuilder();
                        stringBuilder4.append(intExtra5);
                        stringBuilder4.append(" m");
                        panel3.infoText.setText(stringBuilder4.toString());
                        // The camera's own limit wins when positive. Otherwise a positive road
                        // limit is shown, so speed_limit 0.0 with road_speed_limit 90 shows "90".
                        // With neither, the default icon returns and the limit text is hidden.
                        if (round <= 0) {
                            if (intExtra6 > 0) {
                                panel3.limitText.setVisibility(0);
                                panel3.infoImage.setImageResource(R.drawable.anti_limit);
                                StringBuilder stringBuilder5 = new StringBuilder();
                                stringBuilder5.append("");
                                stringBuilder5.append(intExtra6);
                                panel3.limitText.setText(stringBuilder5.toString());
                            } else {
                                panel3.infoImage.setImageDrawable(panel3.infoDrawable);
                                panel3.limitText.setVisibility(8);
                            }
                        } else {
                            panel3.infoImage.setVisibility(0);
                            panel3.limitText.setVisibility(0);
                            panel3.infoImage.setImageResource(R.drawable.anti_limit);
                            StringBuilder stringBuilder6 = new StringBuilder();
                            stringBuilder6.append("");
                            stringBuilder6.append(round);
                            panel3.limitText.setText(stringBuilder6.toString());
                        }
                        View view = panel3.cameraTypeImage;
                        // A missing camera_type (-1) hides the camera view. Codes 1 to 21 each
                        // select an image, and any other code makes the view visible but keeps its
                        // previous image.
                        if (intExtra4 != -1) {
                            view.setVisibility(0);
                            if (intExtra4 == 1) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_stationary_camera_1);
                                return;
                            } else if (intExtra4 == 2) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_speed_control_camera);
                                return;
                            } else if (intExtra4 == 3) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_red_light_control_camera);
                                return;
                            } else if (intExtra4 == 4) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_stationary_camera_4);
                                return;
                            } else if (intExtra4 == 5) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_truck_fee);
                                return;
                            } else if (intExtra4 == 6) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_mobile_camera);
                                return;
                            } else if (intExtra4 == 7) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_traffic_post);
                                return;
                            } else if (intExtra4 == 8) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_road_works);
                                return;
                            } else if (intExtra4 == 9) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_road_information);
                                return;
                            } else if (intExtra4 == 10) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_road_accident);
                                return;
                            } else if (intExtra4 == 11) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_parking_control_camera);
                                return;
                            } else if (intExtra4 == 12) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_stationary_camera_12);
                                return;
                            } else if (intExtra4 == 13) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_video_control);
                                return;
                            } else if (intExtra4 == 14) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_quadrocopter);
                                return;
                            } else if (intExtra4 == 15) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_cruising_control);
                                return;
                            } else if (intExtra4 == 16) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_antivandal_box);
                                return;
                            } else if (intExtra4 == 17) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_truck_fee_mobile);
                                return;
                            } else if (intExtra4 == 18) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_truck_inspection);
                                return;
                            } else if (intExtra4 == 19) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_truck_weight);
                                return;
                            } else if (intExtra4 == 20) {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_truck_weight_mobile);
                                return;
                            } else if (intExtra4 != 21) {
                                return;
                            } else {
                                panel3.cameraTypeImage.setImageResource(R.drawable.img_truck_weight_size);
                                return;
                            }
                        }
                        view.setVisibility(8);
                        return;
                    }
                    // When no alert is active, the camera view and the distance text are hidden.
                    // The info image still shows the road limit when one is given.
                    panel3.hasPendingUpdate = false;
                    panel3.infoImage.setVisibility(0);
                    panel3.cameraTypeImage.setVisibility(8);
                    panel3.limitText.setVisibility(0);
                    panel3.infoImage.setImageResource(R.drawable.anti_limit);
                    // With no positive road limit, the limit text is emptied and the default icon
                    // replaces anti_limit.
                    if (intExtra6 > 0) {
                        panel3.limitText.setText(String.valueOf(intExtra6));
                    } else {
                        panel3.limitText.setText("");
                        panel3.infoImage.setImageDrawable(panel3.infoDrawable);
                    }
                    panel3.infoText.setVisibility(8);
                    return;
                }
                return;
        }
    }
}

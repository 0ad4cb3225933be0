/*
 * Routes every broadcast through one receiver, whose integer kind picks the branch in onReceive
 * and whose target is the object that branch casts and updates. Callers pair a kind with a target
 * of the matching type, because each branch casts target without checking its type. The branches
 * handle widget recoloring and edit-mode exit, Bluetooth and connectivity state, a GPS-driven
 * compass, package changes that reload the app list and icon pack, media-player metadata,
 * speed-driven animations and a one-shot Firebase sync trigger. Kinds with no case of their own
 * fall through to the date-widget branch in default. Callers register instances themselves, except
 * kind 21, which registers itself through registerConnectivityReceiver and unregisters after its
 * first useful broadcast.
 */
package unnamed;

import android.Manifest;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.Load_App_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.AnimationImageView;
import com.talvotro.motorcar.ThemeCreate.AutoResizeTextView;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.playerwidget.acloud_stub_localmusic;
import com.talvotro.motorcar.settings.Setting_Automation;
import com.talvotro.motorcar.settings.Setting_Logo_Logo;
import com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;
import com.talvotro.screensaver.Setting_Clock;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A single receiver type reused for unrelated listeners, so each registration only has to supply a
 * kind number and the object to act on.
 */
public final class DispatchingReceiver extends BroadcastReceiver {

    /**
     * Fixed per instance and read on every broadcast; values 0 to 28 have their own case, and any
     * other value runs the default branch.
     */
    public final int kind;
    /**
     * Left non-final because kind 21 sets it to null after unregistering, which turns any later
     * delivery into a no-op through that branch's null check.
     */
    public Object target;

    public DispatchingReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Shortcut for the connectivity and airplane-mode forwarder, which always uses kind 8.
     */
    public DispatchingReceiver(ConnectivityHolder receiver) {
        this.kind = 8;
        this.target = receiver;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            // Analog clock widget: leaving edit mode detaches the color listener, and a
            // color_widget tip recolors the hands and the face.
            case 0: {
                AnalogWidgetFragment f = (AnalogWidgetFragment) target;
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    // The action check comes first, so a broadcast that carries both extras is
                    // treated only as an exit.
                    if (action != null && action.equals("exit_edit_mode")) {
                        f.localBroadcastManager.unregisterReceiver(f.colorReceiver);
                    } else if (tip != null) {
                        if (tip.equals("color_widget")) {
                            // While the fragment is not resumed no views are touched; colorPending
                            // records that a color arrived in the meantime.
                            if (f.resumed) {
                                if (f.rootView != null) {
                                    SharedPreferences prefs = f.activityContext.getSharedPreferences("widget_pref", 0);
                                    if (f.secondHand != null) {
                                        // The color comes from the intent's color extra, falling
                                        // back to the stored color_widget preference and then to
                                        // transparent.
                                        MiscUtils.tintLayersWithoutOverlay(f.secondHand, intent.getIntExtra("color", prefs.getInt("color_widget", Color.TRANSPARENT)), f.speedActivity.getThemeResources());
                                    }
                                    if (f.minuteHand != null) {
                                        MiscUtils.tintLayersWithoutOverlay(f.minuteHand, intent.getIntExtra("color", prefs.getInt("color_widget", Color.TRANSPARENT)), f.speedActivity.getThemeResources());
                                    }
                                    if (f.hoursHand != null) {
                                        MiscUtils.tintLayersWithoutOverlay(f.hoursHand, intent.getIntExtra("color", prefs.getInt("color_widget", Color.TRANSPARENT)), f.speedActivity.getThemeResources());
                                    }
                                    // The face is found by its tag, and unlike the three hands it
                                    // is passed on without a null check.
                                    AppCompatImageView e = f.rootView.findViewWithTag("analog_face");
                                    MiscUtils.tintLayersWithoutOverlay(e, intent.getIntExtra("color", prefs.getInt("color_widget", Color.TRANSPARENT)), f.speedActivity.getThemeResources());
                                }
                            } else {
                                f.colorPending = true;
                            }
                        }
                    }
                }
                break;
            }
            // Animated image: reacts only when the tip extra equals the current animation's name.
            case 1: {
                AnimationImageView f = (AnimationImageView) target;
                Handler mHandler = f.handler;
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    if (action != null && action.equals("exit_edit_mode")) {
                        // The flag keeps the unregister to once per registration, and clearing it
                        // lets the view register again later.
                        if (f.receiverRegistered) {
                            LocalBroadcaster.getInstance(f.getContext()).unregisterReceiver(f.colorReceiver);
                            f.receiverRegistered = false;
                        }
                    } else if (f.animation != null && tip != null && f.animation.getName().equals(tip)) {
                        if (!f.paused) {
                            // All pending work on this handler is dropped before posting, so a
                            // burst of color broadcasts collapses into one run 200 ms after the
                            // last of them.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(new DispatchRunnable2(4, this), 200);
                        } else {
                            // While paused, resumePending records the request in place of posting
                            // it.
                            f.resumePending = true;
                        }
                    }
                }
                break;
            }
            case 2: {
                ((Refresher) target).refresh();
                break;
            }
            case 3: {
                // The intent is ignored; the text color is re-read from the Setting preferences
                // under Color2, defaulting to white.
                AutoResizeTextView tvTimeHr = (AutoResizeTextView) target;
                SharedPreferences mPrefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                tvTimeHr.setTextColor(mPrefs.getInt("Color2", Color.WHITE));
                break;
            }
            // Bluetooth toggle icons follow adapter state changes.
            case 4: {
                BluetoothToggleFragment fragment = (BluetoothToggleFragment) target;
                String action = intent.getAction();
                if (action != null && action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    // Integer.MIN_VALUE matches no adapter state, so a missing extra leaves both
                    // icons as they are, as do the turning-on and turning-off states.
                    int mode = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    switch (mode) {
                        case BluetoothAdapter.STATE_OFF:
                            fragment.onIcon.setVisibility(View.GONE);
                            fragment.offIcon.setVisibility(View.VISIBLE);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            fragment.onIcon.setVisibility(View.VISIBLE);
                            fragment.offIcon.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
            }
            case 5: {
                IntentHandler intentHandler = (IntentHandler) target;
                intentHandler.handleIntent(intent);
                break;
            }
            case 6: {
                // Any non-null broadcast reloads the icon pack's resources, whatever its contents.
                Choes_icon_for_iconPack f = (Choes_icon_for_iconPack) target;
                if (intent != null) {
                    f.loadIconPackResources();
                }
                break;
            }
            // Compass widget driven by successive location fixes, with point holding the previous
            // fix between broadcasts.
            case 7: {
                WidgetFragment2 f = (WidgetFragment2) target;
                LatLngHolder holder = f.point;
                if (intent != null && f.active) {
                    double LatitudeCurrent = intent.getDoubleExtra("Lat", 0.0);
                    double LongitudeCurrent = intent.getDoubleExtra("Lon", 0.0);
                    // A previous latitude of 0.0 means no earlier fix, so the first fix (and any
                    // fix exactly on the equator) is only stored. At zero speed the bearing is
                    // also skipped and the fix is just stored.
                    if (intent.getIntExtra("Speed", 0) > 0 && holder.latitude != 0.0) {
                        if (f.rotateAnimator != null)
                            f.targetAngle = f.faceImage.getRotation();
                        double direction = 0.0;
                        double magneticBearing = 0.0;
                        // The bearing needs a previous fix and a current fix with non-zero
                        // coordinates, and both coordinates must differ. Otherwise the turn stays
                        // 0 and nothing below changes.
                        if (holder.latitude != 0.0 && holder.longitude != 0.0 && LatitudeCurrent != 0.0 && LongitudeCurrent != 0.0 && holder.latitude != LatitudeCurrent && holder.longitude != LongitudeCurrent) {
                            // Bearing from the previous fix to the current one, then the shortest turn from the shown angle
                            double dRadLantitude1 = Math.toRadians(holder.latitude);
                            double dRadLongitude1 = Math.toRadians(holder.longitude);
                            double dRadLantitude2 = Math.toRadians(LatitudeCurrent);
                            double dRadLongitude2 = Math.toRadians(LongitudeCurrent);
                            double dLon = dRadLongitude2 - dRadLongitude1;

                            double y = Math.sin(dLon) * Math.cos(dRadLantitude2);
                            double x = Math.cos(dRadLantitude1) * Math.sin(dRadLantitude2) - Math.sin(dRadLantitude1) * Math.cos(dRadLantitude2) * Math.cos(dLon);
                            // atan(-y/x) yields the negated forward azimuth, and the x<0
                            // correction moves it into the right half-plane. Example: from 10°N
                            // 20°E to 10.001°N 20.001°E, y/x is about 0.985, giving b ≈ -44.6.
                            double b = Math.atan(-y / x);
                            b = Math.toDegrees(b);
                            if (x < 0)
                                b = b + 180;
                            b = (b + 180) % 360 - 180;

                            b = -Math.toRadians(b);
                            // Reducing b modulo 2π and negating brings the heading into (-360, 0],
                            // clockwise degrees with the sign flipped. The example above ends at
                            // -44.6, which is north-east.
                            double chieuHuong = -Math.toDegrees(b - Math.floor(b / (2 * Math.PI)) * (2 * Math.PI));
                            direction = f.currentAngle = chieuHuong;

                            double pastAngle = f.targetAngle;
                            // The turn from the shown angle is chosen as the shorter way round.
                            // For direction -44.6 and past -350 the gap is 305.4, so the turn is
                            // -54.6; for direction -350 and past -10 the gap is 340, so the turn
                            // is +20.
                            magneticBearing = Math.abs(direction - pastAngle);
                            if (direction < pastAngle) {
                                if (magneticBearing < 180) {
                                    magneticBearing = -magneticBearing;
                                } else {
                                    magneticBearing = 360 - magneticBearing;
                                }
                            } else {
                                if (!(magneticBearing < 180)) {
                                    magneticBearing = magneticBearing - 360;
                                }
                            }
                        }
                        f.compassAngle = magneticBearing;
                        // A zero turn skips the label, the stored fix and the animation, so the
                        // previous fix stays as the reference for the next broadcast.
                        if (f.compassAngle != 0) {
                            if (f.compassLabel != null) {
                                double angle = f.currentAngle;
                                // The negated heading is split into 45° sectors centred on 0, -45,
                                // -90 and so on. Both ends of the range map to N, so -44.6 shows
                                // NE and -350 shows N.
                                if (angle <= 0 && angle > -23) {
                                    f.compassLabel.setText(R.string.n);
                                } else if (angle <= -23 && angle > -67) {
                                    f.compassLabel.setText(R.string.ne);
                                } else if (angle <= -67 && angle > -113) {
                                    f.compassLabel.setText(R.string.e);
                                } else if (angle <= -113 && angle > -157) {
                                    f.compassLabel.setText(R.string.se);
                                } else if (angle <= -157 && angle > -203) {
                                    f.compassLabel.setText(R.string.s);
                                } else if (angle <= -203 && angle > -247) {
                                    f.compassLabel.setText(R.string.sw);
                                } else if (angle <= -247 && angle > -293) {
                                    f.compassLabel.setText(R.string.w);
                                } else if (angle <= -293 && angle > -337) {
                                    f.compassLabel.setText(R.string.nw);
                                } else if (angle <= -337 && angle > -360) {
                                    f.compassLabel.setText(R.string.n);
                                }
                            }
                            holder.latitude = LatitudeCurrent;
                            holder.longitude = LongitudeCurrent;
                            if (f.rotateAnimator != null)
                                f.rotateAnimator.start();
                        }
                    } else {
                        holder.latitude = LatitudeCurrent;
                        holder.longitude = LongitudeCurrent;
                    }
                }
                break;
            }
            // Forwards connectivity and airplane-mode changes to the holder's handler, so the
            // handling runs on that handler's thread.
            case 8: {
                ConnectivityHolder connectivityHolder = (ConnectivityHolder) target;
                if (intent != null) {
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        // getActiveNetworkInfo returns null when there is no active network, and
                        // that null is sent as message 9's object.
                        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        Handler mHandler = connectivityHolder.handler;
                        mHandler.sendMessage(mHandler.obtainMessage(9, info));
                    } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                        if (intent.hasExtra("state")) {
                            // Airplane state travels as arg1 of message 10, 1 for on and 0 for
                            // off. Without the state extra nothing is sent.
                            int airplaneState = intent.getBooleanExtra("state", false) ? 1 : 0;
                            Handler mHandler = connectivityHolder.handler;
                            mHandler.sendMessage(mHandler.obtainMessage(10, airplaneState, 0));
                        }
                    }
                }
                break;
            }
            // Inclinometer widget: an exit from edit mode detaches refreshTask, and color tips
            // recolor its labels.
            case 9: {
                InclinometerFragment f = (InclinometerFragment) target;
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    if (action != null && action.equals("exit_edit_mode")) {
                        if (f.widgetManager == null)
                            f.widgetManager = LocalBroadcaster.getInstance(f.activity);
                        f.widgetManager.unregisterReceiver(f.refreshTask);
                    } else if (tip != null && tip.equals("color_name") || tip != null && tip.equals("color_title")) {
                        if (f.resumed) {
                            // When resumed, only color_name recolors the back and side labels,
                            // with a missing color extra giving 0. While not resumed, either tip
                            // sets needsColorRefresh.
                            if (tip.equals("color_name")) {
                                if (f.backTextView != null)
                                    f.backTextView.setTextColor(intent.getIntExtra("color", 0));
                                if (f.sideTextView != null)
                                    f.sideTextView.setTextColor(intent.getIntExtra("color", 0));
                            }
                        } else {
                            f.needsColorRefresh = true;
                        }
                    }
                }
                break;
            }
            // App-list service: package installs, removals and external-storage changes re-check
            // the icon pack and reload the application list.
            case 10: {
                Load_App_Service loadAppService = (Load_App_Service) target;
                final String action = intent.getAction();
                if (action != null) {
                    switch (action) {
                        case "android.intent.action.PACKAGE_ADDED": {
                            Uri data = intent.getData();
                            if (data != null) {
                                // For a package: URI the scheme-specific part is the package name.
                                final String packageName = data.getEncodedSchemeSpecificPart();
                                Intent intent1 = new Intent("android.intent.action.MAIN", null);
                                // setAction replaces the MAIN action. Only packages with an
                                // activity for the "com.talvotro.motorcar" action resolve, and
                                // those trigger a theme update.
                                intent1.setAction("com.talvotro.motorcar");
                                intent1.setPackage(packageName);
                                PackageManager mgr = loadAppService.getPackageManager();
                                ResolveInfo appInfo = mgr.resolveActivity(intent1, 0);
                                if (appInfo != null) {
                                    loadAppService.manager.sendBroadcast(new Intent("com.talvotro.motorcar.Theme_Update"));
                                }
                            }
                            IconPackLoader loader = IconPackLoader.DEFAULT_INSTANCE;
                            final String iconPackageCurrent = loader.iconPackPackage;
                            SharedPreferences preferences = context.getSharedPreferences("iconPack", 0);
                            String iconPackage = preferences.getString("iconPack_app", "");
                            // The reload happens only when the stored icon-pack choice differs
                            // from the one the shared loader holds and the stored package is still
                            // installed. getPackageInfo throws NameNotFoundException for a package
                            // that is absent.
                            if (iconPackageCurrent != null && !iconPackage.equals(iconPackageCurrent)) {
                                boolean installed = true;
                                PackageManager packageManager = context.getPackageManager();
                                try {
                                    packageManager.getPackageInfo(iconPackage, PackageManager.GET_ACTIVITIES);
                                } catch (PackageManager.NameNotFoundException ignored) {
                                    installed = false;
                                }
                                if (installed) {
                                    loader.ensureLoaded(context, loadAppService.getPackageManager());

                                    loadAppService.manager.sendBroadcast(new Intent("com.talvotro.BROADCAST_RESET_ICON"));
                                }
                            }
                            // While a load is already running, resetting is set instead of
                            // starting loadApplications a second time.
                            if (loadAppService.loading) {
                                loadAppService.resetting = true;
                            } else {
                                loadAppService.loadApplications();
                            }
                            break;
                        }
                        case "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE":
                        case "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE":
                        // The same icon-pack check and reload as for an install, without the theme
                        // lookup for the added package.
                        case "android.intent.action.PACKAGE_REMOVED": {
                            IconPackLoader loader = IconPackLoader.DEFAULT_INSTANCE;
                            final String iconPackageCurrent = loader.iconPackPackage;
                            SharedPreferences preferences = context.getSharedPreferences("iconPack", 0);
                            String iconPackage = preferences.getString("iconPack_app", "");
                            if (iconPackageCurrent != null && !iconPackage.equals(iconPackageCurrent)) {
                                boolean installed = true;
                                PackageManager packageManager = context.getPackageManager();
                                try {
                                    packageManager.getPackageInfo(iconPackage, PackageManager.GET_ACTIVITIES);
                                } catch (PackageManager.NameNotFoundException ignored) {
                                    installed = false;
                                }
                                if (installed) {
                                    loader.ensureLoaded(context, loadAppService.getPackageManager());
                                    loadAppService.manager.sendBroadcast(new Intent("com.talvotro.BROADCAST_RESET_ICON"));
                                }
                            }
                            if (loadAppService.loading) {
                                loadAppService.resetting = true;
                            } else {
                                loadAppService.loadApplications();
                            }
                            break;
                        }
                    }

                }
                break;
            }
            case 11: {
                // Rebuilds the pager adapter so it matches the current tab count.
                MainActivity_Theme_Download f = (MainActivity_Theme_Download) target;
                PageAdapter adapter = new PageAdapter(f.fragmentManager, f.tabLayout.getTabCount());
                f.viewPager.setAdapter(adapter);
                break;
            }
            case 12: {
                // Storage mount and unmount are passed to the provider, and other actions are
                // ignored.
                SubTileProvider provider = (SubTileProvider) target;
                String action = intent.getAction();
                if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                    provider.onMediaMounted();
                } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                    provider.onMediaUnmounted();
                }
                break;
            }
            case 13: {
                ConnectivityTracker tracker = (ConnectivityTracker) target;
                ConnectivityListener listenerCallback = (ConnectivityListener) tracker.listener;
                String packageName = context.getPackageName();
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean ignoringOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);
                // In Doze idle mode, unless the app is exempt from battery optimization, the
                // listener gets the idle state instead of a live reading. Both PowerManager calls
                // exist from API 23.
                if (powerManager.isDeviceIdleMode() && !ignoringOptimizations) {
                    listenerCallback.update(NetworkState.idle());
                } else {
                    listenerCallback.update(NetworkState.current(context));
                }
                break;
            }
            case 14: {
                // Media notification listener: keeps the shared player state in step and refreshes
                // the player widget.
                NotificationListener14 service = (NotificationListener14) target;
                // The shared playing flag is overwritten with the audio manager's live state
                // whenever the two differ.
                if (service.audioManager != null && service.audioManager.isMusicActive() != PlayerWidgetFragment.isPlaying) {
                    PlayerWidgetFragment.isPlaying = service.audioManager.isMusicActive();
                }
                String currentArtist = "";
                String currentTrack = "";
                try {
                    currentArtist = intent.getStringExtra("artist");
                    currentTrack = intent.getStringExtra("track");
                } catch (Exception ignored) {
                }
                // An absent artist or track keeps the previous shared value, and a value still
                // null afterwards becomes an empty string, so later comparisons and display have
                // text.
                if (currentArtist != null) {
                    PlayerWidgetFragment.artist = currentArtist;
                }
                if (currentTrack != null) {
                    PlayerWidgetFragment.title = currentTrack;
                }
                if (PlayerWidgetFragment.artist == null) {
                    PlayerWidgetFragment.artist = "";
                }
                if (PlayerWidgetFragment.title == null) {
                    PlayerWidgetFragment.title = "";
                }

                SharedPreferences preferences = service.getSharedPreferences("widget_pref", 0);
                if (preferences.getBoolean("wChecked_windows_song", false)) {
                    // The song window appears only when the preference is on, the track or artist
                    // changed, and the main activity is not resumed. On API 23 and later it also
                    // needs overlay permission, and without it nothing is shown.
                    if (!service.artistName.equals(PlayerWidgetFragment.artist) || !service.trackName.equals(PlayerWidgetFragment.title)) {
                        service.artistName = PlayerWidgetFragment.artist;
                        service.trackName = PlayerWidgetFragment.title;
                        if (!Speed_Activity.isResumed) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (Settings.canDrawOverlays(context)) {
                                    NotificationListener14.showTrackToast(service, PlayerWidgetFragment.artist, PlayerWidgetFragment.title);
                                }
                            } else {
                                NotificationListener14.showTrackToast(service, PlayerWidgetFragment.artist, PlayerWidgetFragment.title);
                            }
                        }

                    }
                }

                // The widget update is sent on every broadcast, whether or not the song window
                // appeared.
                service.dispatcher.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                break;
            }
            case 15: {
                // Waits for Bluetooth to turn on, loads the bonded devices once, then unregisters
                // itself.
                Setting_Automation f = (Setting_Automation) target;
                // -1 matches no adapter state, so broadcasts without the extra, or in other
                // states, leave the receiver in place.
                int bState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (bState == BluetoothAdapter.STATE_ON) {
                    f.loadBondedDevices();
                    f.unregisterReceiver(this);
                    f.mReceiver = null;
                }
                break;
            }
            case 16: {
                // The raw level extra is shown with a percent sign, and a missing extra shows 0%.
                int batteryLvl = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                TextView batteryText = ((Setting_Clock) target).batText;
                batteryText.setText(String.valueOf(batteryLvl) + "%");
                break;
            }
            case 17: {
                // Only the download this screen started is handled. Resetting the id to -1 makes a
                // repeated completion broadcast for the same id a no-op.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Setting_Logo_Logo f = (Setting_Logo_Logo) target;
                if (f.downloadID == downloadId) {
                    f.downloadID = -1;
                    //Load PNG
                    File downloadedFile = new File(f.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CL_LOGO.png");
                    // A fresh time-based signature and no disk cache make Glide decode the file
                    // again, even though the path stays the same across downloads.
                    Glide.with(f.im).load(Uri.fromFile(downloadedFile)).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)).into(f.im);
                    Toast.makeText(f, "Download complete", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 18: {
                NetworkConnectivityMonitor monitor = (NetworkConnectivityMonitor) target;
                // The connectivity check runs on the monitor's shared executor rather than on the
                // thread that delivers broadcasts.
                NetworkConnectivityMonitor.executor.execute(new ConnectivityTask(monitor, 2));
                break;
            }
            case 19: {
                if (intent != null) {
                    double SpeedMetersPerSecond = intent.getDoubleExtra("SpeedMS", 0.0);
                    ScrollAnimator s = (ScrollAnimator) target;
                    // Metres per second are scaled by 3.6 to km/h and then truncated toward zero
                    // by the int cast.
                    s.speed = (int) (SpeedMetersPerSecond * 3.6f);
                    // looping is true below 1 m/s, so the speed is applied only when the frames are
                    // ready and at 1 m/s or faster.
                    s.looping = SpeedMetersPerSecond < 1;

                    if (s.ready && (!s.looping)) {
                        s.applySpeed();
                    }
                }
                break;
            }
            case 20: {
                // Speed-driven frame animation; the speed is always stored, and frames change only
                // after loading has finished.
                SpeedBitmapAnimator f = (SpeedBitmapAnimator) target;
                if (intent != null) {
                    f.speed = intent.getIntExtra("Speed", 0);
                    if (f.loaded)
                        f.updateFrame();
                }
                break;
            }
            case 21: {
                // One-shot trigger: the first broadcast that finds an enabled holder starts a sync
                // and then detaches this receiver.
                MessagingHolder holder = (MessagingHolder) target;
                if (holder != null && holder.isEnabled()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", 3))) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    // A delay of 0 queues the sync task to run as soon as the task's scheduler
                    // allows.
                    FirebaseMessaging.enqueueTaskWithDelaySeconds((MessagingHolder) target, 0);
                    ((FirebaseMessaging) ((MessagingHolder) target).messaging).context.unregisterReceiver(this);
                    // Clearing target makes the holder check above fail for any broadcast still
                    // delivered after unregistering.
                    target = null;
                }
                break;
            }
            // Pager page editing: moving, adding or removing a page rebuilds the page list, and
            // leaving edit mode strips the placeholder pages.
            case 22: {
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    FragmentInfo info = intent.getParcelableExtra("FragmentItemClass");
                    if (action != null) {
                        SpeedPagerFragment f = (SpeedPagerFragment) target;
                        switch (action) {
                            case "set_position": {
                                // info comes from the FragmentItemClass extra and is dereferenced
                                // without a check for set_position, add and remove.
                                int oldPosition = info.position;
                                f.viewPager.setCurrentItem(oldPosition);
                                break;
                            }
                            case "add": {
                                int oldPosition = info.position;
                                int newPosition = oldPosition + 1;
                                // The list is rebuilt from Speed_Activity's copy, then wrapped in
                                // a MAX_VALUE placeholder at the end and a MIN_VALUE placeholder
                                // at index 0. Every real page therefore sits one index later than
                                // in the copy.
                                ArrayList<FragmentInfo> integers = Speed_Activity.copyWallpapers();
                                f.pages = integers;

                                FragmentInfo f2 = new FragmentInfo();
                                f2.id = Integer.MAX_VALUE;
                                f.pages.add(integers.size(), f2);

                                FragmentInfo f1 = new FragmentInfo();
                                f1.id = Integer.MIN_VALUE;
                                f.pages.add(0, f1);
                                f.pagerAdapter.notifyDataSetChanged();
                                // The page after the one that was at oldPosition is selected; with
                                // oldPosition 2 the pager moves to index 3.
                                f.viewPager.setCurrentItem(newPosition);
                                break;
                            }
                            case "remove": {
                                ArrayList<FragmentInfo> integers = Speed_Activity.copyWallpapers();
                                f.pages = integers;

                                FragmentInfo f2 = new FragmentInfo();
                                f2.id = Integer.MAX_VALUE;
                                f.pages.add(integers.size(), f2);

                                FragmentInfo f1 = new FragmentInfo();
                                f1.id = Integer.MIN_VALUE;
                                f.pages.add(0, f1);
                                f.pagerAdapter.notifyDataSetChanged();
                                // Index 1 is the first real page, just after the leading MIN_VALUE
                                // placeholder.
                                f.viewPager.setCurrentItem(1);
                                break;
                            }
                            case "exit_edit_mode":
                                // Drop the sentinel pages added at both ends while editing
                                FragmentInfo fragmentInfo = (FragmentInfo) f.pages.get(0);
                                if (fragmentInfo.id == Integer.MIN_VALUE) f.pages.remove(0);
                                FragmentInfo fragmentInfo1 = (FragmentInfo) f.pages.get(f.pages.size() - 1);
                                if (fragmentInfo1.id == Integer.MAX_VALUE)
                                    f.pages.remove(f.pages.size() - 1);

                                // Each placeholder's fragment is found by a tag built from the
                                // pager id and the placeholder id. Any fragment found is removed
                                // through a BackStackRecord committed with commitInternal(false),
                                // so it does not stay attached after its page is gone.
                                BaseFragment previousFragment = f.childFragmentManager.findFragmentByTag("android:switcher:" + f.viewPager.getId() + ":" + Integer.MIN_VALUE);
                                if (previousFragment != null) {
                                    BackStackRecord trans = new BackStackRecord(f.childFragmentManager);
                                    trans.remove(previousFragment);
                                    trans.commitInternal(false);
                                }

                                BaseFragment nextFragment = f.childFragmentManager.findFragmentByTag("android:switcher:" + f.viewPager.getId() + ":" + Integer.MAX_VALUE);
                                if (nextFragment != null) {
                                    BackStackRecord trans = new BackStackRecord(f.childFragmentManager);
                                    trans.remove(nextFragment);
                                    trans.commitInternal(false);
                                }

                                // Run after both list removals and fragment removals, so the
                                // adapter sees the list without placeholders.
                                f.pagerAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                }
                break;
            }
            case 23: {
                // Visualizer lifecycle: reg.list holds the Visualizer and reg.callbacks the
                // Handler, both cast here.
                FragmentRegistry reg = (FragmentRegistry) target;
                Handler handler = (Handler) reg.callbacks;
                if (PlayerWidgetFragment.isPlaying) {
                    // While music plays and no visualizer exists, pending work is cleared and one
                    // setup is posted after 1000 ms. Repeated broadcasts therefore push it back
                    // rather than stacking.
                    if (((Visualizer) reg.list) == null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new RunnableDispatcher(9, reg), (long) 1000);
                    }
                } else {
                    if (((Visualizer) reg.list) != null) {
                        // When playback stops, an existing visualizer is released, and a missing
                        // one needs nothing.
                        reg.releaseVisualizer();
                    }
                }
                break;
            }
            case 24: {
                if (intent != null) {
                    // The drawable draws a frame while music plays, and unschedules its own
                    // callback when it does not.
                    if (PlayerWidgetFragment.isPlaying) {
                        VisualizerDrawable drawable = (VisualizerDrawable) target;
                        drawable.run();
                    } else {
                        VisualizerDrawable drawable = (VisualizerDrawable) target;
                        drawable.unscheduleSelf(drawable);
                    }
                }
                break;
            }
            case 25: {
                WifiConnectionFragment wifiFragment = (WifiConnectionFragment) target;
                // Below API 23 nothing is detected. From 23 on, holding READ_PHONE_STATE picks
                // detectNetworkTypeLegacy and lacking it picks detectNetworkType.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ColorResolver.checkPermission(wifiFragment.hostActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        wifiFragment.detectNetworkTypeLegacy();
                    } else {
                        wifiFragment.detectNetworkType();
                    }
                }
                break;
            }
            case 26: {
                // Local-music bridge: copies playback position, track and album art from the head
                // unit's broadcasts into PlayerWidgetFragment's shared fields.
                acloud_stub_localmusic stub = (acloud_stub_localmusic) target;
                RunnableDispatcher runnableDispatcher = stub.positionUpdater;
                Handler handler = stub.handler;
                MediaMetadataRetriever mmr = stub.metadataRetriever;
                if (intent != null && intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "update.widget.update_proBar":
                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                // Presence of proBarvalue is taken to mean proBarmax is also
                                // present; if it is missing, requireNonNull throws
                                // NullPointerException.
                                if (bundle.get("proBarvalue") != null) {
                                    PlayerWidgetFragment.position = ((Number) Objects.requireNonNull(bundle.get("proBarvalue"))).longValue();
                                    PlayerWidgetFragment.duration = ((Number) Objects.requireNonNull(bundle.get("proBarmax"))).longValue();
                                }
                                // A missing isExistMusicApp counts as true. Only an explicit false
                                // launches the configured player app.
                                boolean isExistMusicApp = bundle.get("isExistMusicApp") == null || (boolean) bundle.get("isExistMusicApp");
                                if (!isExistMusicApp) {
                                    Intent intent1 = stub.getPackageManager().getLaunchIntentForPackage(PlayerWidgetFragment.playApp);
                                    if (intent1 != null) {
                                        PlayerWidgetFragment.volumeLevel = 2;
                                        stub.startActivity(intent1);
                                        // Unless RUNTODO is set, the position updater is
                                        // rescheduled 3 seconds after the launch, and removing it
                                        // first keeps a single pending copy.
                                        if (!DeviceUtil.RUNTODO) {
                                            handler.removeCallbacks(runnableDispatcher);
                                            handler.postDelayed(runnableDispatcher, 3000);
                                        }
                                    }
                                }
                                PlayerWidgetFragment.isPlaying = true;
                                stub.widgetBridge.sendBroadcast(new Intent("seekbar_upate"));

                                // String.valueOf turns a missing curplaysong into the text "null",
                                // which then becomes the title.
                                PlayerWidgetFragment.title = String.valueOf(bundle.get("curplaysong"));

                                stub.widgetBridge.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));

                                for (String key : bundle.keySet()) {
                                    Log.e("TAGvbvf123", (key + " : " + (bundle.get(key) != null ? bundle.get(key) : "NULL")));
                                    if (key.equals("extras")) {
                                        // The extras key is assumed to hold a String[], and any
                                        // other type throws ClassCastException in the cast.
                                        Log.i("TAGvbvf123", "update_proBar " + Arrays.toString((String[]) bundle.get(key)));
                                    }
                                }
                            }
                            break;
                        // The CAN-bus display broadcasts are only logged, key by key, with no
                        // state changes.
                        case "com.acloud.intent.android.XY.ANDROID.CANBUSDISPINFO1": {
                            Bundle bundlecanbusdispinfo1 = intent.getExtras();
                            if (bundlecanbusdispinfo1 != null) {
                                for (String key : bundlecanbusdispinfo1.keySet()) {
                                    Log.e("TAGvbvf123", (key + " : " + (bundlecanbusdispinfo1.get(key) != null ? bundlecanbusdispinfo1.get(key) : "NULL")));
                                    if (key.equals("extras")) {
                                        Log.i("TAGvbvf123", "CANBUSDISPINFO1 " + Arrays.toString((String[]) bundlecanbusdispinfo1.get(key)));
                                    }
                                }
                            }
                            break;
                        }
                        case "com.acloud.intent.android.XY.ANDROID.CANBUSDISPINFO3": {
                            Bundle bundlecanbusdispinfo3 = intent.getExtras();
                            if (bundlecanbusdispinfo3 != null) {
                                String music_path = String.valueOf(bundlecanbusdispinfo3.get("music_currect_play_path"));
                                for (String key : bundlecanbusdispinfo3.keySet()) {
                                    Log.e("TAGvbvf123", (key + " : " + (bundlecanbusdispinfo3.get(key) != null ? bundlecanbusdispinfo3.get(key) : "NULL")));
                                    if (key.equals("extras")) {
                                        Log.i("TAGvbvf123", "CANBUSDISPINFO3 " + Arrays.toString((String[]) bundlecanbusdispinfo3.get(key)));
                                    }
                                }
                            }
                            break;
                        }
                        case "music_currentplay_datasend": {
                            Bundle bundleMusicList = intent.getExtras();
                            if (bundleMusicList != null && bundleMusicList.get("currentData") != null) {
                                StringBuilder stringBuilderMusicList = new StringBuilder();
                                // The JSON-like payload is flattened by stripping braces and
                                // quotes, then split on commas into key:value pairs. For example
                                // {"name":"Song.mp3","artist":"A","path":"/m/x.mp3"} gives title
                                // "Song", artist "A " with a trailing space, and art read from
                                // /m/x.mp3.
                                String currentData = String.valueOf(bundleMusicList.get("currentData")).replace("{", "");
                                currentData = currentData.replace("}", "");
                                currentData = currentData.replace("\"", "");
                                List<String> listData = new ArrayList<>(Arrays.asList(currentData.split(",")));
                                for (int i = 0; i < listData.size(); i++) {
                                    List<String> listData_a = new ArrayList<>(Arrays.asList(listData.get(i).split(":")));
                                    // Only pairs that split into exactly two parts are used, so a
                                    // value containing a colon or a comma is skipped.
                                    if (listData_a.size() == 2 && listData_a.get(0) != null && listData_a.get(1) != null) {
                                        Log.i("TAGvbvf", "0 " + listData_a.get(0) + " |1| " + listData_a.get(1));
                                        switch (listData_a.get(0)) {
                                            case "name": {
                                                PlayerWidgetFragment.title = listData_a.get(1).replace(".mp3", "");
                                                break;
                                            }
                                            case "artist": {
                                                stringBuilderMusicList.append(listData_a.get(1)).append(" ");
                                                break;
                                            }
                                            case "path": {
                                                Log.i("fhfghdhdff", "list_a" + listData_a.get(1));
                                                if (listData_a.get(1) != null) {
                                                    try {
                                                        mmr.setDataSource(listData_a.get(1));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Album art is replaced only when an embedded
                                                    // picture decodes; otherwise the previous art stays.
                                                    byte[] artByte = mmr.getEmbeddedPicture();
                                                    Bitmap bitmap = null;
                                                    if (artByte != null) {
                                                        bitmap = BitmapFactory.decodeByteArray(artByte, 0, artByte.length);

                                                    }
                                                    if (bitmap != null) {
                                                        PlayerWidgetFragment.albumArt = new BitmapDrawable(stub.getResources(), bitmap);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Every artist entry is appended followed by a space, so the
                                // stored artist keeps a trailing space.
                                PlayerWidgetFragment.artist = stringBuilderMusicList.toString().replace("\"", "");
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 27: {
                if (intent != null) {
                    double SpeedMetersPerSecond = intent.getDoubleExtra("SpeedMS", 0.0);
                    ElementPreviewFragment f = (ElementPreviewFragment) target;
                    // Animated GIF preview paced by speed: at 1 m/s or below it stops, and above
                    // that it runs faster with speed.
                    GifDrawable d = (GifDrawable) f.gifView.getDrawable();
                    if (d != null) {
                        if (SpeedMetersPerSecond <= 1.0) {
                            d.stop();
                        } else {
                            if (!d.isRunning())
                                d.start();

                            // The rate is 0.75 plus one fifth of the speed in m/s, so 10 m/s plays
                            // at 2.75 times normal speed.
                            d.setSpeed((float) (0.75 + (SpeedMetersPerSecond / 5f)));
                        }
                    }
                }
                break;
            }
            case 28: {
                applications_menu menu = (applications_menu) target;
                // The loading spinner is hidden if present, and an empty-string filter is run over
                // the grid adapter.
                ProgressBar p = menu.appColorLayout.findViewById(R.id.progressBar3);
                if (p != null) p.setVisibility(View.GONE);
                new AppListFilter(menu.gridAdapter, 0).filter("");
                break;
            }
            default:

                // Date widget: an exit from edit mode detaches colorReceiver, and color tips
                // recolor the date text according to the refresh interval.
                WidgetFragment f = (WidgetFragment) target;
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    if (action != null && action.equals("exit_edit_mode")) {
                        if (f.broadcastManager == null)
                            f.broadcastManager = LocalBroadcaster.getInstance(f.activityContext);
                        f.broadcastManager.unregisterReceiver(f.colorReceiver);
                    } else if (tip != null && tip.equals("color_name") || tip != null && tip.equals("color_title")) {
                        if (!f.paused) {
                            // color_name applies when the widget refreshes every 60000 or 1000 ms,
                            // and color_title only when it refreshes every 3600000 ms. Any other
                            // combination leaves the text as is.
                            if ((f.dateView != null) && (tip.equals("color_name")) && (f.refreshInterval == 60000L)
                                    || (f.dateView != null) && (tip.equals("color_name")) && (f.refreshInterval == 1000L)) {
                                f.dateView.setTextColor(intent.getIntExtra("color", 0));
                            } else if ((f.dateView != null) && (tip.equals("color_title")) && (f.refreshInterval == 3600000L)) {
                                f.dateView.setTextColor(intent.getIntExtra("color", 0));
                            }
                        } else {
                            // While paused, colorApplied is set instead of recoloring.
                            f.colorApplied = true;
                        }
                    }
                }
                break;

        }
    }

    /**
     * Registers this instance for connectivity changes on the Firebase messaging context, the same
     * context case 21 later unregisters from. target must already hold a MessagingHolder, because
     * it is cast and dereferenced here.
     */
    public void registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", 3))) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        MessagingHolder holder = (MessagingHolder) target;
        ((FirebaseMessaging) holder.messaging).context.registerReceiver(this, filter);
    }

    /**
     * Builds the one-shot Firebase connectivity receiver. target starts null, so it must be set
     * before registerConnectivityReceiver is called.
     */
    public DispatchingReceiver() {
        this.kind = 21;
    }
}

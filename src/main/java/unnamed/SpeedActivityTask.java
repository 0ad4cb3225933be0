/*
 * Runnable for Speed_Activity whose mode picks one of five jobs. Mode 0 checks the desktop theme,
 * 1 drives the screensaver timer, 2 does one-time startup work, 3 starts a fragment and schedules
 * the idle runnable, and any other mode resumes the fragment. Several jobs schedule more work by
 * posting the activity's runnables on its handler, with times measured in
 * SystemClock.uptimeMillis.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.talvotro.motorcar.Lifecycle_SpeedActiviti;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SpeedBaseLayout;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;
import com.talvotro.screensaver.Clock_Activity;
import com.google.firebase.firestore.FirebaseFirestore;

public final class SpeedActivityTask implements Runnable {
    public final int mode;
    public final Speed_Activity activity;

    public SpeedActivityTask(Speed_Activity speed_Activity, int mode) {
        this.mode = mode;
        this.activity = speed_Activity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Speed_Activity speed_Activity = this.activity;
        switch (i) {
            case 0:
                // If the panel's tag differs from the current theme key, the desktop is rebuilt
                // and showContentRunnable runs 2000 ms later. A matching tag goes on to
                // ActionType.h. The tag must be non-null, since equals is called on it.
                if (!speed_Activity.desktopPanel.getTag().equals(speed_Activity.getThemeKey())) {
                    speed_Activity.refreshDesktop();
                    speed_Activity.handler.postAtTime(speed_Activity.showContentRunnable, SystemClock.uptimeMillis() + 2000);
                    return;
                }
                speed_Activity.getThemeKey();
                boolean resumed = Speed_Activity.isResumed;
                ActionType.h(speed_Activity);
                return;
            case 1:
                // screen_time is multiplied by 60000 to give a timeout in ms. Example: 5 gives
                // 300000; if the last touch was 120000 ms ago, screensaverRunnable is posted again
                // 180000 ms later. Once the idle time reaches the timeout, the clock activity
                // opens with a fade. A stored 0 opens it at once whenever the idle time is not
                // negative.
                long i2 = speed_Activity.getSharedPreferences("Setting", 0).getInt("screen_time", 0) * 60000L;
                long uptimeMillis = SystemClock.uptimeMillis() - SpeedBaseLayout.lastTouchTime;
                if (uptimeMillis >= i2) {
                    Intent intent = new Intent(speed_Activity.getApplicationContext(), Clock_Activity.class);
                    speed_Activity.startActivity(intent);
                    speed_Activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    return;
                }
                speed_Activity.handler.postDelayed(speed_Activity.screensaverRunnable, i2 - uptimeMillis);
                return;
            case 2:
                // Runs only before firstResume is set and while MyMethods.isActive is false. If
                // ActionType.running is set, the task is retried after 10 s.
                if (!speed_Activity.firstResume && !MyMethods.isActive) {
                    if (!ActionType.running) {
                        PackageManager packageManager = speed_Activity.getPackageManager();
                        String packageName = speed_Activity.getPackageName();
                        String str = null;
                        // API 30 and later read the installer from getInstallSourceInfo, and older
                        // versions use getInstallerPackageName. Any exception leaves str null,
                        // which gives the label "UNKNOWN".
                        try {
                            if (Build.VERSION.SDK_INT >= 30) {
                                String installingPackageName = packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
                                if (installingPackageName != null) {
                                    str = installingPackageName;
                                }
                            } else {
                                String installerPackageName = packageManager.getInstallerPackageName(packageName);
                                if (installerPackageName != null) {
                                    str = installerPackageName;
                                }
                            }
                        } catch (Exception e) {
                        }
                        String str2 = "UNKNOWN";
                        if (str != null) {
                            // Known installer packages map to fixed labels. Any other installer
                            // becomes "OTHER:" followed by its package name.
                            switch (str) {
                                case "com.huawei.appmarket":
                                    str2 = "APPGALLERY";
                                    break;
                                case "com.android.vending":
                                    str2 = "GOOGLE_PLAY";
                                    break;
                                case "ru.vk.store":
                                    str2 = "RUSTORE";
                                    break;
                                default:
                                    str2 = "OTHER:".concat(str);
                                    break;
                            }
                        }
                        // first_ReviewInfo counts runs of this block. An in-app review is
                        // requested at counts 5, 10, 15, 20 and 25 for the "GOOGLE_PLAY" label,
                        // and for "RUSTORE" only on API 23 and later.
                        int i3 = speed_Activity.widgetPrefs.getInt("first_ReviewInfo", 0);
                        if ("GOOGLE_PLAY".equals(str2)) {
                            // Play installs also check for a FLEXIBLE in-app update before the
                            // review check.
                            new UpdateFlow(speed_Activity).start();
                            if (i3 == 5 || i3 == 10 || i3 == 15 || i3 == 20 || i3 == 25) {
                                MiscUtils.requestInAppReview(speed_Activity);
                            }
                        } else if ("RUSTORE".equals(str2) && Build.VERSION.SDK_INT >= 23 && (i3 == 5 || i3 == 10 || i3 == 15 || i3 == 20 || i3 == 25)) {
                            MiscUtils.requestInAppReview(speed_Activity);
                        }
                        if (i3 == 15) {
                            speed_Activity.widgetPrefs.edit().putBoolean("assistance_switching", false).apply();
                        }
                        // The counter stops at 26. A stored 25 requests a review and becomes 26,
                        // and 26 is never incremented again, so no later count matches a prompt
                        // value.
                        if (i3 <= 25) {
                            speed_Activity.widgetPrefs.edit().putInt("first_ReviewInfo", i3 + 1).apply();
                        }
                        // Setting firstResume here makes later runs of mode 2 skip this block.
                        speed_Activity.firstResume = true;
                        if (speed_Activity.getPackageManager().getLaunchIntentForPackage("com.talvotro.motorcar.clservice") != null) {
                            try {
                                // If updateProbegAndActions throws, an explicit intent goes to the
                                // helper package's InvisibleActivity. It carries this package
                                // name, the activity class and ProbegAll, and any failure to
                                // launch it is ignored.
                                speed_Activity.updateProbegAndActions();
                            } catch (Exception e2) {
                                Intent intent2 = new Intent();
                                intent2.setComponent(new ComponentName("com.talvotro.motorcar.clservice", "com.talvotro.motorcar.clservice.InvisibleActivity"));
                                intent2.putExtra("package_name", speed_Activity.getPackageName());
                                intent2.putExtra("class_name", "com.talvotro.motorcar.Speed_Activity");
                                if (MyMethods.extra_dist5 != 0.0f) {
                                    // The cast to int applies before the division: a sum of
                                    // 12345.6 becomes 12345, and 12345 / 1000 = 12.
                                    intent2.putExtra("ProbegAll", (int) (MyMethods.extra_dist5 + MyMethods.plus_dist) / 1000);
                                } else {
                                    intent2.putExtra("ProbegAll", (int) OdometerSource.getInstance(speed_Activity).getTotalDistance() / 1000);
                                }
                                try {
                                    speed_Activity.permissionLauncher.launch(intent2, null);
                                } catch (Exception e3) {
                                }
                            }
                        }
                        String packageName2 = speed_Activity.getPackageName();
                        // Only package names other than the two listed fetch the "sale" Firestore
                        // collection, whose result is handled by SpeedActionCallback in mode 3.
                        if (!packageName2.equals("com.talvotro.motorcar") && !packageName2.equals("com.talvotro.motorcar.huawei")) {
                            FirebaseFirestore.getInstance().collection("sale").get().addOnCompleteListener(new SpeedActionCallback(speed_Activity, 3));
                            return;
                        }
                        return;
                    }
                    speed_Activity.handler.postDelayed(speed_Activity.permissionRunnable, 10000);
                    return;
                }
                return;
            case 3:
                Handler handler = speed_Activity.handler;
                // The fragment starts only when move_notremoved is false, a switcher exists, the
                // activity is resumed and MyMethods.isActive is false. settleRunnable then follows
                // 1000 ms later.
                if (!WidgetFragment3.move_notremoved) {
                    Lifecycle_SpeedActiviti lifecycle_SpeedActiviti = speed_Activity.fragmentSwitcher;
                    if (lifecycle_SpeedActiviti != null && Speed_Activity.isResumed && !MyMethods.isActive) {
                        lifecycle_SpeedActiviti.startFragment();
                        handler.postDelayed(speed_Activity.settleRunnable, 1000L);
                    }
                }

                // Posted on every run of mode 3, whatever the condition above, so idleRunnable
                // fires 2400000 ms (40 minutes) after this run.
                handler.postAtTime(speed_Activity.idleRunnable, SystemClock.uptimeMillis() + 2400000L);
                return;

            default:
                // Resumes the fragment only while a switcher exists and the activity is resumed.
                Lifecycle_SpeedActiviti lifecycleManager = speed_Activity.fragmentSwitcher;
                if (lifecycleManager != null && Speed_Activity.isResumed) {
                    lifecycleManager.resumeFragment();
                    return;
                }
                return;
        }
    }
}

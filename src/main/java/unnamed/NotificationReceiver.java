/*
 * Broadcast receiver for an info-widget fragment; kind 0 handles edit-mode colour messages and any
 * other kind handles notification events forwarded as broadcasts. The colour branch stops the
 * colour receiver when edit mode ends, or applies the title colour to infoText, only flagging
 * needsColorUpdate while the fragment is not resumed. The notification branch reacts only to
 * packages in packageNames. Posted or updated notifications put a title and icon into the widget
 * and record the package as launchPackage; a removal clears the widget only when it comes from
 * that recorded package.
 */
package unnamed;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.widget.TextView;

public final class NotificationReceiver extends BroadcastReceiver {
    /**
     * 0 selects the colour handler; any other value selects the notification handler.
     */
    public final int kind;
    public final InfoWidgetFragment fragment;

    public NotificationReceiver(InfoWidgetFragment infoWidgetFragment, int i) {
        this.kind = i;
        this.fragment = infoWidgetFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        // Event code for the notification branch; it starts at 1 so an "update" action keeps it.
        int i = 1;
        InfoWidgetFragment infoWidgetFragment = this.fragment;
        switch (kind) {
            case 0:
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("action");
                    // The colour message type comes from a second extra, separate from the action
                    // extra.
                    String stringExtra2 = intent.getStringExtra("");
                    // exit_edit_mode is checked first, so an intent carrying both extras only
                    // unregisters.
                    if (stringExtra != null && stringExtra.equals("exit_edit_mode")) {
                        // After edit mode ends, colorReceiver is unregistered from the local
                        // broadcast manager and gets no more colour broadcasts.
                        infoWidgetFragment.broadcastManager.unregisterReceiver(infoWidgetFragment.colorReceiver);
                    } else if (stringExtra2 != null && stringExtra2.equals("color_title")) {
                        if (infoWidgetFragment.resumed) {
                            TextView textView = infoWidgetFragment.infoText;
                            if (textView != null) {
                                // A missing colour extra gives 0, which as an Android ARGB int is
                                // fully transparent.
                                textView.setTextColor(intent.getIntExtra("color", 0));
                            }
                        } else {
                            // Only the flag is set; the colour carried by this intent is not kept
                            // here.
                            infoWidgetFragment.needsColorUpdate = true;
                        }
                    }
                }
                return;
            default:
                if (intent != null) {
                    String packageName = intent.getStringExtra("PackageName");
                    // Intents with no package name, or from a package not in packageNames, are
                    // ignored.
                    if (packageName != null && infoWidgetFragment.packageNames.contains(packageName)) {
                        Notification notification = (Notification) intent.getParcelableExtra("StatusBarNotification");
                        String stringExtra3 = intent.getStringExtra("action");
                        if (notification != null && stringExtra3 != null) {
                            // Maps the action text to a code: posted 0, update 1, removed 2,
                            // anything else -1, which changes nothing below.
                            switch (stringExtra3) {
                                case "posted":
                                    i = 0;
                                    break;
                                case "update":
                                    break;
                                case "removed":
                                    i = 2;
                                    break;
                                default:
                                    i = -1;
                                    break;
                            }
                            // Placeholder shown when the notification has neither ticker text nor
                            // a title; removal restores the same text.
                            String title = "----";
                            Drawable drawable = null;
                            Bitmap bitmap = null;
                            switch (i) {
                                case 0:
                                case 1:
                                    infoWidgetFragment.launchPackage = packageName;
                                    if (infoWidgetFragment.infoText != null) {
                                        // Ticker text wins over the android.title extra; if
                                        // neither is set, the placeholder is shown.
                                        CharSequence tickerText = notification.tickerText;
                                        if (tickerText != null) {
                                            title = tickerText.toString();
                                        } else {
                                            BaseBundle extras = notification.extras;
                                            if (extras != null && extras.get("android.title") != null) {
                                                title = String.valueOf(notification.extras.get("android.title"));
                                            }
                                        }
                                        infoWidgetFragment.infoText.setText(title);
                                    }
                                    if (infoWidgetFragment.infoImage != null) {
                                        // On API 23 and later, icons come as Icon objects: the
                                        // large icon is preferred, then the small one. With
                                        // neither, a null drawable clears the image. The break
                                        // skips the older bitmap path.
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            if (notification.getLargeIcon() != null) {
                                                drawable = notification.getLargeIcon().loadDrawable(infoWidgetFragment.mainActivity);
                                            } else if (notification.getSmallIcon() != null) {
                                                drawable = notification.getSmallIcon().loadDrawable(infoWidgetFragment.mainActivity);
                                            }
                                            infoWidgetFragment.infoImage.setImageDrawable(drawable);
                                            break;
                                        }
                                        // Before API 23, icons are read from extras and used only
                                        // when they are Bitmaps; with no bitmap the image is
                                        // cleared, and with no extras it is left unchanged.
                                        BaseBundle extras = notification.extras;
                                        if (extras != null) {
                                            if (extras.get("android.largeIcon") != null
                                                    && extras.get("android.largeIcon") instanceof Bitmap) {
                                                bitmap = (Bitmap) extras.get("android.largeIcon");
                                            } else if (extras.get("android.icon") != null
                                                    && extras.get("android.icon") instanceof Bitmap) {
                                                bitmap = (Bitmap) extras.get("android.icon");
                                            }
                                            infoWidgetFragment.infoImage.setImageBitmap(bitmap);
                                        }
                                    }
                                    break;
                                case 2:
                                    {
                                        String launchPackage = infoWidgetFragment.launchPackage;
                                        // Only a removal from the package now shown resets the
                                        // widget; removing another listed package's notification
                                        // leaves it as is.
                                        if (launchPackage != null && launchPackage.equals(packageName)) {
                                            infoWidgetFragment.launchPackage = null;
                                            infoWidgetFragment.infoImage.setImageDrawable(null);
                                            infoWidgetFragment.infoText.setText("----");
                                        }
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                }
                return;
        }
    }
}

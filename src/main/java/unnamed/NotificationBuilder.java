/*
 * Collects notification settings in public fields and in a base Notification, then copies them
 * into a platform Notification.Builder on each build(). On API 26 and above the builder is created
 * with the channel id, and below that without it. Flags the builder has no setter for are carried
 * over by OR-ing the base flags into the result afterwards. Each build therefore returns a fresh
 * Notification while the base stays unchanged.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Builds the notifications of the program's services (the speed notification of MyService, the
 * loading notification of SaveLoad_Service, the navigation notification). Callers set the public
 * fields, and the icon, sound and flags straight on {@link #notification}, then call build().
 */
public class NotificationBuilder {

    /** Longest title or text kept; longer ones are cut. */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** The base notification: its icon, sound, audio attributes and flags go into build(). */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    /** Notification priority, from -2 (min) to 2 (max). */
    public int priority;
    /** A custom layout shown instead of the standard title and text. */
    public RemoteViews contentView;
    /** When set, the built notification can't be swiped away. */
    public boolean ongoing;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // when is set to the construction time, so every build reuses this timestamp unless a
        // caller changes notification.when.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
    }

    /** Cuts text to MAX_CHARSEQUENCE_LENGTH characters; null stays null. */
    public static CharSequence limitLength(CharSequence text) {
        if (text == null) {
            return null;
        }
        // For example, a 6000-character text comes back as its first 5120 characters, and a text
        // of exactly 5120 characters is returned as it is.
        if (text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** Same as limitLength. */
    public static CharSequence limitText(CharSequence text) {
        return limitLength(text);
    }

    /** Same as limitLength: the title of an action as the notification keeps it. */
    public static CharSequence toCharSequence(CharSequence text) {
        return limitLength(text);
    }

    /** Sets or clears one of the Notification.FLAG_* bits of the base notification. */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            // Clearing only removes the bit on the base. build() still sets ongoing when the
            // ongoing field is true, even with this flag cleared.
            notification.flags &= ~mask;
        }
    }

    /** Makes a new Notification from the fields; the builder can be changed and built again. */
    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification base = notification;
        // Copies when, the icon, the defaults and both intents from the base. Ongoing is set when
        // either the field or FLAG_ONGOING_EVENT on the base says so, while auto-cancel and
        // alert-once come only from the base flags.
        builder.setWhen(base.when)
                .setSmallIcon(base.icon, base.iconLevel)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setDefaults(base.defaults)
                .setOngoing(ongoing || (base.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((base.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((base.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDeleteIntent(base.deleteIntent)
                .setContentIntent(base.contentIntent);
        // AudioAttributes win when they are set; otherwise the stream type is used, which is
        // STREAM_DEFAULT from the constructor unless a caller changed it.
        if (base.audioAttributes != null) {
            builder.setSound(base.sound, base.audioAttributes);
        } else {
            builder.setSound(base.sound, base.audioStreamType);
        }
        if (contentView != null) {
            // setContent is called only when a layout is given, so the standard title-and-text
            // layout stays otherwise.
            builder.setContent(contentView);
        }
        // Each call makes a new Notification, so later field edits don't change results that were
        // already returned.
        Notification result = builder.build();
        // Flags set on the base (say FLAG_NO_CLEAR) that the builder has no setter for.
        result.flags |= base.flags;
        if (ongoing) {
            result.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        return result;
    }
}

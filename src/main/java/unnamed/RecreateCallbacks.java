/*
 * Registered for one activity, it recognises that instance by identity and by hash and sets flags
 * as lifecycle callbacks arrive. Destruction clears the reference and sets destroyed. A later
 * pause then uses reflection through ActivityCompatHelper to check that the paused activity
 * carries the recorded token and hash, and only then posts the framework's stop at the front of
 * the handler's queue. stopQueued keeps that post from happening twice.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches an activity being recreated on old Android versions: it notes when the old instance is
 * started, stopped or destroyed while the recreate is underway, so the old instance can be told
 * to stop when the framework would not.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object activity;
    /** The window token of the instance being recreated, set once the recreate is posted. */
    public Object currentlyRecreatingToken;
    public final int activityHash;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
        // The hash is kept because activity is cleared on destroy, and queueOnStop still has to
        // recognise the instance afterwards.
        this.activityHash = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Compared by reference, so only the instance given to the constructor counts.
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The old instance, destroyed without ever being stopped, gets its stop queued once.
        if (destroyed && !stopQueued && !started && queueOnStop(activity)) {
            stopQueued = true;
            // Clearing the token means no later activity can match the recorded instance again.
            currentlyRecreatingToken = null;
        }
    }

    /** Posts the framework's stop for the recreated instance; false if this is not it. */
    private boolean queueOnStop(Activity activity) {
        try {
            final Object token = ActivityCompatHelper.tokenField.get(activity);
            // The token is compared by reference, and the hash must match too; either mismatch
            // means the paused activity is not the one being recreated.
            if (token != currentlyRecreatingToken || activity.hashCode() != activityHash) {
                return false;
            }
            final Object thread = ActivityCompatHelper.threadField.get(activity);
            // Posting at the front makes the stop run before other messages already queued on that
            // handler.
            ActivityCompatHelper.handler.postAtFrontOfQueue(() -> {
                try {
                    if (ActivityCompatHelper.stopMethod != null) {
                        // The newer stop method also takes a reason string; the older one takes
                        // only the thread, token and flag.
                        ActivityCompatHelper.stopMethod.invoke(thread, token, false, "AppCompat recreation");
                    } else {
                        ActivityCompatHelper.legacyStopMethod.invoke(thread, token, false);
                    }
                } catch (Throwable ignored) {
                    // the framework refused; the activity stays as it is
                }
            });
            return true;
        } catch (Throwable e) {
            // Any reflection failure counts as not queued, so stopQueued stays false and a later
            // pause can try again.
            return false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }
}

/*
 * Handles the boot-completed broadcast by reading two flags from the "widget_pref" preferences. On
 * Android O and later with "wChecked_power" set, it schedules a job for JobSchedulerService that
 * needs the device to be charging. With "wChecked_start" set, it opens Speed_Activity twenty
 * seconds later. The context is kept in a field so the delayed task can still use it after
 * onReceive returns.
 */
package com.talvotro.motorcar;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

public class BootReceiver extends BroadcastReceiver {

    private final String bootAction = "android.intent.action.BOOT_COMPLETED";
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // The action is compared case-insensitively, and any other action does nothing.
        if (intent.getAction().equalsIgnoreCase(bootAction)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && this.context.getSharedPreferences
                    ("widget_pref", Context.MODE_PRIVATE).getBoolean("wChecked_power", false)) {
                JobScheduler jobScheduler = (JobScheduler) this.context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ComponentName componentName = new ComponentName(this.context.getApplicationContext(), JobSchedulerService.class);
                JobInfo.Builder builder = new JobInfo.Builder(1, componentName);

                builder.setRequiresCharging(true);

                assert jobScheduler != null;
                // The job is scheduled only when this app has no pending jobs at all, so repeated
                // boots do not queue a second one.
                if (jobScheduler.getAllPendingJobs().size() < 1) {
                    if (jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {

                    }
                }
            }

            if (this.context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getBoolean("wChecked_start", false)) {
                // The Handler posts to the looper of the thread running onReceive, and 20 * 1000
                // is a 20000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intentStart = new Intent(BootReceiver.this.context, Speed_Activity.class);
                        // This flag is needed because the activity is started from a receiver
                        // context, not from an activity.
                        intentStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BootReceiver.this.context.startActivity(intentStart);
                    }
                }, 20 * 1000);
            }
        }
    }
}

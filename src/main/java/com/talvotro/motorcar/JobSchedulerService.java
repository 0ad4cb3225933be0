/*
 * Opens Speed_Activity whenever the scheduled job starts. The job does no background work of its
 * own, so it reports itself finished at once.
 */
package com.talvotro.motorcar;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

public class JobSchedulerService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters params) {
        Intent service = new Intent(getApplicationContext(), Speed_Activity.class);
                                // Starting an activity from a non-activity context needs NEW_TASK,
                                // or the platform throws.
                                service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(service);
        return
                false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Return false to drop the job.

        return
                false;
    }
}

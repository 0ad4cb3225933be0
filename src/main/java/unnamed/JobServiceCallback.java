/*
 * Declares the callbacks for a job's start and stop and for an incoming intent.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobServiceCallback {
  public void onStartJob(JobParameters jobParameters);

  public boolean onStopJob(int jobId);

  public void onIntent(Intent intent);
}

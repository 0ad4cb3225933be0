/*
 * Static helper that forwards a trace tag to JobInfo.Builder.setTraceTag.
 */
package unnamed;

import android.app.job.JobInfo;

public abstract class JobInfoBuilderCompat {

  public static void setTraceTag(JobInfo.Builder builder, String traceTag) {
    builder.setTraceTag(traceTag);
  }

}

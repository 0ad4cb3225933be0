/*
 * Inspects a finished task. Only when ServiceLocator reports availability and the result is the
 * integer 402, it returns a fresh dispatch of the stored intent chained to a continuation;
 * otherwise it returns the original task unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Dispatches the intent again through another path when the task's result code is 402.
 */
public final class RetryInterceptor implements TaskHandler {

  public final Context context;
  public final boolean retryOnError;
  public final Intent intent; // Сохраняет исходящее намерение

  public RetryInterceptor(Context context, Intent intent, boolean isRetryEnabled) {
    this.intent = intent;
    this.context = context;
    this.retryOnError = isRetryEnabled;
  }

  @Override
public Object intercept(ReviewTask task) {
    if (ServiceLocator.isAvailable() && ((Integer) task.getResult()).intValue() == 402) {
        return SchemaMigrator.dispatch(this.context, this.intent, this.retryOnError)
                .continueWith(new BackgroundExecutor2(1), new DiagnosticLog(5));
    }
    return task;
}
}

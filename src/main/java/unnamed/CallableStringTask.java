/*
 * Adapts a TaskCallable to MessageContext's string computation by casting the callable's result to
 * String. Any exception, including a ClassCastException from a non-String result, is logged and
 * gives null.
 */
package unnamed;

public final class CallableStringTask extends MessageContext
{
  public final TaskCallable callable;

  public CallableStringTask(TaskCallable paramTaskCallable)
  {
    super(false, null, null);
    this.callable = paramTaskCallable;
  }

  @Override
  public final String computeString()
  {
    try
    {
      String str = (String)this.callable.call();
      return str;
    }
    catch (Exception localException)
    {
      DiagnosticLog.logException(localException);
    }
    return null;
  }
}

/*
 * Result holder for an optional exception, with shared ok and cancelled instances that are both
 * null when Flags.omitStackTraces is set.
 */
package unnamed;

public final class ExceptionResult {
  public static ExceptionResult ok =
      Flags.omitStackTraces ? null : new ExceptionResult(false, null);
  public static ExceptionResult cancelled =
      Flags.omitStackTraces ? null : new ExceptionResult(true, null);

  public final Throwable exception;

  public ExceptionResult(boolean cancelled, RuntimeException exception) {
    this.exception = exception;
  }
}

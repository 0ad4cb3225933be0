/*
 * Throwable that carries an integer error code and skips stack-trace capture by returning itself
 * from fillInStackTrace.
 */
package unnamed;

public final class ErrorCodeException extends Throwable {

  public final int errorCode;

  public ErrorCodeException(String msg, int errorCode) {
    super(msg);
    this.errorCode = errorCode;
  }

  @Override
  public Throwable fillInStackTrace() {
    return this;
  }
}

/*
 * Carries another throwable as the cause of a WrapperException.
 */
package unnamed;

public final class CauseWrapperException extends WrapperException {

  public CauseWrapperException(Throwable cause) {
    super(cause);
  }
}

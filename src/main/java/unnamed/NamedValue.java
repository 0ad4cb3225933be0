/*
 * A DbxException that carries its message together with a ValueListener, so the code that catches
 * it can reach the listener.
 */
package unnamed;

import com.dropbox.core.DbxException;

public final class NamedValue extends DbxException {

  public final ValueListener listener;

  public NamedValue(String message, ValueListener listener) {
    super(message);
    this.listener = listener;
  }
}

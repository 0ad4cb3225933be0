package unnamed;

/**
 * An exception that carries a listener alongside its message.
 */
public final class NamedValue extends ArchiveException {

  public final ValueListener listener;

  public NamedValue(String message, ValueListener listener) {
    super(message);
    this.listener = listener;
  }
}

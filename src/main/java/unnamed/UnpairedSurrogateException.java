package unnamed;

/**
 * Thrown when an unpaired surrogate is found at a given index.
 */
public final class UnpairedSurrogateException extends IllegalArgumentException {
  public UnpairedSurrogateException(int index, int size) {
    super(
        ColorPrefsHelper.joinMessage(index, size, "Unpaired surrogate at index ", " of "));
  }
}

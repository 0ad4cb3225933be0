/*
 * Returning false from onPartialImage tells ImageDecoder not to keep a partially decoded image, so
 * the decode fails with the given exception.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class IgnorePartialImageListener implements ImageDecoder.OnPartialImageListener {
  @Override
  public final boolean onPartialImage(ImageDecoder.DecodeException exception) {
    return false;
  }
}

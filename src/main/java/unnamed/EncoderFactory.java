/*
 * Factory that builds an OverlayList for a backend only when the requested encoding is in its
 * configured set, passing along the stored pool and options.
 */
package unnamed;

import java.util.Set;

public final class EncoderFactory implements EncoderFactorySpec {

  public final DownloadRequest bufferPool;

  public final TransportRuntime options;

  public final Set<Encoding> encodings;

  public EncoderFactory(Set<Encoding> encodings, DownloadRequest bufferPool, TransportRuntime options) {
    this.encodings = encodings;
    this.bufferPool = bufferPool;
    this.options = options;
  }

  public OverlayList create(
      String backendName,
      Encoding encoding,
      Transformer transformer) {
    // An unsupported encoding is reported through ErrorReporter3 and yields null, so callers must
    // check the result before use.
    if (!encodings.contains(encoding)) {
      ErrorReporter3.report("%s is not supported byt this factory. Supported encodings are: %s.", new Object[]{encoding, encodings});
      return null;
    }
    return new OverlayList(bufferPool, backendName, encoding, transformer, options, 8);
  }
}

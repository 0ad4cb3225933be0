/*
 * Reads media metadata in two steps: one from a MediaMetadataRetriever and one from a
 * MediaExtractor, with the same header object passed to both. Track reading may throw IOException.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public interface MediaMetadataReader {
  void readMetadata(MediaMetadataRetriever retriever, Object header);
  void readTracks(MediaExtractor extractor, Object header) throws IOException;
}

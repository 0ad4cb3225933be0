/*
 * Adapts a SeekableOrderedInputStream to MediaDataSource for Android media playback. It tracks the
 * stream position so that back-to-back reads need no seek. The size is reported as unknown (-1)
 * and close does nothing. Any read failure sets the position to -1, so the next read must seek.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;

public final class MediaStreamDataSource extends MediaDataSource {
    /**
     * -1 means the position is unknown after a failed read.
     */
    public long position;
    public final SeekableOrderedInputStream source;

    public MediaStreamDataSource(SeekableOrderedInputStream seekableOrderedInputStream) {
        this.source = seekableOrderedInputStream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return -1;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        if (size == 0) {
            return 0;
        }
        long requested = position;
        try {
            if (requested < 0) {
                return -1;
            }
            long current = this.position;
            if (current != requested) {
                boolean known = current >= 0;
                // A known position plus the remaining bytes bounds the readable range
                if (known && requested >= current + ((long) source.stream.available())) {
                    return -1;
                }
                source.seekTo(requested);
                this.position = requested;
            }
            // Caps the read at what is available, so a request for 64 bytes with 10 left reads 10.
            if (size > source.stream.available()) {
                size = source.stream.available();
            }
            int byteCount = source.read(buffer, offset, size);
            if (byteCount >= 0) {
                this.position += (long) byteCount;
                return byteCount;
            }
        }
        catch (IOException ioe) {
        }
        // Reached after an IOException or a negative read count.
        this.position = -1;
        return -1;
    }
}

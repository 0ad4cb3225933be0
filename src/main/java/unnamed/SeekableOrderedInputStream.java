package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Seekable version of {@link ByteOrderedInput}. */
public final class SeekableOrderedInputStream extends ByteOrderedInput {
	public SeekableOrderedInputStream(InputStream in) {
		super(in);

		if (!in.markSupported()) {
			Logger3.error("Cannot create SeekableByteOrderedDataInputStream with stream that does not " +
					"support mark/reset");
			throw null;
		}
		// Mark the beginning of the stream.
		stream.mark(Integer.MAX_VALUE);
	}

	/**
	 * Seeking forward skips from the current position. A target behind it resets to the marked
	 * start and skips from there. For example, at position 10, seekTo(25) skips 15 bytes and
	 * seekTo(4) skips 4.
	 */
	public void seekTo(long position) throws IOException {
		long seekPosition = position;
		int currentPosition = this.position;

    /* We must have already read up to currentPosition bytes, and we cannot seek to anything
     * prior to currentPosition. */
		if (currentPosition > seekPosition) {
			this.position = 0;
			stream.reset();
		} else {
			seekPosition -= currentPosition;
		}

		skipFully((int) seekPosition);
	}

	public SeekableOrderedInputStream(byte[] bytes) {
		super(bytes);
		// Mark the beginning of the stream.
		stream.mark(Integer.MAX_VALUE);
	}
}

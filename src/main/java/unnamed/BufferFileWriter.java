/*
 * Truncates the file, writes the buffer's bytes from index 0 to its limit through a FileChannel,
 * and forces them to storage before returning.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Writes the remaining bytes of a buffer to a file, replacing what the file held.
 */
public final class BufferFileWriter {
    private BufferFileWriter() {
    }

    public static void write(ByteBuffer buffer, File file) throws IOException {
        // The buffer is read from the start; its position is put back to 0 afterwards.
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            // Truncating first means a shorter buffer leaves no stale tail from an earlier, longer
            // file.
            channel.truncate(0);
            // FileChannel.write may write fewer bytes than remain, so it repeats until the buffer
            // is drained.
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            // false forces only the content, not the file metadata.
            channel.force(false);
        } finally {
            // This also runs on failure, so the caller always gets the buffer back at position 0.
            buffer.position(0);
        }
    }
}

/*
 * Reads an InputStream fully into one byte array. toByteArray fills a queue of growing chunks, and
 * concatChunks joins them into an array of the exact total length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class StreamUtils {
    static {
        new NullOutputStream(0);
    }

    /**
     * Consumes chunks from the front of the queue. An empty queue gives an empty array, and a
     * first chunk of exactly size bytes is returned without copying. Otherwise the first chunk is
     * copied into an array of length size, and later chunks fill the rest, the last one possibly
     * only in part. The queue must hold at least size bytes, or remove() throws.
     */
    public static byte[] concatChunks(ArrayDeque<byte[]> chunks, int size) {
        byte[] result;
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] bytes = (byte[]) chunks.remove();
        if (bytes.length == size) {
            return bytes;
        }
        int remaining = size - bytes.length;
        result = Arrays.copyOf(bytes, size);
        while (remaining > 0) {
            byte[] chunk = (byte[]) chunks.remove();
            int bytesRemaining = Math.min(remaining, chunk.length);
            System.arraycopy(chunk, 0, result, size - remaining, bytesRemaining);
            remaining -= bytesRemaining;
        }
        return result;
    }

    public static byte[] toByteArray(InputStream reader) throws IOException {
        ArrayDeque arrayDeque = new ArrayDeque(20);
        int length = 0;
        // Integer.highestOneBit(0) is 0, so the first chunk is max(128, 0) = 128 bytes, within the
        // 8192 cap.
        int l = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        // Reads into growing chunks until the stream ends or the maximum array size is reached
        while (length < 2147483639) {
            int l2 = Math.min(l, 2147483639 - length);
            byte[] array = new byte[l2];
            arrayDeque.add(array);
            int length2 = 0;
            // Each chunk is filled completely before the next one is allocated, so only the last
            // chunk can be partial.
            while (length2 < array.length) {
                int bytesRead = reader.read(array, length2, array.length - length2);
                if (bytesRead != -1) {
                    length2 += bytesRead;
                    length += bytesRead;
                } else {
                    return concatChunks(arrayDeque, length);
                }
            }
            // Chunks grow fourfold below 4096 bytes and twofold from then on: 128, 512, 2048,
            // 8192, 16384. Computing the product as a long avoids int overflow, and the result is
            // clamped to the int range.
            long grown = (long) l * (l < 4096 ? 4 : 2);
            if (grown > 2147483647L) {
                l = Integer.MAX_VALUE;
            } else if (grown < -2147483648L) {
                l = Integer.MIN_VALUE;
            } else {
                l = (int) grown;
            }
        }
        // At the 2147483639-byte limit, one more read decides the outcome: any further byte raises
        // OutOfMemoryError.
        if (reader.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return concatChunks(arrayDeque, 2147483639);
    }
}

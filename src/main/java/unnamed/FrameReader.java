/*
 * Reads an HTTP/2 header block that spans frames. It returns the current frame's payload and, when
 * that runs out, reads the next frame header, which must be a CONTINUATION (type 9) frame on the
 * same stream. The public fields carry the frame state between calls.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class FrameReader implements ByteChannelBase {
    public int length;
    public byte flags;
    public int streamId;
    public int remaining;
    public short padding;
    public final BufferedSource source;

    public FrameReader(BufferedSource source) {
        this.source = source;
    }

    @Override
    public final Timeout timeout() {
        return this.source.l.a();
    }

    @Override
    public final void close() {
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        // Loops so that once a frame's bytes are used up, the next header is read and its payload
        // returned in the same call.
        while (true) {
            int left = this.remaining;
            BufferedSource source = this.source;
            if (left != 0) {
                // Reads no further than this frame's end; with 10 bytes left and a byteCount of 4,
                // four bytes come back and 6 remain.
                long count = source.z(sink, Math.min(byteCount, (long) left));
                if (count == -1) {
                    return -1;
                }
                this.remaining -= (int) count;
                return count;
            }
            // Padding is skipped first so that it is not parsed as the next header.
            source.skip((long) this.padding);
            this.padding = 0;
            // flag 4 marks the end of the header block
            if ((this.flags & 4) != 0) {
                return -1;
            }
            int previousStreamId = this.streamId;
            // Header layout: a 3-byte length, a type byte, a flags byte, then a 4-byte stream id
            // with its top bit cleared.
            this.length = this.remaining = Http2Util.readMedium(source);
            byte readByte = (byte) (source.readByte() & 255);
            this.flags = (byte) (source.readByte() & 255);
            Logger logger = Http2Util.logger;
            if (logger.isLoggable(Level.FINE)) {
                logger.fine(FrameLog.describe(true, this.streamId, this.length, readByte, this.flags));
            }
            this.streamId = source.readInt() & Integer.MAX_VALUE;
            if (readByte != 9) {
                Http2Util.fail("%s != TYPE_CONTINUATION", Byte.valueOf(readByte));
                throw null;
            } else if (this.streamId != previousStreamId) {
                Http2Util.fail("TYPE_CONTINUATION streamId changed");
                throw null;
            }
        }
    }
}

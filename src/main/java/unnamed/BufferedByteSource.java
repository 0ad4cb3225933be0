/*
 * Declares the reads of a buffered byte source that is also a readable NIO channel: fixed-width
 * integers, UTF-8 and charset strings, byte strings, lines, option selection, skipping and
 * searching. Only require, readLong, readUtf8 and readUtf8Line declare EOFException.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedByteSource extends ByteChannelBase, ReadableByteChannel {
    void require(long byteCount) throws EOFException;

    long readLong() throws EOFException;

    InputStream inputStream();

    ByteString readByteString(long byteCount);

    int select(OptionSelector options);

    String readUtf8(long byteCount) throws EOFException;

    String readString(Charset charset);

    byte readByte();

    int readInt();

    short readShort();

    void skip(long byteCount);

    long indexOfByteString(Buffer2 bytes);

    String readUtf8Line() throws EOFException;
}

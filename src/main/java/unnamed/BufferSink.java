/*
 * Declares a byte sink that is also a WritableByteChannel. Each write method returns the sink
 * itself, so calls can be chained, and the sink exposes its backing buffer and an OutputStream
 * view.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferSink extends DataSink, WritableByteChannel
{
    Buffer2 buffer();

    BufferSink writeRange(int per, byte[] _buffer);

    BufferSink write(byte[] source);

    BufferSink writeUtf8(String string);

    OutputStream outputStream();

    BufferSink writeByte(int b);

    BufferSink writeShort(int s);
    
    BufferSink writeInt(int i);
    
    BufferSink writeLong(long v);
    
    BufferSink writeDecimalLong(long v);
    
    BufferSink writeByteString(gn byteString);
    
    @Override
    void flush();
}

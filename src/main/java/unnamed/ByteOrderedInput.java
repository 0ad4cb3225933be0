/*
 * Reads primitive values from a wrapped stream in a selectable byte order and counts the bytes it
 * consumes. Every read goes through a DataInputStream, but the multi-byte integer reads assemble
 * their bytes themselves according to byteOrder. Float and double reads reuse the int and long
 * reads, so they follow byteOrder as well. position grows with each read so callers can track
 * offsets, and skipFully moves forward without returning data. Mark, reset and skipBytes throw and
 * readLine returns null, so only forward sequential reads are available.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ByteOrderedInput extends InputStream implements DataInput
{
	public static final ByteOrder LITTLE_ENDIAN = ByteOrder.LITTLE_ENDIAN;
	public static final ByteOrder BIG_ENDIAN = ByteOrder.BIG_ENDIAN;

	public final DataInputStream stream;
	/**
	 * Big-endian unless a caller assigns LITTLE_ENDIAN; any other value makes the integer reads
	 * log an error and return 0.
	 */
	public ByteOrder byteOrder = BIG_ENDIAN;
	/**
	 * Bytes consumed so far, advanced by the size each read asks for.
	 */
	public int position;

	/**
	 * skip can return 0 before the end of the stream, so the loop then reads into a scratch buffer
	 * instead; skipping 10000 bytes that way reads 8192 and then 1808, and a -1 from read throws
	 * EOFException.
	 */
	public final void skipFully(int bytes) throws IOException
	{
		int totalBytesSkipped = 0;
		while (totalBytesSkipped < bytes)
		{
			int bytesToSkip = bytes - totalBytesSkipped;
			int bytesSkipped = (int) stream.skip((long) bytesToSkip);
			if (bytesSkipped <= 0)
			{
				if (buffer == null)
					buffer = new byte[8192];
				int readByteCount = Math.min(8192, bytesToSkip);
				if ((bytesSkipped = stream.read(buffer, 0, readByteCount)) == -1)
				{
					throw new EOFException(StringFormat.concat("Reached EOF while skipping ", bytes, " bytes."));
				}
			}
			totalBytesSkipped += bytesSkipped;
		}
		position += totalBytesSkipped;
	}

	/**
	 * Scratch space for skipFully, allocated the first time it is needed and reused afterwards.
	 */
	public byte[] buffer;

	public ByteOrderedInput(InputStream in)
	{
		this(in, 0);
	}

	public ByteOrderedInput(byte[] bytes)
	{
		this(new ByteArrayInputStream(bytes));
	}

	public ByteOrderedInput(InputStream in, int byteOrder)
	{
		super();
		this.stream = new DataInputStream(in);
		this.stream.mark(0);
		this.position = 0;
		this.byteOrder = ByteOrder.BIG_ENDIAN;
	}

	@Override
	public final int available() throws IOException
	{
		return stream.available();
	}

	@Override
	public final void mark(int readlimit)
	{
		throw new UnsupportedOperationException("Mark is currently unsupported");
	}

	@Override
	public final int read() throws IOException
	{
		++position;
		return stream.read();
	}

	@Override
	public final boolean readBoolean() throws IOException
	{
		++position;
		return stream.readBoolean();
	}

	@Override
	public final byte readByte() throws IOException
	{
		++position;
		// Uses read() so that end of stream can be detected and thrown as EOFException rather than
		// returned as a byte value.
		int ch = stream.read();
		if (ch < 0)
		{
			throw new EOFException();
		}
		return (byte) ch;
	}

	@Override
	public final char readChar() throws IOException
	{
		position += 2;
		return stream.readChar();
	}

	@Override
	public final double readDouble() throws IOException
	{
		// Goes through readLong, so a double follows byteOrder and advances position by 8.
		return Double.longBitsToDouble(readLong());
	}

	@Override
	public final float readFloat() throws IOException
	{
		return Float.intBitsToFloat(readInt());
	}

	@Override
	public final void readFully(byte[] buffer) throws IOException
	{
		position += buffer.length;
		stream.readFully(buffer);
	}

	@Override
	public final int readInt() throws IOException
	{
		position += 4;
		InputStream in = this.stream;
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();

		// read returns -1 at end of stream, and OR-ing a -1 with the other bytes gives a negative
		// result, so one check catches a short read.
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();

		// The bytes 01 02 03 04 give 0x04030201 in little-endian order and 0x01020304 in
		// big-endian order.
		if (byteOrder == LITTLE_ENDIAN)
		{
			return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
		}
		else if (byteOrder == BIG_ENDIAN)
		{
			return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
		}

		Logger2.errorWithValue(this.byteOrder, "Invalid byte order: ");
		return 0;
	}

	@Override
	public final String readLine()
	{
		Log.d("ExifInterface", "Currently unsupported");
		return null;
	}

	@Override
	public final long readLong() throws IOException
	{
		position += 8;
		InputStream in = this.stream;
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		int ch5 = in.read();
		int ch6 = in.read();
		int ch7 = in.read();
		int ch8 = in.read();

		if ((ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7 | ch8) < 0)
			throw new EOFException();

		long r;

		if (byteOrder == LITTLE_ENDIAN)
		{
			r = (((long) ch8 << 56) + ((long) ch7 << 48) + ((long) ch6 << 40) +
					((long) ch5 << 32) + ((long) ch4 << 24) + ((long) ch3 << 16) +
					((long) ch2 << 8) + ((long) ch1 << 0));
		}
		else if (byteOrder == BIG_ENDIAN)
		{
			r = (((long) ch1 << 56) + ((long) ch2 << 48) + ((long) ch3 << 40) +
					((long) ch4 << 32) + ((long) ch5 << 24) + ((long) ch6 << 16) +
					((long) ch7 << 8) + ((long) ch8 << 0));
		}
		else
		{
			Logger2.errorWithValue(this.byteOrder, "Invalid byte order: ");
			return 0;
		}

		return r;
	}

	@Override
	public final short readShort() throws IOException
	{
		position += 2;
		InputStream in = this.stream;
		int ch1 = in.read();
		int ch2 = in.read();

		if ((ch1 | ch2) < 0)
			throw new EOFException();

		if (byteOrder == LITTLE_ENDIAN)
		{
			// The int sum is cast to short, so the bytes FF FF give -1 here, while
			// readUnsignedShort returns 65535 for the same bytes.
			return (short) ((ch2 << 8) + (ch1 << 0));
		}
		else if (byteOrder == BIG_ENDIAN)
		{
			return (short) ((ch1 << 8) + (ch2 << 0));
		}

		Logger2.errorWithValue(this.byteOrder, "Invalid byte order: ");
		return 0;
	}

	@Override
	public final String readUTF() throws IOException
	{
		position += 2;
		return stream.readUTF();
	}

	@Override
	public final int readUnsignedByte() throws IOException
	{
		++position;
		return stream.readUnsignedByte();
	}

	@Override
	public final int readUnsignedShort() throws IOException
	{
		position += 2;
		InputStream in = this.stream;
		int ch1 = in.read();
		int ch2 = in.read();

		if ((ch1 | ch2) < 0)
			throw new EOFException();

		if (byteOrder == LITTLE_ENDIAN)
		{
			return (ch2 << 8) + (ch1 << 0);
		}
		else if (byteOrder == BIG_ENDIAN)
		{
			return (ch1 << 8) + (ch2 << 0);
		}

		Logger2.errorWithValue(this.byteOrder, "Invalid byte order: ");
		return 0;
	}

	@Override
	public final void reset()
	{
		throw new UnsupportedOperationException("Reset is currently unsupported");
	}

	@Override
	public final int skipBytes(int n)
	{
		throw new UnsupportedOperationException("skipBytes is currently unsupported");
	}

	@Override
	public final void readFully(byte[] buffer, int offset, int length) throws IOException
	{
		position += length;
		stream.readFully(buffer, offset, length);
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) throws IOException
	{
		// position grows by the count actually read, which can be less than length.
		int bytesRead = stream.read(buffer, offset, length);
		position += bytesRead;
		return bytesRead;
	}
}

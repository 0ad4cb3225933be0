/*
 * Hex encoding built on BaseEncoding: each byte becomes two digits from a 16-character alphabet
 * via a 512-entry lookup table, and decoding pairs digits back into bytes.
 */
package unnamed;

import java.io.IOException;

public final class Base16Encoding extends BaseEncoding {
	public final char[] hexDigits;

	public Base16Encoding(Alphabet alphabet) {
		super(alphabet, null);
		hexDigits = new char[512];
		char[] chars = alphabet.chars;
		int length = chars.length;
		Preconditions.checkArgument(length == 16);
		// First 256 slots hold the high-nibble digit, the next 256 the low-nibble digit.
		for (int i = 0; i < 256; i++) {
			// For byte 0xAB (171), slot 171 holds chars[10] and slot 427 holds chars[11].
			hexDigits[0xFF & i] = chars[0xFF & (i >>> 4)];
			hexDigits[256 | i] = chars[i & 15];
		}
	}

	@Override
	public final void encode(StringBuilder target, byte[] bytes, int off) throws IOException {
		// Here off acts as a count: bytes[0] through bytes[off-1] are encoded, and off may not
		// exceed bytes.length.
		Preconditions.checkPositionIndexes(0, 0 + off, bytes.length);
		for (int i = 0; i < off; i++) {
			int b = bytes[i] & 255;
			target.append(hexDigits[b]);
			target.append(hexDigits[256 | b]);
		}
	}

	@Override
	public final int decode(byte[] target, CharSequence chars) throws DecodingException {
		// Odd lengths are rejected up front so charAt(i + 1) is always in range; target needs room
		// for length/2 bytes.
		if (chars.length() % 2 == 1) {
			throw new DecodingException("Invalid input length " + chars.length());
		}
		int bytesWritten = 0;
		for (int i = 0; i < chars.length(); i += 2) {
			target[bytesWritten++] = ((byte) ((this.alphabet.decode(chars.charAt(i)) << 4) | this.alphabet.decode(chars.charAt(i + 1))));
		}
		return bytesWritten;
	}

	@Override
	public final BaseEncoding newEncoding(Alphabet alphabet, Character character) {
		return new Base16Encoding(alphabet);
	}
}

/*
 * Encodes index values into one growing byte buffer so that comparing the bytes as unsigned values
 * gives the order of the values. forKind returns a Directional that shares the writer's single
 * Output, so segments of either direction are appended in call order into the same buffer. finish
 * closes a value.
 */
package unnamed;

import java.util.Arrays;

/**
 * Writes index values as bytes that sort like the values: an ascending writer writes the bytes as
 * they are, a descending one writes each byte inverted so that the order turns around.
 */
public final class ProtoWriter {
    public final Output output = new Output();

    /** A writer for segments of the kind: 1 ascending, 2 descending. */
    public Directional forKind(int kind) {
        return new Directional(kind == 2);
    }

    /** The bytes written so far: buffer holds them up to position. */
    public static final class Output {
        /**
         * Starts at 64 bytes and doubles whenever it is full, so position never exceeds
         * buffer.length.
         */
        public byte[] buffer = new byte[64];
        public int position;

        void write(int b) {
            if (position == buffer.length) {
                buffer = Arrays.copyOf(buffer, buffer.length * 2);
            }
            buffer[position++] = (byte) b;
        }
    }

    /** Writes into output in one direction. */
    public final class Directional {
        private final boolean descending;

        Directional(boolean descending) {
            this.descending = descending;
        }

        public void writeByte(int b) {
            // Inverting each byte reverses the unsigned comparison: 0x01 < 0x02 becomes 0xfe >
            // 0xfd.
            output.write(descending ? ~b & 0xff : b & 0xff);
        }

        /** 8 bytes that sort like the numbers, negative ones first. */
        public void writeDouble(double value) {
            long bits = Double.doubleToLongBits(value);
            // A negative double has its sign bit set, so all its bits flip and larger magnitudes
            // sort lower; a non-negative one only gains the sign bit, which lifts it above every
            // negative. Example: -1.0, 0xbff0000000000000, becomes 0x400fffffffffffff, and 1.0,
            // 0x3ff0000000000000, becomes 0xbff0000000000000, so -1.0 sorts first.
            bits = bits < 0 ? ~bits : bits ^ Long.MIN_VALUE;
            // Written big-endian, most significant byte first, so byte order follows numeric
            // order.
            for (int shift = 56; shift >= 0; shift -= 8) {
                writeByte((int) (bits >>> shift));
            }
        }

        /**
         * The bytes with 0x00 written as 0x00 0xff, then 0x00 0x01 to end them, so that a prefix
         * sorts before longer strings.
         */
        public void writeBytes(byte[] bytes) {
            for (byte b : bytes) {
                writeByte(b);
                // Example: "a" becomes 61 00 01 and "a\0" becomes 61 00 ff 00 01. The escape byte
                // 0xff sorts above the terminator's 0x01, so "a" comes before "a\0".
                if (b == 0) {
                    writeByte(0xff);
                }
            }
            writeByte(0);
            writeByte(1);
        }

        /** Ends the value: one 0x00 byte, below every type label. */
        public void finish() {
            writeByte(0);
        }
    }
}

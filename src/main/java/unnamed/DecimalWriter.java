/*
 * Writes integers and longs as ASCII decimal digits straight into byte or char arrays, and each
 * method returns the offset just past the last digit written. A 1000-entry table of packed digit
 * triples lets the code emit three digits per lookup. writeInt and writeLong split a value into
 * groups of three or nine digits and call the small helpers in left-to-right order, so the first
 * group is printed without leading zeros and later groups keep them. The caller must size the
 * array, since an index past the end throws ArrayIndexOutOfBoundsException. A separate method
 * formats doubles, either through Double.toString or by decoding the IEEE 754 bits.
 */
package unnamed;

public abstract class DecimalWriter {
    /**
     * Negating Integer.MIN_VALUE overflows back to itself, so writeInt copies this text instead.
     */
    public static final String MIN_INT_STRING = String.valueOf(Integer.MIN_VALUE);
    /**
     * Long.MIN_VALUE has no positive counterpart, so writeLong copies this text instead.
     */
    public static final String MIN_LONG_STRING = String.valueOf(Long.MIN_VALUE);
    // Each entry packs the three ASCII digits of its index, hundreds in bits 16-23
    public static final int[] DIGIT_TRIPLETS = new int[1000];

    static {
        int i = 0;

        int hundreds;
        int tens;
        int ones;
        for (hundreds = 0; hundreds < 10; ++hundreds) {
            for (tens = 0; tens < 10; ++tens) {
                for (ones = 0; ones < 10; ++i) {
                    // Shifts bind tighter than |, so tens land at bits 8-15 and ones at bits 0-7
                    // as ASCII codes (48 is '0'). i advances in the inner loop header while ones
                    // advances in the body, so index 305 holds '3', '0', '5'.
                    DIGIT_TRIPLETS[i] = ones + 48 | hundreds + 48 << 16 | tens + 48 << 8;
                    ++ones;
                }
            }
        }

    }

    /**
     * Writes exactly three digits and keeps leading zeros, so 7 gives "007". value must be 0-999
     * or the table lookup throws. The byte casts keep only the low eight bits, so each shift
     * isolates one digit.
     */
    public static int writeTriple(byte[] b, int value, int offset) {
        value = DIGIT_TRIPLETS[value];
        b[offset] = (byte) (value >> 16);
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) value;
        return offset + 3;
    }

    public static int writeTriple(char[] c, int value, int offset) {
        value = DIGIT_TRIPLETS[value];
        c[offset] = (char) (value >> 16);
        // A char cast keeps sixteen bits, so after shifting by 8 the hundreds digit would still
        // sit in bits 8-15. Masking with 127 leaves only the tens code, because every digit code
        // is below 128.
        c[offset + 1] = (char) (value >> 8 & 127);
        c[offset + 2] = (char) (value & 127);
        return offset + 3;
    }

    /**
     * Writes 0-999 as one to three digits with no leading zeros: 7 gives "7", 42 gives "42", 305
     * gives "305". The two tests decide how many high digits of the triple to skip.
     */
    public static int writeDigits(byte[] b, int value, int offset) {
        int triplet = DIGIT_TRIPLETS[value];
        if (value > 9) {
            if (value > 99) {
                b[offset] = (byte) (triplet >> 16);
                ++offset;
            }

            b[offset] = (byte) (triplet >> 8);
            ++offset;
        }

        b[offset] = (byte) triplet;
        return offset + 1;
    }

    /**
     * Char form of the method above; the masks strip the higher digit that each shift leaves
     * behind.
     */
    public static int writeDigits(char[] c, int value, int offset) {
        int triplet = DIGIT_TRIPLETS[value];
        if (value > 9) {
            if (value > 99) {
                c[offset] = (char) (triplet >> 16);
                ++offset;
            }

            c[offset] = (char) (triplet >> 8 & 127);
            ++offset;
        }

        c[offset] = (char) (triplet & 127);
        return offset + 1;
    }

    /**
     * Writes exactly nine digits with leading zeros, as three triples. 1234567 gives div 1234 and
     * millions 1, hence "001", "234", "567". value must lie in 0-999999999 so that millions stays
     * a valid table index.
     */
    public static int writeNine(byte[] b, int value, int offset) {
        int div = value / 1000;
        int millions = div / 1000;
        int[] digits = DIGIT_TRIPLETS;
        int triplet = digits[millions];
        b[offset] = (byte) (triplet >> 16);
        b[offset + 1] = (byte) (triplet >> 8);
        b[offset + 2] = (byte) triplet;
        triplet = digits[div - millions * 1000];
        b[offset + 3] = (byte) (triplet >> 16);
        b[offset + 4] = (byte) (triplet >> 8);
        b[offset + 5] = (byte) triplet;
        triplet = digits[value - div * 1000];
        b[offset + 6] = (byte) (triplet >> 16);
        b[offset + 7] = (byte) (triplet >> 8);
        b[offset + 8] = (byte) triplet;
        return offset + 9;
    }

    public static int writeNine(char[] c, int value, int offset) {
        int div = value / 1000;
        int millions = div / 1000;
        int[] digits = DIGIT_TRIPLETS;
        int triplet = digits[millions];
        c[offset] = (char) (triplet >> 16);
        c[offset + 1] = (char) (triplet >> 8 & 127);
        c[offset + 2] = (char) (triplet & 127);
        triplet = digits[div - millions * 1000];
        c[offset + 3] = (char) (triplet >> 16);
        c[offset + 4] = (char) (triplet >> 8 & 127);
        c[offset + 5] = (char) (triplet & 127);
        triplet = digits[value - div * 1000];
        c[offset + 6] = (char) (triplet >> 16);
        c[offset + 7] = (char) (triplet >> 8 & 127);
        c[offset + 8] = (char) (triplet & 127);
        return offset + 9;
    }

    /**
     * A negative input writes '-' (45) and then the magnitude. The magnitude picks one of four
     * layouts: under 1000 through writeDigits, under a million as a leading group plus one triple,
     * under a billion as a leading group plus two triples, and otherwise a single leading digit
     * plus nine.
     */
    public static int writeInt(byte[] b, int value, int offset) {
        if (value < 0) {
            // -Integer.MIN_VALUE is still negative, so its precomputed text is copied byte by
            // byte.
            if (value == Integer.MIN_VALUE) {
                String text = MIN_INT_STRING;
                int length = text.length();

                int next;
                for (int index = 0; index < length; ++index) {
                    next = offset + 1;
                    b[offset] = (byte) text.charAt(index);
                    offset = next;
                }
                return offset;
            }

            b[offset] = 45;
            ++offset;
            value = -value;
        }

        if (value < 1000000) {
            if (value < 1000) {
                if (value < 10) {
                    b[offset] = (byte) (value + 48);
                    return offset + 1;
                } else {
                    return writeDigits(b, value, offset);
                }
            } else {
                int thousands = value / 1000;
                // The inner call runs first and returns the offset for the triple, so 12345
                // becomes "12" then "345".
                return writeTriple(b, value - thousands * 1000, writeDigits(b, thousands, offset));
            }
        } else if (value >= 1000000000) {
            // An int tops out at 2147483647, so the leading digit can only be 1 or 2, and value
            // minus a billion cannot overflow. For 2147483647 the code writes '2', and the
            // remainder 147483647 is written as nine digits.
            if (value - 1000000000 >= 1000000000) {
                value -= 2000000000;
                b[offset] = 50;
                ++offset;
            } else {
                value -= 1000000000;
                b[offset] = 49;
                ++offset;
            }

            return writeNine(b, value, offset);
        } else {
            int thousands = value / 1000;
            int millions = thousands / 1000;
            // For 1234567, thousands is 1234 and millions is 1, giving "1", "234", "567".
            return writeTriple(b, value - thousands * 1000, writeTriple(b, thousands - millions * 1000, writeDigits(b, millions, offset)));
        }
    }

    public static int writeInt(char[] c, int value, int offset) {
        if (value < 0) {
            if (value == Integer.MIN_VALUE) {
                String text = MIN_INT_STRING;
                // value is reused here to hold the text length.
                value = text.length();
                text.getChars(0, value, c, offset);
                return offset + value;
            }

            c[offset] = '-';
            ++offset;
            value = -value;
        }

        if (value < 1000000) {
            if (value < 1000) {
                if (value < 10) {
                    c[offset] = (char) (value + 48);
                    return offset + 1;
                } else {
                    return writeDigits(c, value, offset);
                }
            } else {
                int thousands = value / 1000;
                return writeTriple(c, value - thousands * 1000, writeDigits(c, thousands, offset));
            }
        } else if (value >= 1000000000) {
            if (value - 1000000000 >= 1000000000) {
                value -= 2000000000;
                c[offset] = '2';
                ++offset;
            } else {
                value -= 1000000000;
                c[offset] = '1';
                ++offset;
            }

            return writeNine(c, value, offset);
        } else {
            int thousands = value / 1000;
            int millions = thousands / 1000;
            return writeTriple(c, value - thousands * 1000, writeTriple(c, thousands - millions * 1000, writeDigits(c, millions, offset)));
        }
    }

    /**
     * Values that fit an int are handed to writeInt. The rest are split into the low nine digits
     * and an upper part. The upper part is written without leading zeros, and then writeNine adds
     * the low part.
     */
    public static int writeLong(long l, byte[] b, int offset) {
        boolean negative = l < 0L;
        if (negative) {
            // The test is strict, so Integer.MIN_VALUE itself stays on this path. After negation
            // it becomes 2147483648, which an int cannot hold, and it is written as upper 2 and
            // lower 147483648.
            if (l > -2147483648L) {
                return writeInt(b, (int) l, offset);
            }

            if (l == Long.MIN_VALUE) {
                String text = MIN_LONG_STRING;
                int length = text.length();

                int next;
                for (int index = 0; index < length; ++index) {
                    next = offset + 1;
                    b[offset] = (byte) text.charAt(index);
                    offset = next;
                }

                return offset;
            }

            b[offset] = 45;
            ++offset;
            l = -l;
        } else if (l <= 2147483647L) {
            return writeInt(b, (int) l, offset);
        }

        long upper = l / 1000000000L;
        long lower = l - upper * 1000000000L;
        // Below a billion the upper part fits an int and has at most nine digits. It is written
        // inline, without leading zeros, in the same layouts writeInt uses.
        if (upper < 1000000000L) {
            int head = (int) upper;
            int[] digits = DIGIT_TRIPLETS;
            if (head < 1000000) {
                if (head < 1000) {
                    offset = writeDigits(b, head, offset);
                } else {
                    int thousands = head / 1000;
                    int rest = head - thousands * 1000;
                    int triplet = digits[thousands];
                    // This does what writeDigits does on thousands, but offset stays on the final
                    // digit, so the triple for rest goes at offset+1 to offset+3. Head 12345 gives
                    // "12" then "345".
                    if (thousands > 9) {
                        if (thousands > 99) {
                            b[offset] = (byte) (triplet >> 16);
                            ++offset;
                        }

                        b[offset] = (byte) (triplet >> 8);
                        ++offset;
                    }

                    b[offset] = (byte) triplet;
                    triplet = digits[rest];
                    b[offset + 1] = (byte) (triplet >> 16);
                    b[offset + 2] = (byte) (triplet >> 8);
                    b[offset + 3] = (byte) triplet;
                    offset += 4;
                }
            } else {
                int thousands = head / 1000;
                int millions = thousands / 1000;
                offset = writeDigits(b, millions, offset);
                int triplet = digits[thousands - millions * 1000];
                b[offset] = (byte) (triplet >> 16);
                b[offset + 1] = (byte) (triplet >> 8);
                b[offset + 2] = (byte) triplet;
                triplet = digits[head - thousands * 1000];
                b[offset + 3] = (byte) (triplet >> 16);
                b[offset + 4] = (byte) (triplet >> 8);
                b[offset + 5] = (byte) triplet;
                offset += 6;
            }
        } else {
            // An upper part of a billion or more occurs only above 10^18, and Long.MAX_VALUE is
            // 9223372036854775807, so top is a single digit. That value is written as "9", then
            // "223372036", then "854775807".
            long top = upper / 1000000000L;
            offset = writeDigits(b, (int) top, offset);
            offset = writeNine(b, (int) (upper - top * 1000000000L), offset);
        }

        return writeNine(b, (int) lower, offset);
    }

    public static int writeLong(long l, char[] c, int offset) {
        boolean negative = l < 0L;
        if (negative) {
            if (l > -2147483648L) {
                return writeInt(c, (int) l, offset);
            }

            if (l == Long.MIN_VALUE) {
                String text = MIN_LONG_STRING;
                int length = text.length();
                text.getChars(0, length, c, offset);
                return offset + length;
            }

            c[offset] = '-';
            ++offset;
            l = -l;
        } else if (l <= 2147483647L) {
            return writeInt(c, (int) l, offset);
        }

        long upper = l / 1000000000L;
        long lower = l - upper * 1000000000L;
        if (upper < 1000000000L) {
            int head = (int) upper;
            int[] digits = DIGIT_TRIPLETS;
            if (head < 1000000) {
                if (head < 1000) {
                    offset = writeDigits(c, head, offset);
                } else {
                    int thousands = head / 1000;
                    int rest = head - thousands * 1000;
                    int triplet = digits[thousands];
                    if (thousands > 9) {
                        if (thousands > 99) {
                            c[offset] = (char) (triplet >> 16);
                            ++offset;
                        }

                        c[offset] = (char) (triplet >> 8 & 127);
                        ++offset;
                    }

                    c[offset] = (char) (triplet & 127);
                    triplet = digits[rest];
                    c[offset + 1] = (char) (triplet >> 16);
                    c[offset + 2] = (char) (triplet >> 8 & 127);
                    c[offset + 3] = (char) (triplet & 127);
                    offset += 4;
                }
            } else {
                int thousands = head / 1000;
                int millions = thousands / 1000;
                offset = writeDigits(c, millions, offset);
                int triplet = digits[thousands - millions * 1000];
                c[offset] = (char) (triplet >> 16);
                c[offset + 1] = (char) (triplet >> 8 & 127);
                c[offset + 2] = (char) (triplet & 127);
                triplet = digits[head - thousands * 1000];
                c[offset + 3] = (char) (triplet >> 16);
                c[offset + 4] = (char) (triplet >> 8 & 127);
                c[offset + 5] = (char) (triplet & 127);
                offset += 6;
            }
        } else {
            long top = upper / 1000000000L;
            offset = writeDigits(c, (int) top, offset);
            offset = writeNine(c, (int) (upper - top * 1000000000L), offset);
        }

        return writeNine(c, (int) lower, offset);
    }

    /**
     * With hash false this is Double.toString. Otherwise the raw IEEE 754 bits are split into a
     * sign, an 11-bit exponent e and a 52-bit fraction l, and the text is built by a
     * DoubleToDecimal in a 24-byte buffer.
     */
    public static String toDecimalString(double v, boolean hash) {
        if (hash) {
            DoubleToDecimal h = new DoubleToDecimal();
            h.bytes = new byte[24];
            long d = Double.doubleToRawLongBits(v);
            // The mask is 2^52-1, which keeps only the fraction bits.
            long l = 4503599627370495L & d;
            int e = (int) (d >>> 52) & 2047;
            // An exponent of all ones (2047) marks NaN or infinity, which the else branch handles.
            if (e < 2047) {
                // index holds the position of the last byte written, so -1 means empty and index+1
                // is the final length.
                h.index = -1;
                if (d < 0L) {
                    h.append(45);
                }

                long m;
                if (e != 0) {
                    // 1075 is the bias 1023 plus the 52 fraction bits. Once the hidden bit 2^52 is
                    // added, the value equals l times 2^-shift.
                    int shift = 1075 - e;
                    l |= 4503599627370496L;
                    if (shift > 0 & shift < 53) {
                        m = l >> shift;
                        // If the bits shifted out are all zero, the value is the integer m. For
                        // 3.0, e is 1024, shift is 51 and l is 3 times 2^51, so m is 3.
                        if (m << shift == l) {
                            h.g(0, m);
                        } else {
                            h.h(-shift, 0, l);
                        }
                    } else {
                        h.h(-shift, 0, l);
                    }
                } else {
                    // Exponent zero means a subnormal or zero. A zero fraction is a signed zero,
                    // and d equals 0 only when the sign bit is clear.
                    if (l == 0L) {
                        return d == 0L ? "0.0" : "-0.0";
                    }

                    if (l < 3L) {
                        h.h(-1074, -1, l * 10L);
                    } else {
                        h.h(-1074, 0, l);
                    }
                }

                // The String(byte[], int, int, int) constructor with high byte 0 turns each ASCII
                // byte into one char.
                return new String(h.bytes, 0, 0, h.index + 1);
            } else {
                // A nonzero fraction means NaN. Otherwise d > 0 tests the sign bit, because a long
                // is positive exactly when that bit is clear.
                return l != 0L ? "NaN" : (d > 0L ? "Infinity" : "-Infinity");
            }
        } else {
            return Double.toString(v);
        }

    }
}

/*
 * Collects characters written to it and sends each completed line to the Android debug log under
 * the "FragmentManager" tag. flush and close both send any unfinished line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    public LogWriter() {
        tag = "FragmentManager";
    }

    public final void flushBuffer() {
        StringBuilder buffer = this.buffer;
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public final void close() {
        flushBuffer();
    }

    @Override
    public final void flush() {
        flushBuffer();
    }

    @Override
    public final void write(char[] chars, int offset, int length) {
        for (int index = 0; index < length; index++) {
            char c = chars[offset + index];
            // A newline ends a line and is not stored. An empty line, such as two newlines in a
            // row, logs nothing.
            if (c == '\n') {
                flushBuffer();
            } else {
                buffer.append(c);
            }
        }
    }
}

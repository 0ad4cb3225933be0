/*
 * Gives each thread its own value chosen by kind: 0 a StringBuilder starting with "Picasso-", 1 a
 * strict GMT date formatter, 2 a Random, otherwise the Long 0.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public final class ThreadLocalHolder extends ThreadLocal {
    public final int kind;

    public ThreadLocalHolder(int type) {
        this.kind = type;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0: return new StringBuilder("Picasso-");
            case 1:
                // SimpleDateFormat is not thread-safe, hence one per thread. Non-lenient parsing
                // rejects out-of-range fields.
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                format.setLenient(false);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                return format;
            case 2:return new Random();
            default: return 0L;
        }
    }
}

/*
 * Holds a CodecAdapter executor; the shared MAIN_INSTANCE is created once in the static
 * initializer from CodecAdapter(0) and the main looper.
 */
package unnamed;

import android.os.Looper;

public final class MainExecutorHolder {
    public static final MainExecutorHolder MAIN_INSTANCE;

    static {
        MAIN_INSTANCE = new MainExecutorHolder(new CodecAdapter(0),
            Looper.getMainLooper());
    }

    public final CodecAdapter executor;

    public MainExecutorHolder(final CodecAdapter executor, final Looper looper) {
        this.executor = executor;
    }
}

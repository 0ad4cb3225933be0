/*
 * MetadataRepoLoader that, on each load request, builds a private single-thread executor and hands
 * BackgroundTask2 the loader, the callback and the executor, so the font lookup runs off the
 * calling thread. metadataLoaderOf reaches a protected EmojiCompat.Config getter through
 * reflection.
 */
package unnamed;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads EmojiCompat's metadata from the device's emoji font provider on a background thread of
 * its own (BackgroundTask2 kind 7), as EmojiCompat's default initializer does.
 */
public final class EmojiLoader implements EmojiCompat.MetadataRepoLoader {
    public final Context context;

    public EmojiLoader(Context context) {
        // Only the application context is kept, so the loader does not hold an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        // One low-priority thread that ends 15 s after its last task; the load shuts it down.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), runnable -> {
            Thread thread = new Thread(runnable, "EmojiCompatInitializer");
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        });
        // With a core size of 0, the pool still starts one worker for the queued task; allowing
        // core timeout lets the executor end with no threads left.
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new BackgroundTask2(this, callback, executor, 7));
    }

    /**
     * The config's metadata loader. EmojiCompat.Config keeps it behind a protected getter, so it
     * is read by reflection.
     */
    public static EmojiCompat.MetadataRepoLoader metadataLoaderOf(EmojiCompat.Config config) throws ReflectiveOperationException {
        Method getter = EmojiCompat.Config.class.getDeclaredMethod("getMetadataRepoLoader");
        // setAccessible lifts the protected access check; if the getter is absent,
        // getDeclaredMethod throws NoSuchMethodException, a ReflectiveOperationException that
        // passes to the caller.
        getter.setAccessible(true);
        return (EmojiCompat.MetadataRepoLoader) getter.invoke(config);
    }
}

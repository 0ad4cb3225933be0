/*
 * Wraps an emoji load callback so that whichever outcome arrives is forwarded first, and the
 * load's executor is shut down afterwards.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes the outcome of an emoji metadata load on to callback, then shuts down the executor the
 * load ran on (EmojiLoader made it for this one load).
 */
public final class LoadCallbackWrapper extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public LoadCallbackWrapper(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        // The finally blocks shut the executor down even when the callback throws; shutdown lets
        // started work finish but accepts no new tasks.
        try {
            callback.onLoaded(metadataRepo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}

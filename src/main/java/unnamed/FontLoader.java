/*
 * Holds what a font-provider load needs and hands the work to an executor. load stores the
 * callback under lock before queuing the task, so the callback is already set when the task
 * starts. fetchFonts asks the provider and returns one font or throws. cleanUp clears the callback
 * under the same lock, since load and cleanUp can run on different threads.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

/**
 * Loads the emoji font from a font provider for EmojiCompat. DispatchRunnable2 kind 18 is the
 * load: it fetches the font, builds the emoji metadata from it and hands the result (or the
 * failure) to callback, then cleans up.
 */
public final class FontLoader {
    public final Context context;
    public final FontRequest request;
    public final FontRequestEmojiCompatConfig.FontProviderHelper fontHelper;
    public final Object lock = new Object();
    /** Who hears the result; null once the load has ended. */
    public EmojiCompat.MetadataRepoLoaderCallback callback;

    public FontLoader(Context context, FontRequest request, FontRequestEmojiCompatConfig.FontProviderHelper fontHelper) {
        // Only the application context is kept, so a running load does not hold an activity.
        this.context = context.getApplicationContext();
        this.request = request;
        this.fontHelper = fontHelper;
    }

    /** Starts loading on the given executor; the callback hears the outcome. */
    public final void load(EmojiCompat.MetadataRepoLoaderCallback callback, java.util.concurrent.Executor executor) {
        synchronized (lock) {
            this.callback = callback;
        }
        executor.execute(new DispatchRunnable2(18, this));
    }

    /** The first font the provider gives for the request; a failed or empty answer throws. */
    public final FontsContractCompat.FontInfo fetchFonts() {
        FontsContractCompat.FontFamilyResult result;
        try {
            result = fontHelper.fetchFonts(context, request);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // A missing provider package becomes an unchecked exception, like the failed-status
            // and empty-result cases below, so every failure leaves this method the same way.
            throw new RuntimeException("provider not found", e);
        }
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the first font is used; any others the provider returns are ignored.
        return fonts[0];
    }

    /** Ends the load: later results are no longer delivered. */
    public final void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
